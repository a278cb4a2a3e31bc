/*
 * A horizontally scrolling strip of tab text views, one per pager page, built by setViewPager from
 * the adapter. A page-change listener records the current page and scroll fraction, scrolls the
 * strip to centre that tab and redraws. onDraw slides an indicator bar under the tabs using those
 * two fields. The style setters only store values that are read when tabs are created, so they
 * must be called before setViewPager.
 */
package com.mideto.tables.view.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page of a ViewPager, titled from its adapter, with a line under the current page.
 * A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    /**
     * The bar height is fixed at 3 dp and converted to pixels once.
     */
    private final float indicatorHeight;
    private Typeface typeface;
    private float textSize;
    private int textColor;
    private boolean shouldExpand;
    /**
     * The page at the left of the pager's scroll, and how far it has moved toward the next page (0
     * to 1); the listener writes both and onDraw reads them.
     */
    private int currentPage;
    private float pageOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which the expand mode relies on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setTabTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setIndicatorColor(int color) {
        // Unlike the other setters, this takes effect at once, because the bar is drawn with this
        // paint.
        indicator.setColor(color);
        invalidate();
    }

    /**
     * The pager's adapter must be set first.
     */
    public void setViewPager(final ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        // Old tabs are removed so the strip matches the adapter's current page count.
        tabs.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTypeface(typeface);
            // The stored size is applied in pixels, not scaled units.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(textColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(page);
                }
            });
            // With shouldExpand the tabs share the width equally by weight; otherwise each tab is
            // as wide as its text and padding, and the strip scrolls.
            tabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPage = position;
                pageOffset = positionOffset;
                View tab = tabs.getChildAt(position);
                // Scrolls so the tab's centre meets the strip's centre: in a strip 400 wide, a tab
                // at 500 that is 100 wide scrolls to 500 - 150 = 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs.getChildCount() == 0) {
            return;
        }
        View tab = tabs.getChildAt(currentPage);
        float left = tab.getLeft(), right = tab.getRight();
        // Between pages the bar moves from the current tab toward the next. With tabs at 0–100 and
        // 100–250, an offset of 0.5 gives a bar from 50 to 175. On the last page there is no next
        // tab, so the bar stays under the current one.
        if (pageOffset > 0f && currentPage + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(currentPage + 1);
            left += pageOffset * (next.getLeft() - left);
            right += pageOffset * (next.getRight() - right);
        }
        // The bar lies along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicator);
    }
}
