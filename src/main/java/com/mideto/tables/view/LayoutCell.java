/*
 * Base for rectangles that a custom view sizes, places, paints and hit-tests itself. Subclasses
 * set width and height as the cell's own size, and the owner places the cell by writing bounds.
 * Taps reach the registered click areas through onTouchEvent.
 */
package com.mideto.tables.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A rectangle drawn by the view that owns it, not an Android View: the owner lays it out, draws
 * it on its canvas and forwards touches to it.
 */
public class LayoutCell {

    protected Context context;
    protected Resources resources;
    /**
     * Width and height are the cell's own size and are set by subclasses; bounds is where the
     * owner placed it, and nothing here keeps the two in step.
     */
    protected float width;
    protected float height;
    protected RectF bounds = new RectF();
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ClickArea[] areas;

    public LayoutCell(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setAreas(ClickArea[] areas) {
        this.areas = areas;
    }

    public void setClickArea(ClickArea area) {
        // Replaces any earlier areas, so afterwards the cell answers to this one area only.
        this.areas = new ClickArea[]{area};
    }

    /**
     * A finished tap (ACTION_UP) goes to every click area; true when one of them took it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (areas != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The non-short-circuit |= hands the tap to every area, even after one has taken it.
            for (ClickArea area : areas)
                handled |= area.onTouch(event.getX(), event.getY());
        }
        return handled;
    }

    public void reset() {
        // With the areas dropped, onTouchEvent reports false until new ones are set.
        areas = null;
    }
}
