/*
 * Keeps the context, the typeface, one reusable BitmapFactory.Options and a registry of style sets
 * by name for subclasses to fill. Lookups by name come from that map, while the set in use is held
 * apart and changes only through setStyleSet; loadStyleSet does not make the set it finds the
 * current one. Each subclass decides what destroy frees.
 */
package com.mideto.tables.style;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's style providers: the typeface, the registered style sets by name and the one
 * in use.
 */
public abstract class ThemeProvider {

    protected Context context;
    protected Typeface typeface;
    protected BitmapFactory.Options options = new BitmapFactory.Options();
    protected Map<String, StyleSet> styles = new HashMap<>();
    private StyleSet styleSet;

    public ThemeProvider(Context context) {
        this.context = context;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Returns null when no style set is registered under this name.
     */
    public StyleSet loadStyleSet(String name) {
        return styles.get(name);
    }

    public StyleSet getStyleSet() {
        return styleSet;
    }

    public void setStyleSet(StyleSet styleSet) {
        this.styleSet = styleSet;
    }

    public abstract void destroy();
}
