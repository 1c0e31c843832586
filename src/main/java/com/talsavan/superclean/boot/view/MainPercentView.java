/*
 * Draws a percent gauge as two strokes of the same width: a full grey circle, and a blue arc over
 * it that grows clockwise in proportion to percent. setPercent clamps the value and calls
 * invalidate. On each draw, onDraw works out a square's bounds from the view's current size, so
 * the gauge follows any resize.
 */
package com.talsavan.superclean.boot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular track with an arc filled to the given percent, starting at the top.
 */
public class MainPercentView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float percent;

    public MainPercentView(Context context) {
        this(context, null);
    }

    public MainPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp, turned into pixels by the screen density. Both paints use it, so the
        // arc lies exactly over the track.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#2196F3"));
    }

    /** Percent from 0 to 100; values outside are clamped. */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on every side because a stroke is centred on the oval's edge;
        // without the inset its outer half would be clipped by the view's bounds.
        float half = arcPaint.getStrokeWidth() / 2f;
        // The circle fits the shorter side and is centred along the longer one. For example, a 200
        // by 100 view gives size 100 and left = 50 + half.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        float right = left + size - 2 * half;
        float bottom = top + size - 2 * half;
        canvas.drawArc(left, top, right, bottom, 0f, 360f, false, trackPaint);
        // Skipped at 0, where the round cap would still draw a dot.
        if (percent > 0f) {
            // -90 degrees is the top. The sweep is percent of 360, so 25 sweeps 90 degrees and
            // ends at the right side.
            canvas.drawArc(left, top, right, bottom, -90f, percent * 360f / 100f, false, arcPaint);
        }
    }
}
