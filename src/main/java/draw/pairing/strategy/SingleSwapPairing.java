/*
 * Fills two slot-9 matches from the winners of slot 8, once every slot-8 tie is resolved. The
 * winners of ties 0 and 1 meet in targets[0], and those of ties 2 and 3 in targets[1], each as a
 * single match with both origins recorded. All targets are then saved, and match updates trigger
 * nothing.
 */
package draw.pairing.strategy;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class SingleSwapPairing extends PairingStrategy {

    /**
     * Set to 9 in the constructor; draw reads its ties from slot 8.
     */
    int slot;

    public SingleSwapPairing(MatchManager mm) {
        super(mm);
        slot = 9;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public void draw(StandingsBase standings) {

        MatchManager mm = standings.getPairingSource();

        List<Forecast[]> pairings = mm.groupByRound(mm.getMatchesForCompetition(slot-1));
        Forecast[] targets = mm.getMatchesForCompetition(slot);

        int count = standings.countUnresolved(pairings);
        // A single unresolved tie aborts the draw before any target is written.
        if(count != 0) return;

        MatchOutcome g1_0 = standings.pickWinners(pairings.get(0)),
                g1_1 = standings.pickWinners(pairings.get(1)),
                g2_0 = standings.pickWinners(pairings.get(2)),
                g2_1 = standings.pickWinners(pairings.get(3));

        // Unlike SwapPairing, no return leg is written; each pair gets one match with the first
        // winner at home.
        targets[0].getMatch().setHomeTeam(g1_0.getTeam());
        targets[0].setHomeOrigin(g1_0.getOrigin());
        targets[0].getMatch().setAwayTeam(g1_1.getTeam());
        targets[0].setAwayOrigin(g1_1.getOrigin());

        targets[1].getMatch().setHomeTeam(g2_0.getTeam());
        targets[1].setHomeOrigin(g2_0.getOrigin());
        targets[1].getMatch().setAwayTeam(g2_1.getTeam());
        targets[1].setAwayOrigin(g2_1.getOrigin());

        for(Forecast target : targets) {
            mm.saveMatch(target);
        }

    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {
        return;
    }
}
