/*
 * Fills the first target match of slot 10 from the winners of the first two slot-9 ties, once
 * every slot-9 tie is resolved, and then saves all slot-10 targets.
 */
package draw.pairing.strategy;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class DoubleSwapPairing extends PairingStrategy {

    /**
     * The source ties are read from slot 9 (slot-1).
     */
    private int slot = 10;

    public DoubleSwapPairing(MatchManager mm) {
        super(mm);
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public void draw(StandingsBase standings) {

        standings.getContext();
        MatchManager mm = standings.getPairingSource();
        standings.getLayout().getCompetition().getCurrentStage();

        List<Forecast[]> pairings = mm.groupByRound(mm.getMatchesForCompetition(slot-1));
        Forecast[] targets = mm.getMatchesForCompetition(slot);

        int count = standings.countUnresolved(pairings);
        // A single unresolved tie returns before any target is written.
        if(count != 0) return;

        MatchOutcome g1_0 = standings.pickWinners(pairings.get(0)),
                g1_1 = standings.pickWinners(pairings.get(1));

        // Only targets[0] is filled as a single match, though every target is saved below.
        targets[0].getMatch().setHomeTeam(g1_0.getTeam());
        targets[0].setHomeOrigin(g1_0.getOrigin());
        targets[0].getMatch().setAwayTeam(g1_1.getTeam());
        targets[0].setAwayOrigin(g1_1.getOrigin());

        for(Forecast target : targets) {
            mm.saveMatch(target);
        }

    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {
        return;
    }
}
