/*
 * Pager adapter that takes its pages from the controller's Layout: each position's round supplies
 * the page view and its tab title, and the page count comes from the layout. detach drops the
 * layout, so getCount or item calls after it would fail; call it only once the pager no longer
 * uses the adapter.
 */
package com.mideto.tables.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mideto.tables.page.Layout;
import com.mideto.tables.screen.ScreenController;

public class MatchPagerAdapter extends PagerAdapter {

    private Layout pageProvider;

    public MatchPagerAdapter(ScreenController screenController) {

        pageProvider = screenController.getLayout();

        screenController.getContext();
        screenController.getResources();
        screenController.getInflater();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = pageProvider
                .getRound(position).getView();
        container.addView(view);
        return view;
    }

    public void detach() {
        pageProvider = null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageProvider.getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageProvider
                .getRound(position).getTitle();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }
}
