/*
 * Fills the single match of stage 5 with the winners of the first two two-legged ties of stage 4,
 * once every tie there is resolved. Each tie's winner is decided by aggregate goals and then by
 * second-leg penalties, with no away-goals step.
 */
package app.draw.strategy;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Team;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.List;

public class FivePairing extends PairingStrategy {

    private int roundCount = 5;

    public FivePairing(MatchManager matchManager) {
        super(matchManager);
    }

    @Override
    public int getSlot() {
        return roundCount;
    }

    @Override
    public void draw(StandingsBase standings) {
        standings.getContext();
        MatchManager matchManager = standings.getPairingSource();
        standings.getLayout().getCompetition().getCurrentStage();

        List<Forecast[]> finishedMatches = matchManager.groupByRound(matchManager.getMatchesForCompetition(roundCount - 1));
        Forecast[] nextMatches = matchManager.getMatchesForCompetition(roundCount);

        // The draw proceeds only when countUnresolved returns 0. Any other value returns without a
        // message and nothing is saved.
        int unresolvedPairings = standings.countUnresolved(finishedMatches);
        if (unresolvedPairings != 0) {
            return;
        }

        Match match1;
        Match match2;
        Team firstTeam[] = new Team[finishedMatches.size()];
        for (int i = 0; i < finishedMatches.size(); i++){
            Forecast[] leg = finishedMatches.get(i);

            // The leg that isSecondLeg marks becomes match2, so match1 is taken as the first leg.
            if (leg[0].getMatch().isSecondLeg()) {
                match1 = leg[1].getMatch();
                match2 = leg[0].getMatch();
            } else {
                match1 = leg[0].getMatch();
                match2 = leg[1].getMatch();
            }

            // result1 is the aggregate for match1's home team. A first leg of 2-1 and a second leg
            // of 1-1 give 2+1=3 against 1+1=2, so match1's home team goes through.
            int result1 = match1.getHomeGoals() + match2.getAwayGoals();
            int result2 = match2.getHomeGoals() + match1.getAwayGoals();

            // A level aggregate goes to match2's home team only if it scored more penalties. Equal
            // penalties, including both at -1, give the place to match2's away team.
            if (result1 > result2) {
                firstTeam[i] = match1.getHomeTeam();
            } else if (result1 < result2) {
                firstTeam[i] = match1.getAwayTeam();
            } else if (match2.getHomePenalties() > match2.getAwayPenalties()) {
                firstTeam[i] = match2.getHomeTeam();
            } else {
                firstTeam[i] = match2.getAwayTeam();
            }
        }

        // Only the first two ties are used, so finishedMatches needs at least two entries and
        // nextMatches at least one.
        nextMatches[0].getMatch().setHomeTeam(firstTeam[0]);
        nextMatches[0].getMatch().setAwayTeam(firstTeam[1]);

        for (Forecast forecast : nextMatches) {
            matchManager.saveMatch(forecast);
        }
    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {

    }
}
