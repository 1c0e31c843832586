/*
 * Draws a ring and a translucent 60 degree pie slice whose start angle is moved by a runnable that
 * reposts itself on the view's message queue. start() queues the runnable, and each run advances
 * the shared angle field, asks for a redraw and queues itself again. This goes on until stop()
 * removes it. onDraw only reads angle, so the slice is drawn wherever the latest tick left it.
 */
package com.talsavan.superclean.boot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 60 degree radar sweep that turns between start() and stop().
 */
public class RadarView2 extends View {
    public final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float angle;

    // Turns the sweep 6 degrees every 30 ms, one turn in about 1.8 s.
    public final Runnable sweepRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps angle among 0, 6, ... 354, so it never grows without bound.
            angle = (angle + 6f) % 360f;
            invalidate();
            // The runnable reposts itself on every run, with no stop condition of its own; stop()
            // is the only thing that ends the loop.
            postDelayed(this, 30);
        }
    };

    public RadarView2(Context context) {
        this(context, null);
    }

    public RadarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        sweepPaint.setColor(0x66FFFFFF);
        ringPaint.setColor(0x99FFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        // Removed first so a second start() does not double the speed.
        removeCallbacks(sweepRunnable);
        post(sweepRunnable);
    }

    public void stop() {
        removeCallbacks(sweepRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the shorter half-side less one stroke width, so the ring stays inside
        // the view. A view too small for that draws nothing.
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, ringPaint);
        // With useCenter set to true, the arc is closed through the centre, giving a filled slice
        // that starts at angle, counted clockwise from the right.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 60f, true, sweepPaint);
    }
}
