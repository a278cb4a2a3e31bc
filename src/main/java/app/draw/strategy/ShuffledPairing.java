/*
 * Draws the current stage by shuffling the winners of stage 2's two-legged ties into four new
 * two-legged pairings. draw stops with a toast while any stage 2 tie is unresolved. Otherwise it
 * decides each tie's winner, records the tie's round as that winner's origin, orders the winners
 * at random, and writes each pair into two consecutive matches with home and away swapped between
 * legs. On a first draw the new matches are saved; on a redraw the reset loop does the saving and
 * clears later stages.
 */
package app.draw.strategy;

import android.content.Context;
import android.widget.Toast;

import com.mideto.championsleague.R;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.model.MatchPairing;
import com.mideto.tables.model.Pot;
import com.mideto.tables.model.Stage;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class ShuffledPairing extends PairingStrategy {

    private int roundCount = 3;
    private Pot[] pots;
    private MatchPairing[] combinations;

    public ShuffledPairing(MatchManager matchManager) {
        super(matchManager);
    }

    @Override
    public int getSlot() {
        return roundCount;
    }

    @Override
    public void draw(StandingsBase standings) {
        Context context = standings.getContext();
        MatchManager matchManager = standings.getPairingSource();
        List<Forecast> matches = matchManager.getMatches();
        Stage stage = standings.getLayout().getCompetition().getCurrentStage();
        List<Forecast[]> finishedMatches = matchManager.groupByRound(matchManager.getMatchesForCompetition(roundCount - 1));
        Forecast[] nextMatches = matchManager.getMatchesForCompetition(stage.getId());

        // A home team already set on the first match marks the stage as drawn before.
        boolean isRedraw = nextMatches[0].getMatch().getHomeTeam() != null;

        int unresolvedPairings = standings.countUnresolved(finishedMatches);
        if (unresolvedPairings > 0) {
            // The count is shown with the singular string for 1 and the plural string otherwise,
            // and nothing is drawn or saved.
            Toast.makeText(context, unresolvedPairings + " "
                                + (unresolvedPairings == 1? context.getResources().getString(R.string.unresolvedPairing)
                                    : context.getResources().getString(R.string.unresolvedPairings))
                            , Toast.LENGTH_SHORT).show();
            return;
        }

        Match match1;
        Match match2;

        // pots holds one pot with every tie winner. It and combinations are replaced on each draw.
        pots = new Pot[1];
        Pot combinedQuarterfinal = new Pot();

        // There is one outcome per tie, in the order groupByRound returned the ties.
        MatchOutcome outcomes[] = new MatchOutcome[finishedMatches.size()];

        for (int i = 0; i < finishedMatches.size(); i++){
            Forecast[] pairMatches = finishedMatches.get(i);
            // The leg not marked isSecondLeg becomes match1, the first leg.
            if (!pairMatches[0].getMatch().isSecondLeg()) {
                match1 = pairMatches[0].getMatch();
                match2 = pairMatches[1].getMatch();
            } else {
                match1 = pairMatches[1].getMatch();
                match2 = pairMatches[0].getMatch();
            }

            MatchOutcome outcome = new MatchOutcome();

            // The tie's round is kept as the winner's origin and later copied into the next
            // matches.
            int position = match1.getRound();
            // Suppose the first leg ends 1-2 and the second leg, with hosts swapped, ends 0-1. The
            // aggregate is 1+1 against 0+2, level at 2. The away goals are then 1 for match1's
            // home team and 2 for its opponent, so match1's away team goes through.
            int result1 = match1.getHomeGoals() + match2.getAwayGoals();
            int result2 = match2.getHomeGoals() + match1.getAwayGoals();

            // equal aggregate: away goals decide
            if (result1 == result2) {
                result1 = match2.getAwayGoals();
                result2 = match1.getAwayGoals();
            }
            // With away goals also level, match2's home team goes through only with more
            // second-leg penalties. Anything else, including both at -1, sends match2's away team
            // through.
            if (result1 > result2) {
                outcome.setTeam(match1.getHomeTeam());
            } else if (result1 < result2) {
                outcome.setTeam(match1.getAwayTeam());
            } else if (match2.getHomePenalties() > match2.getAwayPenalties()) {
                outcome.setTeam(match2.getHomeTeam());
            } else {
                outcome.setTeam(match2.getAwayTeam());
            }

            outcome.setOrigin(position);
            outcomes[i] = outcome;
        }

        combinedQuarterfinal.setOutcomes(outcomes);
        pots[0] = combinedQuarterfinal;

        int size = combinedQuarterfinal.getOutcomes().length;
        int indexes[] = new int[size];

        for (int index = 0; index < size; index++) {
            indexes[index] = index;
        }

        // Fills order one slot at a time from remainingIndexes. Slots start at -1, a
        // value no real index takes.
        int order[] = new int[combinedQuarterfinal.getOutcomes().length];

        for (int index = 0; index < order.length; index++) {
            order[index] = -1;
        }

        for (int index = 0; index < size; index++) {
            int[] leftIndexes = remainingIndexes(indexes, order);
            int leftIndex = random.nextInt(leftIndexes.length);
            order[index] = leftIndexes[leftIndex];
        }

        // Four pairs read order[0] to [7], so this needs at least eight outcomes. Any
        // beyond eight are left out of the draw.
        combinations = new MatchPairing[4];

        // Pair k takes the outcomes at order[2k] and order[2k+1]. With order starting 5, 2, the
        // first pair is outcome 5 against outcome 2.
        for (int index = 0, pair = 0; index < combinations.length; index++, pair += 2) {
            MatchPairing combination = new MatchPairing();
            combination.setFirst(combinedQuarterfinal.getOutcomes()[order[pair]]);
            combination.setSecond(combinedQuarterfinal.getOutcomes()[order[pair + 1]]);

            combinations[index] = combination;
        }

        // forecast advances twice per pair, so pair k fills matches 2k and 2k+1, and nextMatches
        // needs at least eight entries. Origins travel with the teams, so each slot records the
        // tie its team came from.
        for (int index = 0, forecast = 0; index < combinations.length; index++, forecast++) {
            MatchPairing pair = combinations[index];
            nextMatches[forecast].getMatch().setHomeTeam(pair.getFirst().getTeam());
            nextMatches[forecast].setHomeOrigin(pair.getFirst().getOrigin());

            nextMatches[forecast].getMatch().setAwayTeam(pair.getSecond().getTeam());
            nextMatches[forecast].setAwayOrigin(pair.getSecond().getOrigin());

            ++forecast;

            nextMatches[forecast].getMatch().setHomeTeam(pair.getSecond().getTeam());
            nextMatches[forecast].setHomeOrigin(pair.getSecond().getOrigin());

            nextMatches[forecast].getMatch().setAwayTeam(pair.getFirst().getTeam());
            nextMatches[forecast].setAwayOrigin(pair.getFirst().getOrigin());
        }

        // A redraw only saves through this loop, and only matches from stage roundCount upward.
        if (isRedraw) {                // when reset competitions

            for (int index = 0; index < matches.size(); index++) {
                Match match = matches.get(index).getMatch();

                // Later stages lose their positions and teams as well as their scores. Stage
                // roundCount keeps its teams and positions, and its goals and penalties go back
                // to -1.
                if (match.getStage().getId() > roundCount) {    // when next stages already exist
                    matches.get(index).setHomeOrigin(0);
                    matches.get(index).setAwayOrigin(0);
                    match.setHomeTeam(null);
                    match.setAwayTeam(null);
                    match.setHomeGoals(-1);
                    match.setAwayGoals(-1);
                    match.setHomePenalties(-1);
                    match.setAwayPenalties(-1);
                    matchManager.saveMatch(matches.get(index));
                } else if (match.getStage().getId() == roundCount) {
                    match.setHomeGoals(-1);
                    match.setAwayGoals(-1);
                    match.setHomePenalties(-1);
                    match.setAwayPenalties(-1);
                    matchManager.saveMatch(matches.get(index));
                }

            }
        } else {
            // A first draw saves every match of the current stage as just written.
            for (Forecast forecast : nextMatches) {
                matchManager.saveMatch(forecast);
            }
        }
    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {

    }

}
