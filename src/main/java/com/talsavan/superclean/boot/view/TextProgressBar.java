package com.talsavan.superclean.boot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws its percentage as centred text over the bar.
 */
public class TextProgressBar extends ProgressBar {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style attribute makes this a bar instead of a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 30 is in pixels, not scaled by density.
        textPaint.setTextSize(30);
    }

    /** Text size in pixels. */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so the text lands on top.
        super.onDraw(canvas);
        // A max of 0 shows 0% instead of dividing by zero; the percentage rounds down, e.g. 1 of 3
        // shows 33%.
        int max = getMax();
        // For example, progress 30 of max 200 shows "15%".
        String text = (max > 0 ? getProgress() * 100 / max : 0) + "%";
        // Baseline chosen so the text is vertically centred on the bar.
        float y = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        // x is the bar's centre because the paint aligns text to the centre.
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
