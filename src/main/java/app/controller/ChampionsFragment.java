/*
 * Builds the screen for one competition season. It inflates the pager layout, writes and reads
 * back the competition record, and sets up styles, the draw controller, the page layout, the ad
 * banner, the view pager and the tab strip, then draws the current page and requests the native
 * ad. refreshTables is the central redraw: it takes the current page from Options, recomputes or
 * redraws that page's standings table, attaches its match board and warns about unresolved
 * pairings. The settings dialog calls back into onToggle, onAction and onInput to change the
 * tie-break, reset all results or recolour match cells; all but onInput end in refreshTables.
 */
package app.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ads.AppAdConfig;
import app.ads.NativeBannerAd;
import app.draw.DrawMatchController;
import app.draw2.PairingRound;
import app.loader.CompetitionDataLoader;
import app.settings.SettingsDialog;
import app.style.StyleManager;

import com.mideto.championsleague.R;
import com.mideto.tables.advertising.AdConfig;
import com.mideto.tables.dialog.BaseDialog;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Standing;
import com.mideto.tables.page.Layout;
import com.mideto.tables.page.LayoutFactory;
import com.mideto.tables.page.Options;
import com.mideto.tables.page.Round;
import com.mideto.tables.screen.ScreenController;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.ui.MatchPagerAdapter;
import com.mideto.tables.view.DynamicViewPager;
import com.mideto.tables.view.LayoutCell;
import com.mideto.tables.view.match.MatchBoard;
import com.mideto.tables.view.match.MatchView;
import com.mideto.tables.view.table.PagerSlidingTabStrip;
import com.mideto.tables.view.table.TableView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.List;
import java.util.Map;

public class ChampionsFragment extends ScreenController implements BaseDialog.DialogListener {

    private String logTag = "ChampionsController";


    public ChampionsFragment(Context context, ViewGroup container, Bundle savedBundle, SQLiteDatabase db) {
        super(context, db);

        // Starts on season 1, round 1, with no group selected (-1) and the screen unlocked; a
        // saved bundle can override only the season.
        season = 1;
        round = 1;
        selectedGroup = -1;
        locked = false;

        if (savedBundle != null) {
            // If the bundle lacks this key, the season falls back to 1.
            season = savedBundle.getInt("com.mideto.tables.SEASON", 1);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.pager, container, false);
        buttonDraw = rootView.findViewById(R.id.buttonDraw);

        // init properties
        Competition competition = new Competition();
        // Writes a competition row keyed by the season with round, group and stage 2, by an insert
        // followed by an update, before the repository reads it back below.
        competition.setId(season);
        competition.setRound(round);
        competition.setGroup(selectedGroup);
        competition.setStage(2);
        dataProvider.insertCompetition(competition);
        dataProvider.updateCompetition(competition);

        loader = new CompetitionDataLoader(context, dataProvider);
        dataSource = dataProvider.getDaoFactory();
        session = dataSource.getCompetitionRepository();

        // On DataException the stack trace is printed and construction goes on without calling
        // setCompetition.
        try {
            this.competition = session.get(season);
            setCompetition(this.competition);

        } catch (DataException e) {
            e.printStackTrace();
        }

        styleManager = new StyleManager(context);
        // The style set named style_1 is made current before the style manager is handed to the
        // layout, the banner ad and the tab strip.
        StyleSet styleSet = styleManager.loadStyleSet("style_1");
        styleManager.setStyleSet(styleSet);

        pairingRound = new PairingRound(season, loader);
        // The controller reads pairings from the PairingRound and match data from the loader; it
        // receives options again through setOptions once the Options object exists.
        tableAdapter = new DrawMatchController(context, loader, (PairingRound) pairingRound, options);
        tableAdapter.setMode(viewMode);
        tableAdapter.setTieBreak(true);

        LayoutFactory factory = new LayoutFactory(context, dataProvider);
        pageLayout = new Layout(context, factory, dataProvider, styleManager, tableAdapter);
        // Controller and layout refer to each other: the layout is built with the controller and
        // then handed back to it.
        tableAdapter.setLayout(pageLayout);

        // The make-draw button re-runs the controller's refresh for the current stage, collapses
        // the floating menu and then redraws the visible page.
        rootView.findViewById(R.id.btnMakeDraw).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                tableAdapter.refresh();
                ((FloatingActionsMenu) buttonDraw).collapse();

                // Update the pages
                refreshTables();
            }
        });

        AdConfig config = new AppAdConfig();
        config.setCurrentPage(1);
        // Test mode is off, so loadAd keeps the ad unit id passed to it.
        bannerAd = new NativeBannerAd(context, config, dataProvider, styleManager, false);
        bannerAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER");
        bannerAd.setInterstitialInterval(9);
        bannerAd.setInterstitialStartPage(5);
        bannerAd.setInterstitialLimit(3);

        // Get the ViewPager and set page adapter
        DynamicViewPager pager = (DynamicViewPager) rootView.findViewById(R.id.pager);
        // Keeps up to seven pages on each side of the current one alive instead of destroying
        // their views.
        pager.setOffscreenPageLimit(7);
        pagerAdapter = new MatchPagerAdapter(this);
        pager.setAdapter(pagerAdapter);

        // Sliding Tab
        PagerSlidingTabStrip pagerTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tabs);
        pagerTabs.setTabTypeface(styleManager.getTypeface());
        pagerTabs.setTextSize(resources.getDimension(R.dimen.tb_pagerSlidingTabStrip));
        pagerTabs.setTextColor(resources.getColor(R.color.black));

        // With three or fewer pages the tabs are expanded to share the strip's width.
        if (pageLayout.getPageCount() <= 3) {
            pagerTabs.setShouldExpand(true);
        }

        pagerTabs.setViewPager(pager);
        pagerTabs.setIndicatorColor(resources.getColor(R.color.colorAccent));
        pagerTabs.setBackgroundColor(resources.getColor(R.color.colorPrimaryBright));

        // Options listens for page changes, so options.getPage() in refreshTables reports the page
        // being shown.
        options = new Options(this);
        pager.addOnPageChangeListener(options);
        tableAdapter.setOptions(options);

        // This first refresh must come after options is assigned, because refreshTables reads the
        // page from it.
        refreshTables();
        ((NativeBannerAd) bannerAd).loadAd(rootView, "ADMOB_NATIVE_AD_UNIT_ID_PLACEHOLDER");
    }

    @Override
    public View getRootView() {
        return this.rootView;
    }

    /**
     * Releases held references after the superclass cleanup; the match pager adapter is detached
     * before its reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        session = null;
        options = null;

        if ((pagerAdapter != null) && (pagerAdapter instanceof MatchPagerAdapter)) {
            ((MatchPagerAdapter) pagerAdapter).detach();
        }

        pagerAdapter = null;
        buttonDraw = null;
    }

    /**
     * Opens the settings dialog with the controller's current tie-break flag and registers this
     * screen as its listener for the onToggle, onAction and onInput callbacks.
     */
    @Override
    public void showSeasonPicker() {

        settingsDialog = new SettingsDialog(context);
        settingsDialog.setTieBreak(tableAdapter.isTieBreak());
        settingsDialog.setListener(this);
        settingsDialog.show();
    }

    @Override
    public void refreshTables() {

        // The page index picks the Round and also forms the tags TableView<page> and
        // MatchListView<page> that find that page's views.
        int page = options.getPage();
        Round tableLayout = pageLayout.getRound(page);
        // This local rootView is the round's page view and shadows the screen's field of the same
        // name.
        View rootView = tableLayout.getView();

        pageLayout.applyRound(tableLayout);
        tableAdapter.setRound(tableLayout);
        bannerAd.bindNativeAd(tableLayout);

        Stage stage = tableLayout.getStage();
        TableView tableView = (TableView) rootView.findViewWithTag("TableView" + page);
        matchBoard = (MatchBoard) rootView.findViewWithTag("MatchListView" + page);

        if (tableView != null) {

            // View mode 1 redraws the rows the table already holds, then still calls
            // getStandingsFor; its result is dropped, but the call recomputes and saves the group
            // standings and reassigns knockout teams.
            if (viewMode == 1) {

                ScreenController.updateTable(tableView, tableView.getTableRows());
                tableView.invalidate();
                tableAdapter.getStandingsFor(tableLayout.getGroupId());

            } else {

                List<Standing> standings = tableAdapter.getStandingsFor(tableLayout.getGroupId());

                // A null list means a match team was not found in the group; returning here skips
                // the match board, the button visibility update and the pairing warning.
                if (standings == null) {
                    return;
                }

                ScreenController.updateTable(tableView, standings);
                tableView.invalidate();
            }
        }

        // Runs whether or not the page has a table view.
        attachMatchBoard(matchBoard);
        tableAdapter.updateVisibility(tableLayout, viewMode, buttonDraw);

        // Check if we have pairings
        if ((stage.getId() == 4) || (stage.getId() == 5) || (stage.getId() == 9) || (stage.getId() == 10) || (stage.getId() == 15)) {

            Forecast[] list = loader.getMatchesForCompetition(stage.getId() - 1);
            List<Forecast[]> unresolved = loader.groupByRound(list);
            int count = tableAdapter.countUnresolved(unresolved);

            if (count > 0) {
                String displayString;

                // A count of 1 uses the singular string; a count of 3 shows 3 followed by the
                // plural string.
                if (count == 1) {
                    displayString = context.getResources().getString(R.string.unresolvedPairing);
                } else {
                    displayString = context.getResources().getString(R.string.unresolvedPairings);
                }

                Toast.makeText(context, count + " " + displayString, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onToggle(boolean result) {

        // The new tie-break flag takes effect in the standings recomputation that refreshTables
        // triggers.
        tableAdapter.setTieBreak(result);
        refreshTables();
    }

    /**
     * Resets the whole season: every group's standings are reset, every forecast becomes 0–0, and
     * every match's goals and penalties become -1, which getStandingsFor treats as not played.
     * Knockout matches also lose their teams; the list is then saved and the page redrawn.
     */
    @Override
    public void onAction() {

        for (Group group : loader.getGroups()) {
            StandingsBase.resetStandings(group.getStandings());
        }

        List<Forecast> matches = loader.getMatches();

        for (Forecast forecast : matches) {

            forecast.setHomeGoals(0);
            forecast.setAwayGoals(0);

            Match match = forecast.getMatch();
            int stageId = (int) match.getStage().getId();
            match.setHomeGoals(-1);
            match.setAwayGoals(-1);
            match.setHomePenalties(-1);
            match.setAwayPenalties(-1);

            // Stage ids 2–5, 7–10 and 12–15 are the ranges DrawMatchController moves teams in;
            // matches in stages such as 1, 6 or 11 keep their teams.
            boolean eligible = (stageId >= 2 && stageId <= 5) || (stageId >= 7 && stageId <= 10) || (stageId >= 12 && stageId <= 15);

            if (eligible) {
                match.setHomeTeam(null);
                match.setAwayTeam(null);
            }
        }

        loader.saveMatchList(matches);
        refreshTables();
    }

    /**
     * Recolours the home and away cells of each match's main figure, on every page, with a colour
     * from the style set named by value; tables are not redrawn and refreshTables is not called.
     */
    @Override
    public void onInput(String value) {

        StyleSet styleSet = styleManager.loadStyleSet(value);
        Map<String, Object> values = styleSet.getValues();
        // The loaded style set must hold an Integer under this key; a missing key would throw when
        // unboxed.
        int color = (Integer) values.get("color_background_team_main_match");
        List<Round> layouts = pageLayout.getRounds();

        for (int i = 0; i < layouts.size(); i++) {
            Round layout = layouts.get(i);
            View rootView = layout.getView();
            // Pages are indexed by list position, matching the tag suffix used in refreshTables;
            // the table view is only logged here.
            TableView tableView = (TableView) rootView.findViewWithTag("TableView" + i);
            Log.d(logTag, "tableView " + (tableView != null) + ", page: " + i);
            MatchBoard matchBoard = (MatchBoard) rootView.findViewWithTag("MatchListView" + i);

            // Each page must have a match board, and its first getMatches().size() children must
            // be MatchViews, since they are cast and used without checks.
            for (int ii = 0; ii < matchBoard.getMatches().size(); ii++) {
                MatchView matchView = (MatchView) matchBoard.getChildAt(ii);
                LayoutCell home = matchView.getMainMatchFigure().getHomeCell();
                LayoutCell away = matchView.getMainMatchFigure().getAwayCell();
                home.getPaint().setColor(color);
                away.getPaint().setColor(color);
                matchView.invalidate();
            }
        }
    }
}
