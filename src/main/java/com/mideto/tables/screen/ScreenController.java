/*
 * Holds what a fragment's screen is built from and drives the switch between showing results and
 * editing them. The constructor reads the resources and builds a DataSourceProvider over the
 * database; subclasses fill the other fields and supply the root view, the season picker and the
 * table refresh. toggleMode flips viewMode, passes it to the table adapter, redraws the tables
 * through refreshTables and asks the activity to rebuild its menu, whose mode item onCreateMenu
 * checks from viewMode. attachMatchBoard puts every match view of a board in that same mode and
 * routes its selections to the table adapter. onDestroy, also reached through release, frees the
 * banner ad, the style provider, the table adapter and the match manager.
 */
package com.mideto.tables.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.mideto.championsleague.R;
import com.mideto.tables.advertising.AdManager;
import com.mideto.tables.dialog.BaseDialog;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.ComponentGroup;
import com.mideto.tables.model.Standing;
import com.mideto.tables.page.Layout;
import com.mideto.tables.page.Options;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.storage.repository.DataRepository;
import com.mideto.tables.storage.sqlite.DaoFactory;
import com.mideto.tables.style.ThemeProvider;
import com.mideto.tables.view.match.MatchBoard;
import com.mideto.tables.view.match.MatchView;
import com.mideto.tables.view.match.SelectionCallback;
import com.mideto.tables.view.table.TableView;

import java.util.List;

/**
 * Base of a fragment's screen logic: what the screen is built from, the view mode (1 shows
 * results, 2 edits them), the menu actions and the release of what the screen holds.
 */
public abstract class ScreenController {

    protected Context context;
    protected Resources resources;
    protected View rootView;
    /**
     * Built once in the constructor over the database passed in; the other data fields are left to
     * subclasses to set.
     */
    protected DataSourceProvider dataProvider;
    protected DaoFactory dataSource;
    protected DataRepository session;
    protected Competition competition;
    protected int season;
    protected int round;
    protected int selectedGroup;
    protected boolean locked;
    protected MatchManager loader;
    protected ThemeProvider styleManager;
    protected ComponentGroup pairingRound;
    protected StandingsBase tableAdapter;
    protected Layout pageLayout;
    protected AdManager bannerAd;
    protected PagerAdapter pagerAdapter;
    protected Options options;
    protected View buttonDraw;
    protected BaseDialog settingsDialog;
    /**
     * Starts at 1; toggleMode only ever stores 1 or 2 here.
     */
    protected int viewMode = 1;
    protected MatchBoard matchBoard;

    public ScreenController(Context context, SQLiteDatabase database) {
        this.context = context;
        // Read once, so getResources returns the same object for the controller's whole life.
        this.resources = context.getResources();
        this.dataProvider = new DataSourceProvider(database);
    }

    public abstract View getRootView();

    public abstract void showSeasonPicker();

    public abstract void refreshTables();

    public static void updateTable(TableView tableView, List<Standing> standings) {
        // The whole list goes over in one call; nothing here copies or sorts it.
        tableView.setTableRows(standings);
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    /**
     * Shows the board's matches in the current mode, and sends each edited score to the table
     * adapter.
     */
    public void attachMatchBoard(MatchBoard board) {
        // One callback serves every match view of the board; it reads tableAdapter when a match is
        // selected, not now, so the adapter in place at that moment receives the match view.
        SelectionCallback callback = new SelectionCallback() {
            @Override
            public void onSelected(MatchView matchView) {
                tableAdapter.attachMatchView(matchView);
            }
        };
        for (MatchView matchView : board.getMatches()) {
            // Mode and callback are set before refresh so the first redraw already uses the
            // current viewMode.
            matchView.setMode(viewMode);
            matchView.setCallback(callback);
            matchView.refresh();
        }
    }

    public void onCreateMenu(Menu menu) {
        // Checked exactly when the screen is in edit mode, 2.
        menu.findItem(R.id.menu_mode).setChecked(viewMode == 2);
    }

    public void toggleMode() {
        // Flips 1 to 2 and 2 to 1; any other value also becomes 2, since only 2 maps back to 1.
        viewMode = viewMode == 2 ? 1 : 2;
        // The adapter gets the new mode before refreshTables so the redrawn tables already follow
        // it.
        tableAdapter.setMode(viewMode);
        refreshTables();
        // Only an Activity context can rebuild the options menu; with any other context the check
        // mark stays as it was until the menu is next built.
        if (context instanceof Activity) {
            ((Activity) context).invalidateOptionsMenu();
        }
    }

    public void openSettings() {
        // The season picker is the whole settings screen; showSeasonPicker in the subclass does
        // all the work.
        showSeasonPicker();
    }

    public AdManager getBannerAd() {
        return bannerAd;
    }

    public Layout getLayout() {
        return pageLayout;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return resources;
    }

    public LayoutInflater getInflater() {
        // A new lookup on each call, bound to the stored context.
        return LayoutInflater.from(context);
    }

    public void onDestroy() {
        // Calls all four without a null check, so a subclass must have set bannerAd, styleManager,
        // tableAdapter and loader before the screen is destroyed.
        bannerAd.destroy();
        styleManager.destroy();
        tableAdapter.release();
        loader.release();
    }

    public void release() {
        // Same as onDestroy; a subclass that overrides onDestroy changes what release does too.
        onDestroy();
    }
}
