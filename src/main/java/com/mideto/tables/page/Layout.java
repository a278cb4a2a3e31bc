/*
 * Builds every page once, in the constructor. It takes the competition from the data provider,
 * loads the competition's page rows and has LayoutFactory turn each row into a Round, using its
 * position as the index. Later calls only read the pages or move the stored stage.
 */
package com.mideto.tables.page;

import android.content.Context;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Draw;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.style.ThemeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The season's pages, one per page row of its competition, in row order. The competition's
 * current stage follows the page on screen.
 */
public class Layout {

    private final Competition competition;
    private final List<Round> rounds = new ArrayList<>();

    public Layout(Context context, LayoutFactory factory, DataSourceProvider dataProvider, ThemeProvider theme,
                  StandingsBase standings) {
        competition = dataProvider.getCompetition();
        for (Draw page : dataProvider.getDaoFactory().getPageRepository().findByCompetition(competition.getId())) {
            // rounds.size() before the add is the 0-based index, so the third row gets index 2 and
            // its views are tagged TableView2 and MatchListView2.
            rounds.add(factory.createRound(page, rounds.size(), standings.getPairingSource(), theme));
        }
    }

    public Competition getCompetition() {
        return competition;
    }

    public int getPageCount() {
        return rounds.size();
    }

    public Round getRound(int page) {
        // Throws IndexOutOfBoundsException for a page outside 0 to getPageCount() - 1.
        return rounds.get(page);
    }

    public List<Round> getRounds() {
        return rounds;
    }

    public void applyRound(Round round) {
        // The long stage id is cast to int to fit Competition.setStage, so the competition's
        // stored stage id becomes this round's.
        competition.setStage((int) round.getStage().getId());
    }
}
