package com.mideto.tables.ui;

import android.view.View;
import android.view.ViewGroup;

import com.mideto.tables.controller.ScreenController;
import com.mideto.tables.layout.Layout;

/**
 * Pages and titles come from the controller's Layout.
 */
public class MatchPagerAdapter extends a.l.a.a_2 {

    private Layout pageProvider;

    public MatchPagerAdapter(ScreenController screenController) {

        pageProvider = screenController.getLayout();

        screenController.getContext();
        screenController.getResources();
        screenController.getInflater();
    }

    @Override
    public Object a(ViewGroup container, int position) {

        View view = pageProvider
                .getPage(position).getView();
        container.addView(view);
        return view;
    }

    /**
     * Drops the layout; the adapter must not be asked for pages afterwards.
     */
    public void detach() {
        pageProvider = null;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int a() {
        return pageProvider.getPageCount();
    }

    @Override
    public CharSequence a(int position) {
        return pageProvider
                .getPage(position).getTitle();
    }

    @Override
    public boolean a(final View arg0, final Object arg1) {
        return arg0 == arg1;
    }
}
