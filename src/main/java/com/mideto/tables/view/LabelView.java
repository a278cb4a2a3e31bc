/*
 * Draws one string with the paint from LayoutCell; colour, typeface and size are set straight on
 * that paint. draw recomputes the position on every call through layoutText, so changes to bounds,
 * size or alignment apply on the next draw. reset clears the text, and a null text draws nothing.
 */
package com.mideto.tables.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * One line of text in a rect, left-aligned (0) or centred (1), vertically centred.
 */
public class LabelView extends LayoutCell {

    private String text;
    private int alignment;
    private float textX;
    private float textY;

    public LabelView(Context context) {
        super(context);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public float getCenterX() {
        return bounds.centerX();
    }

    public float getCenterY() {
        return bounds.centerY();
    }

    /**
     * Places the text inside the bounds for the current size and alignment.
     */
    public void layoutText() {
        paint.setTextAlign(alignment == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
        // Any alignment other than 1 is treated as left; centred text is drawn from the centre x
        // because the paint is set to Align.CENTER.
        textX = alignment == 1 ? bounds.centerX() : bounds.left;
        // Moves the baseline so the middle of the text sits at the rect's centre: ascent is
        // negative, so with ascent -30 and descent 8 on a rect centred at 100 the baseline is 100
        // - (-22)/2 = 111.
        textY = bounds.centerY() - (paint.ascent() + paint.descent()) / 2f;
    }

    public void draw(Canvas canvas) {
        if (text != null) {
            layoutText();
            canvas.drawText(text, textX, textY, paint);
        }
    }

    @Override
    public void reset() {
        super.reset();
        text = null;
    }
}
