package com.talsavan.superclean.boot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow outward from an initial radius and fade out, repeating while running is true.
 */
public class ObjectRippleView extends View {
    public static final int RING_COUNT = 3;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color = Color.WHITE;
    public float initialRadius;
    public int centerOffset;
    // Progress of the first ring from 0 to 1; the other rings are spread evenly behind it.
    public float phase;
    public boolean running;
    public boolean initialRadiusSet;

    // One step of the animation; it keeps posting itself while running is true.
    public Runnable rippleRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps of 0.01 every 30 ms: a ring takes about 3 s to grow from the initial radius to
            // the edge.
            phase = (phase + 0.01f) % 1f;
            invalidate();
            // Clearing running ends the loop after this step.
            if (running) {
                postDelayed(this, 30);
            }
        }
    };

    public ObjectRippleView(Context context) {
        this(context, null);
    }

    public ObjectRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setInitialRadius(float radius) {
        // A negative radius (a very small anchor view) starts the rings at the centre.
        initialRadius = Math.max(0f, radius);
        invalidate();
    }

    /** Moves the ring centre down by this many pixels. */
    public void setCenterOffset(int offset) {
        centerOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while stopped, even if phase changes.
        if (!running) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f + centerOffset;
        // Half the diagonal reaches the corners from the centre, before centerOffset.
        float maxRadius = (float) Math.hypot(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RING_COUNT; i++) {
            // Rings sit a third apart; e.g. phase 0.5 gives 0.5, 0.83 and 0.17.
            float f = (phase + (float) i / RING_COUNT) % 1f;
            // Reset for every ring because setAlpha overwrote the paint colour's alpha.
            paint.setColor(color);
            // Alpha falls as the ring grows, reaching 0 at the largest radius.
            paint.setAlpha((int) (Color.alpha(color) * (1f - f)));
            canvas.drawCircle(cx, cy, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
    }
}
