/*
 * Once every stage 14 tie is resolved, puts the winners of the first two ties into fixture 0 of
 * stage 15, the first winner at home, and then saves every stage 15 fixture.
 */
package app.schedule.pairing;

import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class SwapTwoPairs extends PairingStrategy {

    private int roundNumber=15;

    public SwapTwoPairs(MatchManager manager) {
        super(manager);
    }

    @Override
    public void draw(StandingsBase standings) {
        standings.getContext();
        MatchManager manager=standings.getPairingSource();
        standings.getLayout().getCompetition().getCurrentStage();
        List<Forecast[]> matches= manager.groupByRound(manager.getMatchesForCompetition(roundNumber-1));
        Forecast[] nextForecasts=manager.getMatchesForCompetition(roundNumber);

        // Any undecided tie stops the draw, and nothing is saved.
        int unresolvedPairing= standings.countUnresolved(matches);
        if (unresolvedPairing!=0) return;

        MatchOutcome winner1= standings.pickWinners(matches.get(0));
        MatchOutcome winner2= standings.pickWinners(matches.get(1));

        // Only fixture 0 is set, so there is no return leg with the teams swapped.
        nextForecasts[0].getMatch().setHomeTeam(winner1.getTeam());
        nextForecasts[0].setHomeOrigin(winner1.getOrigin());
        nextForecasts[0].getMatch().setAwayTeam(winner2.getTeam());
        nextForecasts[0].setAwayOrigin(winner2.getOrigin());


        for(Forecast forecast: nextForecasts) {
            manager.saveMatch(forecast);
        }
    }

    /**
     * No update handling is done at this stage.
     */
    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {

    }

    @Override
    public int getSlot() {
        return roundNumber;
    }
}
