/*
 * Draws a two-legged knockout round from group results and carries tie winners forward through
 * later stages. draw fills a winners pot and a runners-up pot from the first two places of each
 * group, then pairs each winner with a runner-up picked by findOpponent. If any winner gets no
 * opponent, it reassigns all runners-up through a random order, then writes each pair into two
 * consecutive matches of the current stage and saves them. onMatchUpdated takes the tie holding an
 * updated match and, while a winner is known, assigns it to the matching tie of the next stage, up
 * to three stages on.
 */
package app.draw.strategy;

import android.util.Log;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.model.MatchPairing;
import com.mideto.tables.model.Pot;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Team;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.ArrayList;
import java.util.List;

public class DoubleLegPairing extends PairingStrategy {

    /**
     * This is the stage slot this strategy serves. onMatchUpdated also reads the matches of this
     * stage and of the three after it.
     */
    private int roundCount = 2;
    private Pot[] pots;
    private MatchPairing[] combinations;

    public DoubleLegPairing(MatchManager matchManager) {
        super(matchManager);
    }

    @Override
    public int getSlot() {
        return roundCount;
    }

    @Override
    public void draw(StandingsBase standings) {
        MatchManager matchManager = standings.getPairingSource();
        List<Forecast> matches = matchManager.getMatches();
        Stage stage = standings.getLayout().getCompetition().getCurrentStage();

        pots = new Pot[2];
        Forecast[] nextMatches = matchManager.getMatchesForCompetition(stage.getId());

        // A home team already set on the first match means the stage was drawn before, so later
        // stages are cleared at the end of draw.
        boolean isRedraw = nextMatches[0].getMatch().getHomeTeam() != null;

        List<Group> groups = matchManager.getGroups();
        Pot winnersPot = new Pot();
        MatchOutcome[] outcomes1 = new MatchOutcome[groups.size()];
        // Each group's standings must hold at least two entries. Entry 0 goes to the winners pot
        // and entry 1 to the runners-up pot, each outcome keeping its group.
        for (int i = 0; i < groups.size(); i++){
            MatchOutcome outcome = new MatchOutcome();
            outcome.setTeam(groups.get(i).getStandings().get(0).getTeam());
            outcome.setGroup(groups.get(i));
            outcomes1[i] = outcome;
        }
        winnersPot.setOutcomes(outcomes1);


        Pot runnersUpPot = new Pot();
        MatchOutcome[] outcomes2 = new MatchOutcome[groups.size()];
        for (int i = 0; i < groups.size(); i++){
            MatchOutcome outcome = new MatchOutcome();
            outcome.setTeam(groups.get(i).getStandings().get(1).getTeam());
            outcome.setGroup(groups.get(i));
            outcomes2[i] = outcome;
        }
        runnersUpPot.setOutcomes(outcomes2);

        pots[0] = winnersPot;
        pots[1] = runnersUpPot;

        combinations = new MatchPairing[winnersPot.getOutcomes().length];

        // Holds the runner-up teams already paired, one added per winner; every findOpponent
        // search receives it.
        List<Team> nextClashes = new ArrayList<>(runnersUpPot.getOutcomes().length);

        boolean success = true;

        for (int index2 = 0; index2 < combinations.length; index2++) {
            MatchPairing combination = new MatchPairing();
            MatchOutcome winner = winnersPot.getOutcomes()[index2];

            MatchOutcome runnerUp = findOpponent(winner, runnersUpPot, nextClashes);

            // The first winner with no opponent stops the search, and the pairs already made are
            // overwritten by the fallback below.
            if (runnerUp == null) {
                success = false;
                break;
            }
            nextClashes.add(runnerUp.getTeam());
            combination.setFirst(winner);
            combination.setSecond(runnerUp);
            combinations[index2] = combination;
        }

        // no valid opponent found: fall back to a random assignment
        if (!success) {
            Log.d("draww", "reapeat");
            for (MatchPairing q : combinations) {
            }
            int size = runnersUpPot.getOutcomes().length;
            int indexes[] = new int[size];

            for (int index = 0; index < size; index++) {
                indexes[index] = index;
            }

            int order[] = new int[runnersUpPot.getOutcomes().length];

            for (int index = 0; index < order.length; index++) {
                order[index] = -1;
            }

            // The fallback fills order one slot at a time with a random pick from
            // remainingIndexes, then gives winner i the runner-up at order[i]. canPair is not
            // consulted on this path.
            for (int index = 0; index < size; index++) {
                int[] leftIndexes = remainingIndexes(indexes, order);
                int leftIndex = random.nextInt(leftIndexes.length);
                order[index] = leftIndexes[leftIndex];
            }

            for (int index = 0; index < combinations.length; index++) {
                MatchPairing combination = new MatchPairing();
                MatchOutcome winner = winnersPot.getOutcomes()[index];
                MatchOutcome runnerUp = runnersUpPot.getOutcomes()[order[index]];

                if (runnerUp == null) {
                    return;
                }
                nextClashes.add(runnerUp.getTeam());
                combination.setFirst(winner);
                combination.setSecond(runnerUp);
                combinations[index] = combination;
            }
        }

        // nextMatches needs two entries per pair, since forecast steps once inside the loop and
        // once in its header. With 8 groups, pair k writes matches 2k and 2k+1: the runner-up
        // hosts the first match and the winner hosts the second.
        for (int index = 0, forecast = 0; index < combinations.length; index++, forecast++) {
            MatchPairing pair = combinations[index];
            nextMatches[forecast].getMatch().setHomeTeam(pair.getSecond().getTeam());
            nextMatches[forecast].getMatch().setAwayTeam(pair.getFirst().getTeam());

            ++forecast;

            nextMatches[forecast].getMatch().setHomeTeam(pair.getFirst().getTeam());
            nextMatches[forecast].getMatch().setAwayTeam(pair.getSecond().getTeam());
        }

        for (Forecast fc : nextMatches) {
            matchManager.saveMatch(fc);
        }

        if (isRedraw) {                // when reset competitions

            for (int index = 0; index < matches.size(); index++) {
                Match match = matches.get(index).getMatch();

                // Every match with stage id 3 or higher has its teams cleared and its goals and
                // penalties set to -1, so no team or score from the earlier draw stays there.
                if (match.getStage().getId() >= 3) {    // when next stages already exist
                    match.setHomeTeam(null);
                    match.setAwayTeam(null);
                    match.setHomeGoals(-1);
                    match.setAwayGoals(-1);
                    match.setHomePenalties(-1);
                    match.setAwayPenalties(-1);
                    matchManager.saveMatch(matches.get(index));
                }
            }
        }
    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {
        // The chain starts from the legs of stage roundCount that filterByRound matches with the
        // updated match. The round of their first match is the id used to find the next tie.
        Forecast[] filteredResultMatch = standings.filterByRound(match, standings.getPairingSource().getMatchesForCompetition(roundCount));
        Team winner = standings.getWinner(filteredResultMatch);
        int nextMatchId = filteredResultMatch[0].getMatch().getRound();

        if (winner == null) {
            return;
        }
        Forecast[] nextMatches = standings.filterByTeam(nextMatchId, standings.getPairingSource().getMatchesForCompetition(roundCount + 1), false);
        if (nextMatches == null) {
            return;
        }
        // A winner already present in the next tie ends the chain, so later stages are not touched
        // again.
        if (!standings.containsTeam(winner, nextMatches)) {
            standings.assignTeam(winner, nextMatchId, nextMatches);
            standings.getPairingSource().saveMatches(nextMatches);
        } else {
            return;
        }


        // The next tie may already have results, so its winner, if there is one, moves one stage
        // further in the same way.
        winner = standings.getWinner(nextMatches);
        nextMatchId = nextMatches[0].getMatch().getRound();

        if (winner == null) {
            return;
        }
        nextMatches = standings.filterByTeam(nextMatchId, standings.getPairingSource().getMatchesForCompetition(roundCount + 2), false);
        if (nextMatches == null) {
            return;
        }
        if (!standings.containsTeam(winner, nextMatches)) {
            standings.assignTeam(winner, nextMatchId, nextMatches);
            standings.getPairingSource().saveMatches(nextMatches);
        } else {
            return;
        }

        winner = standings.getWinner(nextMatches);
        nextMatchId = nextMatches[0].getMatch().getRound();

        if (winner == null) {
            return;
        }
        nextMatches = standings.filterByTeam(nextMatchId, standings.getPairingSource().getMatchesForCompetition(roundCount + 3), true);
        if (nextMatches == null) {
            return;
        }
        if (!standings.containsTeam(winner, nextMatches)) {
            standings.assignTeam(winner, nextMatchId, nextMatches);
            standings.getPairingSource().saveMatches(nextMatches);
        } else {
            return;
        }
    }

    // Picks a random valid opponent; gives up after 50 attempts.
    private MatchOutcome findOpponent(MatchOutcome matchUp, Pot runnersUpPot, List<Team> nextClashes) {

        MatchOutcome outcome2 = null;

        int attempts = 0;

        while (true) {

            if (attempts == 50) {
                return null;
            }
            // Once seven runners-up are taken, as for the eighth winner of eight groups, the pick
            // comes from pickRemaining. It is returned even if null, with no random tries.
            if (nextClashes.size() == 7) {
                outcome2 = pickRemaining(runnersUpPot, nextClashes);
                break;
            }

            // Each try may draw any runner-up index, including ones already paired, and a try is
            // counted only when canPair rejects it.
            int index = random.nextInt(runnersUpPot.getOutcomes().length);

            outcome2 = runnersUpPot.getOutcomes()[index];
            if (canPair(matchUp, outcome2, nextClashes)) {
                return outcome2;
            }
            ++attempts;
        }

        return outcome2;
    }
}
