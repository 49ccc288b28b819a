/*
 * Stand-in for the RoundedProgressBar library, which is not served here: a view that draws the
 * percentage it is given as a filled rounded bar with the number on it. Only the members that the
 * onboarding calls.
 */
package com.mackhartley.roundedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundedProgressBar extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double percentage;

    /**
     * Colours are fixed and the layout's custom attributes are ignored, while the real view reads
     * its colours and radius from them.
     */
    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        progress.setColor(Color.rgb(0xD4, 0xAF, 0x37));
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** The bar is drawn at once; there is no animation here. */
    public void setProgressPercentage(double progressPercentage, boolean shouldAnimate) {
        percentage = Math.max(0, Math.min(100, progressPercentage));
        setContentDescription(Math.round(percentage) + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        canvas.drawRoundRect(0, 0, (float) (getWidth() * percentage / 100), getHeight(), radius, radius, progress);
        text.setTextSize(getHeight() * 0.75f);
        canvas.drawText(Math.round(percentage) + "%", getWidth() / 2f, getHeight() * 0.8f, text);
    }
}
