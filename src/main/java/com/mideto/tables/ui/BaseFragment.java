/*
 * Shared fragment base that owns a ScreenController, installs the toolbar as the action bar, and
 * routes the options menu to the controller. setupToolbar must run after rootView is set;
 * onDestroyView releases the controller and drops the view references.
 */
package com.mideto.tables.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mideto.championsleague.R;
import com.mideto.tables.screen.ScreenController;

public class BaseFragment extends Fragment {
    
    protected ScreenController controller;
    protected Toolbar toolbar;
    protected View rootView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.release();
        controller = null;
        toolbar = null;
        rootView = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that this fragment's items replace any already present
        // before the controller adjusts them.
        menu.clear();
        inflater.inflate(R.menu.main_menu, menu);
        controller.onCreateMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes back, the mode item toggles the controller's mode, and settings opens
        // settings; every item still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == R.id.menu_mode) {
            controller.toggleMode();
        } else if (item.getItemId() == R.id.menu_setting) {
            controller.openSettings();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setupToolbar() {

        setHasOptionsMenu(true);
        toolbar = rootView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
