/*
 * Draws the current stage's ties at random from the two-legged ties of stage 12 (roundNumber-1).
 * Once every stage 12 tie is resolved, draw works out each tie's winner, puts the winners into one
 * pot, shuffles them and pairs them off in shuffled order. Each pairing is written into two
 * consecutive fixtures with home and away swapped. If the first fixture already had a home team,
 * the call is a redraw: it resets and saves stage 13 and the later stages rather than saving only
 * the new fixtures. getSlot reports roundNumber.
 */
package app.schedule.pairing;

import android.content.Context;
import android.widget.Toast;

import com.mideto.championsleague.R;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.model.MatchPairing;
import com.mideto.tables.model.Pot;
import com.mideto.tables.model.Stage;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class RandomPairing extends PairingStrategy {

    /**
     * Stage id this strategy serves; the source ties are read from roundNumber-1, and the redraw
     * reset keys on this value.
     */
    private int roundNumber=13;
    /**
     * Rebuilt on each draw as a single pot holding one outcome per stage 12 tie.
     */
    private Pot[] groups;
    /**
     * Rebuilt on each draw with four pairings, so draw needs at least eight winners and eight
     * fixtures.
     */
    private MatchPairing[] pairings;


    public RandomPairing(MatchManager manager) {
        super(manager);
    }

    @Override
    public void draw(StandingsBase standings) {
        Context context=standings.getContext();
        MatchManager manager=standings.getPairingSource();
        List<Forecast> matches=manager.getMatches();
        Stage stage=standings.getLayout().getCompetition().getCurrentStage();
        // Each array in pairs holds the two legs of one stage 12 tie.
        List<Forecast[]> pairs= manager.groupByRound(manager.getMatchesForCompetition(roundNumber-1));
        Forecast[] nextForecasts=manager.getMatchesForCompetition(stage.getId());
        // A home team already set on the first fixture means this stage was drawn before, and that
        // selects the reset path at the end.
        boolean isRefreshing= nextForecasts[0].getMatch().getHomeTeam()!=null;

        // Drawing stops here, with a toast giving the count, until every source tie is decided;
        // the singular string is used only for a count of exactly one.
        int unresolvedPairings= standings.countUnresolved(pairs);
        if (unresolvedPairings > 0) {
            Toast.makeText(context, unresolvedPairings+" "+
                            (unresolvedPairings==1 ? context.getResources().getString(R.string.unresolvedPairing) :
                                    context.getResources().getString(R.string.unresolvedPairings)),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        groups=new Pot[1];
        groups[0]=new Pot();
        MatchOutcome[] outcomes = new MatchOutcome[pairs.size()];
        for (int i=0; i<pairs.size(); i++) {
            // leg0 is the pair's first leg and leg1 its second, whichever order groupByRound
            // returned them in.
            Match leg0=!pairs.get(i)[0].getMatch().isSecondLeg() ? pairs.get(i)[0].getMatch() : pairs.get(i)[1].getMatch();
            Match leg1=!pairs.get(i)[0].getMatch().isSecondLeg() ? pairs.get(i)[1].getMatch() : pairs.get(i)[0].getMatch();
            MatchOutcome matchOutcome=new MatchOutcome();

            // The first leg's round becomes the outcome's origin, which is later stored as the
            // fixture's home or away origin.
            int position= leg0.getRound();
            // leg0Points is the aggregate for leg0's home team and leg1Points the aggregate for
            // leg0's away team; for 2-1 then 1-1, that is 2+1=3 against 1+1=2, so leg0's home team
            // goes through.
            int leg0Points = leg0.getHomeGoals() + leg1.getAwayGoals();
            int leg1Points = leg1.getHomeGoals() + leg0.getAwayGoals();
            if (leg0Points==leg1Points) { //aggregate is level: rule of away goals applies
                // With a level aggregate, each side's score becomes its away goals alone; for 1-1
                // then 0-0, leg0Points=0 and leg1Points=1, so leg0's away team wins.
                leg0Points=leg1.getAwayGoals();
                leg1Points=leg0.getAwayGoals();
            }

            if (leg0Points > leg1Points) {
                matchOutcome.setTeam(leg0.getHomeTeam());
            }
            else if (leg0Points < leg1Points) {
                matchOutcome.setTeam(leg0.getAwayTeam());
            }
            else { // aggregate and away goals are same: penalties determine winner
                // Penalties are read from the second leg only; equal penalty counts, including
                // both at -1, fall to leg1's away team.
                if (leg1.getHomePenalties() > leg1.getAwayPenalties()) { //penalties are higher than opponent's
                    matchOutcome.setTeam(leg1.getHomeTeam());
                }
                else {
                    matchOutcome.setTeam(leg1.getAwayTeam());
                }
            }

            matchOutcome.setOrigin(position);
            outcomes[i]=matchOutcome;
        }

        groups[0].setOutcomes(outcomes);
        // random permutation of the outcome indices
        int groupLength=groups[0].getOutcomes().length;
        // shuffleIds lists every index 0..n-1, and shuffleResult starts at all -1 to mark slots
        // not yet filled.
        int[] shuffleIds= new int[groupLength];
        for (int i=0; i<groupLength; i++) {
            shuffleIds[i]=i;
        }

        int[] shuffleResult=new int[groups[0].getOutcomes().length];

        for (int i=0; i<shuffleResult.length; i++) {
            shuffleResult[i]=-1;
        }

        for (int i=0; i<groupLength; i++) {
            // Each slot takes a random entry from what remainingIndexes returns for the ids and
            // the slots filled so far.
            int[] availableVariations=remainingIndexes(shuffleIds, shuffleResult);
            int randID=random.nextInt(availableVariations.length);
            shuffleResult[i]=availableVariations[randID];
        }

        pairings=new MatchPairing[4];
        // Pairing i takes shuffled entries j=2i and j+1, so shuffled winners 0 and 1 meet, then 2
        // and 3, and so on up to 6 and 7.
        for (int i=0, j=0; i<pairings.length; i++,j+=2) {
            MatchPairing pairing=new MatchPairing();
            pairing.setFirst(groups[0].getOutcomes()[shuffleResult[j]]);
            pairing.setSecond(groups[0].getOutcomes()[shuffleResult[j+1]]);
            pairings[i]=pairing;
        }

        for(int i=0, j=0; i<pairings.length; i++,j+=2) {
            MatchPairing pairing=pairings[i];
            // Fixture j hosts the first team and fixture j+1 swaps home and away, giving the tie
            // its two legs, each with origins copied from the outcomes.
            nextForecasts[j].getMatch().setHomeTeam(pairing.getFirst().getTeam());
            nextForecasts[j].setHomeOrigin(pairing.getFirst().getOrigin());
            nextForecasts[j].getMatch().setAwayTeam(pairing.getSecond().getTeam());
            nextForecasts[j].setAwayOrigin(pairing.getSecond().getOrigin());

            nextForecasts[j+1].getMatch().setHomeTeam(pairing.getSecond().getTeam());
            nextForecasts[j+1].setHomeOrigin(pairing.getSecond().getOrigin());
            nextForecasts[j+1].getMatch().setAwayTeam(pairing.getFirst().getTeam());
            nextForecasts[j+1].setAwayOrigin(pairing.getFirst().getOrigin());

        }

        // On a redraw, rounds after 13 lose slots, teams and scores, round 13 keeps the teams and
        // slots just drawn but its scores are reset to -1, and only those rounds are saved.
        if (isRefreshing) {
            for (int i=0; i<matches.size(); i++) {
                Match localMatch=matches.get(i).getMatch();
                if (localMatch.getStage().getId()>roundNumber) {
                    matches.get(i).setHomeOrigin(0);
                    matches.get(i).setAwayOrigin(0);
                    localMatch.setHomeTeam(null);
                    localMatch.setAwayTeam(null);
                    localMatch.setHomeGoals(-1);
                    localMatch.setAwayGoals(-1);
                    localMatch.setHomePenalties(-1);
                    localMatch.setAwayPenalties(-1);
                    manager.saveMatch(matches.get(i));
                }
                else if (localMatch.getStage().getId()==roundNumber){
                    localMatch.setHomeGoals(-1);
                    localMatch.setAwayGoals(-1);
                    localMatch.setHomePenalties(-1);
                    localMatch.setAwayPenalties(-1);
                    manager.saveMatch(matches.get(i));
                }
            }
        }
        else {
            // On a first draw only this stage's fixtures are saved, and later stages are left
            // untouched.
            for (Forecast forecast: nextForecasts) {
                manager.saveMatch(forecast);
            }
        }
    }

    /**
     * Single match updates trigger nothing here; this stage is filled only by draw.
     */
    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {

    }

    /**
     * Reports roundNumber as the stage this strategy serves.
     */
    @Override
    public int getSlot() {
        return roundNumber;
    }
}
