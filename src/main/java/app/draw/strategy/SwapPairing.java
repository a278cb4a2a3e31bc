/*
 * Fills the four matches of competition slot 4 from the winners of slot 3, but only after every
 * slot-3 tie is resolved. The winners of the first two ties meet twice with home and away swapped,
 * and so do the winners of the third and fourth ties. Each target match also records each team's
 * origin, and then every target is saved. Match updates trigger nothing here.
 */
package app.draw.strategy;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class SwapPairing extends PairingStrategy{

    /**
     * Serves both as the value returned by getSlot and as the competition whose matches draw
     * fills; slot-1 selects the source ties.
     */
    private int slot = 4;
    public SwapPairing(MatchManager mm) {
        super(mm);
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public void draw(StandingsBase standings) {

        MatchManager mm = standings.getPairingSource();

        // Each element of pairings goes to pickWinners as one tie, and indexes 0 to 3 are read, so
        // slot 3 must yield at least four groups.
        List<Forecast[]> pairings = mm.groupByRound(mm.getMatchesForCompetition(slot-1));
        Forecast[] targets = mm.getMatchesForCompetition(slot);

        int count = standings.countUnresolved(pairings);
        // A single unresolved tie aborts the draw before any target is touched, so targets are
        // never filled from partial results.
        if(count != 0) return;

        MatchOutcome g1_0 = standings.pickWinners(pairings.get(0)),
                g1_1 = standings.pickWinners(pairings.get(1)),
                g2_0 = standings.pickWinners(pairings.get(2)),
                g2_1 = standings.pickWinners(pairings.get(3));

        targets[0].getMatch().setHomeTeam(g1_0.getTeam());
        targets[0].setHomeOrigin(g1_0.getOrigin());
        targets[0].getMatch().setAwayTeam(g1_1.getTeam());
        targets[0].setAwayOrigin(g1_1.getOrigin());

        // targets[1] mirrors targets[0] so each of the two teams hosts once; targets must hold at
        // least four entries.
        targets[1].getMatch().setHomeTeam(g1_1.getTeam());
        targets[1].setHomeOrigin(g1_1.getOrigin());
        targets[1].getMatch().setAwayTeam(g1_0.getTeam());
        targets[1].setAwayOrigin(g1_0.getOrigin());

        targets[2].getMatch().setHomeTeam(g2_0.getTeam());
        targets[2].setHomeOrigin(g2_0.getOrigin());
        targets[2].getMatch().setAwayTeam(g2_1.getTeam());
        targets[2].setAwayOrigin(g2_1.getOrigin());

        targets[3].getMatch().setHomeTeam(g2_1.getTeam());
        targets[3].setHomeOrigin(g2_1.getOrigin());
        targets[3].getMatch().setAwayTeam(g2_0.getTeam());
        targets[3].setAwayOrigin(g2_0.getOrigin());

        // Saving waits until all four targets are filled.
        for(Forecast target : targets) {
            mm.saveMatch(target);
        }

    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {
        return;
    }
}
