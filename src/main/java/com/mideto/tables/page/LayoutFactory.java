/*
 * For each page row it resolves the stage and, when the row names a party, the group through the
 * MatchManager. It then builds a TableView from the group's standings and a MatchBoard from the
 * manager's forecasts, stacks them in a vertical container and wraps that in a ScrollView. Round
 * stores the ScrollView, the container and the board together.
 */
package com.mideto.tables.page;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mideto.tables.model.Draw;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Stage;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.style.ThemeProvider;
import com.mideto.tables.view.match.MatchBoard;
import com.mideto.tables.view.match.MatchView;
import com.mideto.tables.view.table.TableView;

/**
 * Builds a page from its page row: a scrolling container holding, for a group page, the group's
 * table tagged "TableView" + index, then the page's matches tagged "MatchListView" + index.
 */
public class LayoutFactory {

    private final Context context;
    private final DataSourceProvider dataProvider;

    public LayoutFactory(Context context, DataSourceProvider dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

    public Round createRound(Draw page, int index, MatchManager matchManager, ThemeProvider theme) {
        Stage stage = dataProvider.getStage(page.getStageId());
        // A party id of 0 skips the lookup. A nonzero id whose group the manager cannot find also
        // gives null, and that row becomes a stage-only page titled with the stage name.
        Group group = page.getPartyId() != 0 ? matchManager.findGroupById(page.getPartyId()) : null;
        Round round = new Round(page, group != null ? group.getName() : stage.getName(), stage);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (group != null) {
            TableView table = new TableView(context, theme.getStyleSet(), theme.getTypeface());
            // The index keeps tags unique across pages: page 0 gets TableView0 and MatchListView0,
            // and page 1 gets TableView1 and MatchListView1.
            table.setTag("TableView" + index);
            table.setTableRows(group.getStandings());
            container.addView(table);
        }
        MatchBoard board = new MatchBoard(context);
        board.setTag("MatchListView" + index);
        // Every page scans every forecast, so building n pages over m matches makes n times m
        // checks.
        for (Forecast forecast : matchManager.getMatches()) {
            Match match = forecast.getMatch();
            // The stage test is by reference, so a match lands here only if it holds the very
            // Stage object that getStage returned. On group pages the match's party must also be
            // non-null.
            if (match.getStage() == stage && (group == null || match.getParty().getId() == group.getId())) {
                board.addMatch(new MatchView(context, match, theme.getStyleSet()));
            }
        }
        container.addView(board);

        // ScrollView accepts only one direct child, so the table and board sit inside the
        // container rather than in the ScrollView itself.
        ScrollView view = new ScrollView(context);
        view.addView(container);
        round.setView(view, container, board);
        return round;
    }
}
