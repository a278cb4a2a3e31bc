/*
 * Subclasses ViewPager with only the two constructors, one for code and one for inflation from XML
 * with attributes; the behaviour is the stock pager's.
 */
package com.mideto.tables.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The season's pager of pages.
 */
public class DynamicViewPager extends ViewPager {

    public DynamicViewPager(Context context) {
        super(context);
    }

    public DynamicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
