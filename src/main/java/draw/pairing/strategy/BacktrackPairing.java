/*
 * Draws the current stage by pairing each group winner with a runner-up, trying up to 50 random
 * runners-up per winner through canPair. If any winner is left without an opponent, the whole draw
 * falls back to an order built from remainingIndexes that ignores canPair. Each pair becomes two
 * legs in consecutive targets, and the runner-up hosts the first leg. If the targets already held
 * teams, the teams and results of every match with stage id 8 or above are cleared after saving.
 * onMatchUpdated carries a decided winner into slots 8, 9 and 10 in turn.
 */
package draw.pairing.strategy;

import android.util.Log;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.model.MatchPairing;
import com.mideto.tables.model.Pot;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Standing;
import com.mideto.tables.model.Team;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.ArrayList;
import java.util.List;

public class BacktrackPairing extends PairingStrategy {

    /**
     * getSlot returns this value and onMatchUpdated uses it as the base for slot+1 to slot+3; draw
     * itself reads its targets from the current stage's id.
     */
    private int slot = 7;
    /**
     * groups[0] is the winners pot and groups[1] the runners-up pot; both fields are rebuilt on
     * every draw call.
     */
    private Pot[] groups;
    /**
     * Holds one pairing per group winner, in groupList order.
     */
    private MatchPairing[] pairs;

    public BacktrackPairing(MatchManager mm) {
        super(mm);
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public void draw(StandingsBase standings) {

        MatchManager mm = standings.getPairingSource();
        List<Forecast> matches = mm.getMatches();
        Stage stage = standings.getLayout().getCompetition().getCurrentStage();
        Forecast[] targets = mm.getMatchesForCompetition(stage.getId());

        // Check if there are previous drawing
        boolean shuffle = (targets[0].getMatch().getHomeTeam() != null);

        groups = new Pot[2];

        int i;
        List<Group> groupList = mm.getGroups();

        // Rank the groups that are not finished yet
        for(Group g : groupList) {
            // Only unresolved groups are re-ranked from matches; resolved groups keep their stored
            // standings, which are read at positions 0 and 1 below.
            if(g != null && !g.isResolved()) {
                standings.applyGroupResults(g, matches);
            }
        }

        // Fill pot of the group winners
        Pot home = new Pot();
        // Both pots use groupList order, so home entry i and away entry i come from the same
        // group.
        MatchOutcome[] outcomes = new MatchOutcome[groupList.size()];

        for (i = 0; i < groupList.size(); i++) {

            MatchOutcome mo = new MatchOutcome();
            // These loops dereference every groupList entry and read two standings, so each group
            // needs at least two standings here.
            Standing first = groupList.get(i).getStandings().get(0);

            mo.setTeam(first.getTeam());
            mo.setGroup(groupList.get(i));
            outcomes[i] = mo;
        }

        home.setOutcomes(outcomes);

        // Fill pot of the runners-up
        Pot away = new Pot();
        outcomes = new MatchOutcome[groupList.size()];

        for (i = 0; i < groupList.size(); i++) {

            MatchOutcome mo = new MatchOutcome();
            Standing second = groupList.get(i).getStandings().get(1);

            mo.setTeam(second.getTeam());
            mo.setGroup(groupList.get(i));
            outcomes[i] = mo;
        }

        away.setOutcomes(outcomes);


        groups[0] = home;
        groups[1] = away;

        pairs = new MatchPairing[home.getOutcomes().length];
        MatchPairing v;
        MatchOutcome winner, runnerUp;
        // Collects the runner-up teams already drawn and is passed to pickOpponent and canPair for
        // each later winner.
        List<Team> seen = new ArrayList<>(away.getOutcomes().length);

        // A winner without an opponent breaks out early and leaves i below pairs.length, which
        // triggers the fallback; pairs already built are overwritten there.
        for (i = 0; i < pairs.length; i++) {

            v = new MatchPairing();
            winner = home.getOutcomes()[i];
            runnerUp = pickOpponent(winner, away, seen);

            if(runnerUp == null) {
                break;
            } else {
                seen.add(runnerUp.getTeam());
            }

            v.setFirst(winner);
            v.setSecond(runnerUp);

            pairs[i] = v;
        }

        // No valid opponent found: pair the pots in a plain random order
        if(i != pairs.length) {

            Log.d("draww", "reapeat");

            for (MatchPairing pair : pairs) {
            }

            // idx lists every runner-up index 0..n-1, while order starts at -1 in every position
            // to mark it unfilled.
            int[] idx = new int[away.getOutcomes().length];

            for(i=0; i<idx.length; i++) {
                idx[i] = i;
            }

            int[] order = new int[away.getOutcomes().length];

            for (i = 0; i < order.length; i++) {
                order[i] = -1;
            }

            // The fallback ignores canPair: winner i gets the runner-up at order[i],
            // chosen from what remainingIndexes returns.
            for (i = 0; i < idx.length; i++) {
                int[] noAdjacent = remainingIndexes(idx, order);

                order[i] = noAdjacent[random.nextInt(noAdjacent.length)];
            }

            for (i = 0; i < pairs.length; i++) {

                v = new MatchPairing();
                winner = home.getOutcomes()[i];
                runnerUp = away.getOutcomes()[order[i]];

                if(runnerUp == null) {
                    return;
                }
                seen.add(runnerUp.getTeam());

                v.setFirst(winner);
                v.setSecond(runnerUp);

                pairs[i] = v;
            }
        }

        // Each pair fills two consecutive targets, so targets needs twice as many entries as
        // pairs; with eight groups, pair 3 writes targets[6] and targets[7].
        int targetIndex = 0;

        // The runner-up hosts the first leg
        for (i = 0; i < pairs.length; i++) {

            MatchPairing pair = pairs[i];

            // The even index holds the first leg with the runner-up at home, and the odd index
            // reverses the teams.
            targets[targetIndex].getMatch().setHomeTeam(pair.getSecond().getTeam());
            targets[targetIndex].getMatch().setAwayTeam(pair.getFirst().getTeam());
            targets[++targetIndex].getMatch().setHomeTeam(pair.getFirst().getTeam());
            targets[targetIndex].getMatch().setAwayTeam(pair.getSecond().getTeam());
            ++targetIndex;

        }

        for(Forecast target : targets) {
            mm.saveMatch(target);
        }

        // Only runs on a redraw, after the new pairs are saved, so results of later rounds based
        // on the old draw are discarded.
        if(shuffle) {
            // Clear the later rounds of an earlier draw
            for(int u = 0; u < matches.size(); u++) {
                Match change = matches.get(u).getMatch();
                // Any match with stage id 8 or above loses its teams, and its goals and penalties
                // are set to -1 before it is saved.
                if (change.getStage().getId() >= 8) {

                    change.setHomeTeam(null);
                    change.setAwayTeam(null);

                    change.setHomeGoals(-1);
                    change.setAwayGoals(-1);
                    change.setHomePenalties(-1);
                    change.setAwayPenalties(-1);

                    mm.saveMatch(matches.get(u));
                }
            }
        }
    }

    /**
     * Picks a random opponent for the entry, or null after 50 failed tries.
     */
    private MatchOutcome pickOpponent(MatchOutcome mo, Pot awayGroups, List<Team> seen) {


        // Counts rejected candidates only, so at most 50 random draws are made per winner.
        int tries = 0;
        MatchOutcome candidate;

        while (tries != 50) {

            // only the last team is left
            if(seen.size() == 7) {
                // The fixed 7 fits a pot of eight. Once seven runners-up are taken, the last one
                // comes from pickRemaining instead of a random pick.
                return pickRemaining(awayGroups, seen);
            }

            // The draw covers every runner-up, used ones included, so canPair alone decides
            // whether a candidate is accepted.
            candidate = awayGroups.getOutcomes()[random.nextInt(awayGroups.getOutcomes().length)];

            if(canPair(mo, candidate, seen)) {
                return candidate;

            } else {
                tries++;
            }
        }

        // A null result makes draw switch to its fallback ordering.
        return null;
    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {
        // Carry the winner forward into the following rounds
        Forecast[] matches  = standings.filterByRound(match,
                standings.getPairingSource().getMatchesForCompetition(slot)
        );

        // The winner of the tie that contains match; a null winner means the tie is undecided and
        // stops propagation.
        Team winner = standings.getWinner(matches);
        int round = matches[0].getMatch().getRound();

        if (winner == null) return;

        // Selects the slot-8 matches for this round; null or a winner already present ends the
        // chain, so repeated updates never assign a team twice.
        matches = standings.filterByTeam(round,
                standings.getPairingSource().getMatchesForCompetition(slot + 1),
                true);

        if(matches == null) return;
        if(standings.containsTeam(winner, matches)) return;
        standings.assignTeam(winner, round, matches);
        standings.getPairingSource().saveMatches(matches);

        // The same step repeats one slot up: if the slot-8 tie the winner just joined already has
        // a winner, that team moves into slot 9, and likewise from slot 9 into slot 10.
        winner = standings.getWinner(matches);
        round = matches[0].getMatch().getRound();
        if (winner == null) return;

        matches = standings.filterByTeam(round,
                standings.getPairingSource().getMatchesForCompetition(slot + 2),
                true);


        if(matches == null) return;
        if(standings.containsTeam(winner, matches)) return;
        standings.assignTeam(winner, round, matches);
        standings.getPairingSource().saveMatches(matches);
        winner = standings.getWinner(matches);
        round = matches[0].getMatch().getRound();
        if (winner == null) return;

        matches = standings.filterByTeam(round,
                standings.getPairingSource().getMatchesForCompetition(slot + 3),
                true);

        if(matches == null) return;
        if(standings.containsTeam(winner, matches)) return;
        standings.assignTeam(winner, round, matches);
        standings.getPairingSource().saveMatches(matches);
    }

}
