/*
 * Draws progress itself instead of using the platform drawable. The measured height is one line of
 * text plus padding. onDraw splits the width into a reached bar, the label and an unreached bar,
 * and the label moves right as progress grows.
 */
package com.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar drawn as a line with its percentage written at the end of the
 * reached part (progress and max as in ProgressBar).
 */
public class NumberProgressBar extends ProgressBar {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate, so getProgress and getMax carry real
        // values.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xff3498db);
        unreachedPaint.setColor(0xffcccccc);
        textPaint.setColor(0xff3498db);
        textPaint.setTextSize(12 * density);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A max of 0 counts as 0% instead of dividing by zero. The int cast truncates, so 99.9%
        // shows as 99%.
        float ratio = getMax() > 0 ? getProgress() / (float) getMax() : 0;
        String text = (int) (ratio * 100) + "%";
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f, bar = 1.5f * density, gap = 3 * density;
        float textWidth = textPaint.measureText(text);
        // The travel leaves room for the text and both gaps. With a 300 px track, 40 px text and 6
        // px gaps, full progress gives left + 248. The text then runs from 254 to 294, and the
        // unreached bar starts at 300, equal to right, so it is not drawn.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * ratio;
        if (reachedEnd > left) {
            canvas.drawRect(left, cy - bar, reachedEnd, cy + bar, reachedPaint);
        }
        float textX = reachedEnd + gap;
        canvas.drawText(text, textX, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textX + textWidth + gap;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, cy - bar / 2, right, cy + bar / 2, unreachedPaint);
        }
    }
}
