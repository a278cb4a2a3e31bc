/*
 * Draws slot 8 from the resolved ties of slot 7. Each tie's winner comes from aggregate goals,
 * then away goals, then second-leg penalties. The winners are put in a random order, and
 * consecutive entries form four pairs, written to the current stage's targets with the first team
 * at home. On a redraw it resets the results of slot 8 and the teams and results of later slots,
 * saves those matches and returns. Otherwise it saves the targets; if ties remain unresolved it
 * only shows a short message with their count.
 */
package draw.pairing.strategy;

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

public class ShufflePairing extends PairingStrategy {

    /**
     * The source ties come from slot-1, and the reset on redraw compares stage ids with this
     * value.
     */
    private int slot = 8;
    private Pot[] groups;
    private MatchPairing[] pairs;

    public ShufflePairing(MatchManager mm) {
        super(mm);
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public void draw(StandingsBase standings) {

        Context context = standings.getContext();
        MatchManager mm = standings.getPairingSource();
        List<Forecast> matches = mm.getMatches();
        Stage stage = standings.getLayout().getCompetition().getCurrentStage();

        List<Forecast[]> pairings = mm.groupByRound(mm.getMatchesForCompetition(slot-1));
        Forecast[] targets = mm.getMatchesForCompetition(stage.getId());

        // check if there are previous drawing
        boolean shuffle = (targets[0].getMatch().getHomeTeam() != null);

        // Check unpaired games.
        int count = standings.countUnresolved(pairings);
        // Every tie must be resolved before any winner is computed.
        if(count <= 0) {

            // Single pot holding the winners of the previous round
            groups = new Pot[1];
            Pot winnersPot = new Pot();

            Match h, a;
            MatchOutcome outcome;
            // One winner per tie; the four pairs below read eight order entries, so slot 7 must
            // supply at least eight ties.
            MatchOutcome[] outcomes = new MatchOutcome[pairings.size()];
            for(int i=0; i<pairings.size(); i++) {

                Forecast[] pairing = pairings.get(i);

                // Sort pairing home-away
                if(!pairing[0].getMatch().isSecondLeg()) {
                    h = pairing[0].getMatch();
                    a = pairing[1].getMatch();
                } else {
                    h = pairing[1].getMatch();
                    a = pairing[0].getMatch();
                }

                outcome = new MatchOutcome();
                int round_id = h.getRound();
                // home counts goals by h's home team over both legs. Example: h 2-1 and a 1-1
                // gives home 2+1=3 and away 1+1=2, so h's home team wins.
                int home = h.getHomeGoals() + a.getAwayGoals();
                int away = a.getHomeGoals() + h.getAwayGoals();

                // Check away goals on aggregate tie
                if(home == away) {
                    // On a level aggregate only away goals count. Example: h 2-1 and a 1-0 gives
                    // 2-2, then home=0 and away=1, so h's away team wins.
                    home = a.getAwayGoals();
                    away = h.getAwayGoals();
                }

                // Penalties of the second leg decide a remaining tie
                if(home > away) {
                    outcome.setTeam(h.getHomeTeam());
                } else if(home < away) {
                    outcome.setTeam(h.getAwayTeam());
                } else {
                    // a's home team is h's away team, so a penalty win by a's host sends h's away
                    // team through; equal penalties give the tie to a's away team.
                    if(a.getHomePenalties() > a.getAwayPenalties()) {outcome.setTeam(a.getHomeTeam());}
                    else {outcome.setTeam(a.getAwayTeam());}
                }
                // Records the first leg's round as the winner's origin.
                outcome.setOrigin(round_id);

                outcomes[i] = outcome;
            }

            winnersPot.setOutcomes(outcomes);
            groups[0] = winnersPot;

            // Random order of the winners
            int[] idx = new int[winnersPot.getOutcomes().length];
            for (int i = 0; i < idx.length; i++) {
                idx[i] = i;
            }
            int[] order = new int[winnersPot.getOutcomes().length];
            for (int i = 0; i < order.length; i++) {
                order[i] = -1;
            }
            // Fills order position by position with an index drawn from what remainingIndexes returns for
            // the positions filled so far; unfilled positions hold -1.
            for (int i = 0; i < idx.length; i++) {
                int[] free = remainingIndexes(idx, order);
                order[i] = free[random.nextInt(free.length)];
            }

            // Consecutive entries of the order meet each other
            pairs = new MatchPairing[4];
            int entry = 0;
            for (int i = 0; i < 4; i++) {
                MatchPairing pair = new MatchPairing();
                MatchOutcome[] entries = winnersPot.getOutcomes();
                pair.setFirst(entries[order[entry++]]);
                pair.setSecond(winnersPot.getOutcomes()[order[entry++]]);
                pairs[i] = pair;
            }

            for (int i = 0; i < pairs.length; i++) {
                MatchPairing pair = pairs[i];
                // Only targets 0 to 3 are written, each with its teams' origins.
                targets[i].getMatch().setHomeTeam(pair.getFirst().getTeam());
                targets[i].setHomeOrigin(pair.getFirst().getOrigin());
                targets[i].getMatch().setAwayTeam(pair.getSecond().getTeam());
                targets[i].setAwayOrigin(pair.getSecond().getOrigin());
            }

            if(shuffle) {
                // Clear the results of this round and the teams of the later rounds
                for (int i = 0; i < matches.size(); i++) {
                    Match change = matches.get(i).getMatch();
                    long stageSlot = change.getStage().getId();
                    // Later slots lose both teams and results, while slot 8 keeps its newly drawn
                    // teams and has only its results cleared.
                    if (stageSlot > slot) {
                        change.setHomeTeam(null);
                        change.setAwayTeam(null);
                        change.setHomeGoals(-1);
                        change.setAwayGoals(-1);
                        change.setHomePenalties(-1);
                        change.setAwayPenalties(-1);
                        mm.saveMatch(matches.get(i));
                    } else if (stageSlot == slot) {
                        change.setHomeGoals(-1);
                        change.setAwayGoals(-1);
                        change.setHomePenalties(-1);
                        change.setAwayPenalties(-1);
                        mm.saveMatch(matches.get(i));
                    }
                }
                // A redraw returns here and skips the target save loop below.
                return;
            }

            for(Forecast target : targets) {
                mm.saveMatch(target);
            }

        } else {
            // not paired yet
            Toast.makeText(context, count +
                    " " +
                        ((count == 1)?
                                context.getResources().getString(R.string.unresolvedPairing) :
                                    context.getResources().getString(R.string.unresolvedPairings)),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Does nothing; slot-8 results are only read when SingleSwapPairing draws slot 9.
     */
    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {

    }
}
