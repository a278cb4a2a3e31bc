/*
 * Tests touch points against a rectangle and runs a listener on a hit; onTouch returns whether the
 * touch was handled, so a caller can stop offering it to other areas. The no-argument constructor
 * starts with an empty rect, which contains no point until its bounds are set.
 */
package com.mideto.tables.view;

import android.graphics.RectF;

/**
 * A tappable rectangle of a drawn cell. It keeps the rect it is given, so it follows later
 * changes to it.
 */
public class ClickArea {

    public interface ClickListener {
        void onClick();
    }

    private RectF bounds;
    private ClickListener listener;
    private boolean enabled = true;

    public ClickArea() {
        this(new RectF());
    }

    public ClickArea(RectF bounds) {
        this.bounds = bounds;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Reports a click when enabled and the point falls inside the rect.
     */
    public boolean onTouch(float x, float y) {
        // A missing listener counts as no hit, so the touch returns false and can reach another
        // handler.
        if (enabled && listener != null && bounds.contains(x, y)) {
            listener.onClick();
            return true;
        }
        return false;
    }
}
