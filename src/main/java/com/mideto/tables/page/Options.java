/*
 * Registered on a ViewPager, it stores the selected position and then tells the ScreenController's
 * banner ad and tables about each change.
 */
package com.mideto.tables.page;

import androidx.viewpager.widget.ViewPager;

import com.mideto.tables.screen.ScreenController;

/**
 * Follows the pager: the page on screen, starting at 0. Each page change counts as a page view
 * for the interstitial and refreshes the screen for the new page.
 */
public class Options extends ViewPager.SimpleOnPageChangeListener {

    private final ScreenController controller;
    /**
     * Stays 0 until the first swipe, because ViewPager does not call onPageSelected for the page
     * it shows first.
     */
    private int page;

    public Options(ScreenController controller) {
        this.controller = controller;
    }

    public int getPage() {
        return page;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first, so anything that reads getPage during the two calls below already sees the
        // new position.
        page = position;
        controller.getBannerAd().recordPageView();
        controller.refreshTables();
    }
}
