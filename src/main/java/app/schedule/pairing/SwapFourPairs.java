/*
 * Fills the stage 14 fixtures from the winners of the first four stage 13 ties. The first tie's
 * winner is paired with the second's, and the third's with the fourth's. Each pairing takes two
 * consecutive fixtures with home and away swapped, carrying each winner's origin along, and every
 * stage 14 fixture is then saved. Nothing is written while any stage 13 tie is unresolved.
 */
package app.schedule.pairing;

import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class SwapFourPairs extends PairingStrategy {

    private int roundNumber=14;
    public SwapFourPairs(MatchManager manager) {
        super(manager);
    }

    @Override
    public void draw(StandingsBase standings) {
        MatchManager manager=standings.getPairingSource();
        List<Forecast[]> matches= manager.groupByRound(manager.getMatchesForCompetition(roundNumber-1));
        Forecast[] nextForecasts=manager.getMatchesForCompetition(roundNumber);

        int unresolvedPairing= standings.countUnresolved(matches);
        // While any tie is undecided, draw returns without a message or a save and leaves stage 14
        // as it is.
        if (unresolvedPairing!=0) return;

        // pickWinners gives the tie's winner together with its origin; only the first four grouped
        // ties are read.
        MatchOutcome winner1= standings.pickWinners(matches.get(0));
        MatchOutcome winner2= standings.pickWinners(matches.get(1));
        MatchOutcome winner3= standings.pickWinners(matches.get(2));
        MatchOutcome winner4= standings.pickWinners(matches.get(3));


        // Fixtures 0 and 1 are the two legs between the first two winners, and fixtures 2 and 3
        // are the two legs between the other two.
        nextForecasts[0].getMatch().setHomeTeam(winner1.getTeam());
        nextForecasts[0].setHomeOrigin(winner1.getOrigin());
        nextForecasts[0].getMatch().setAwayTeam(winner2.getTeam());
        nextForecasts[0].setAwayOrigin(winner2.getOrigin());

        nextForecasts[1].getMatch().setHomeTeam(winner2.getTeam());
        nextForecasts[1].setHomeOrigin(winner2.getOrigin());
        nextForecasts[1].getMatch().setAwayTeam(winner1.getTeam());
        nextForecasts[1].setAwayOrigin(winner1.getOrigin());

        nextForecasts[2].getMatch().setHomeTeam(winner3.getTeam());
        nextForecasts[2].setHomeOrigin(winner3.getOrigin());
        nextForecasts[2].getMatch().setAwayTeam(winner4.getTeam());
        nextForecasts[2].setAwayOrigin(winner4.getOrigin());

        nextForecasts[3].getMatch().setHomeTeam(winner4.getTeam());
        nextForecasts[3].setHomeOrigin(winner4.getOrigin());
        nextForecasts[3].getMatch().setAwayTeam(winner3.getTeam());
        nextForecasts[3].setAwayOrigin(winner3.getOrigin());

        for(Forecast forecast: nextForecasts) {
            manager.saveMatch(forecast);
        }
    }

    /**
     * Stage 14 does not react to single match updates.
     */
    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {

    }

    @Override
    public int getSlot() {
        return roundNumber;
    }
}
