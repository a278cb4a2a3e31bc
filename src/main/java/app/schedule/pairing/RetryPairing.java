/*
 * Draws the current stage's ties from the group standings and carries tie winners forward as
 * results arrive. draw brings each unresolved group up to date from the stored matches, then puts
 * the winner of every group in one pot and every runner-up in another. It pairs each winner with a
 * runner-up that canPair accepts, found by random retries. If any winner finds no partner, all
 * pairings are rebuilt from a plain shuffle of the runners-up. Each pairing fills two consecutive
 * fixtures, and onMatchUpdated later pushes tie winners through up to three later stages.
 */
package app.schedule.pairing;

import android.util.Log;

import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.model.MatchPairing;
import com.mideto.tables.model.Pot;
import com.mideto.tables.model.Team;
import com.mideto.tables.strategy.PairingStrategy;

import java.util.ArrayList;
import java.util.List;

public class RetryPairing extends PairingStrategy {

    /**
     * Stage id of the winner-versus-runner-up ties; onMatchUpdated reads this stage and the three
     * after it, and the redraw reset clears stages above it.
     */
    private int roundNumber=12;
    private Pot[] groups;
    private MatchPairing[] pairings;

    public RetryPairing(MatchManager manager) {
        super(manager);
    }

    @Override
    public void draw(StandingsBase standings) {
        MatchManager manager=standings.getPairingSource();
        List<Forecast> matches=manager.getMatches();
        Forecast[] nextForecasts=manager.getMatchesForCompetition(standings.getLayout().getCompetition().getCurrentStage().getId());
        boolean isRefreshing= nextForecasts[0].getMatch().getHomeTeam()!=null;

        // groups keeps the winners' pot at index 0 and the runners-up pot at index 1 once both are
        // built.
        groups=new Pot[2];
        List<Group> refreshedGroups=manager.getGroups();

        for (Group group: refreshedGroups) {  //apply match results to group standings
            // Null groups and groups already resolved are not recomputed, so their stored
            // standings are used as they are.
            if (group==null || group.isResolved()) {
                continue;
            }
            standings.applyGroupResults(group, matches);
        }

        Pot localGroup = new Pot(); //build group of first places
        MatchOutcome[] localResults = new MatchOutcome[refreshedGroups.size()];
        for (int i=0; i<localResults.length; i++) {
            MatchOutcome matchOutcome=new MatchOutcome();
            // Index 0 of a group's standings is taken as its winner, and index 1 below is taken as
            // its runner-up; each outcome keeps its group for canPair to consult.
            matchOutcome.setTeam(refreshedGroups.get(i).getStandings().get(0).getTeam());
            matchOutcome.setGroup(refreshedGroups.get(i));
            localResults[i]=matchOutcome;
        }
        localGroup.setOutcomes(localResults);


        Pot otherGroup = new Pot(); //build group of second places
        MatchOutcome[] otherResults = new MatchOutcome[refreshedGroups.size()];
        for (int i=0; i<otherResults.length; i++) {
            MatchOutcome matchOutcome=new MatchOutcome();
            matchOutcome.setTeam(refreshedGroups.get(i).getStandings().get(1).getTeam());
            matchOutcome.setGroup(refreshedGroups.get(i));
            otherResults[i]=matchOutcome;
        }
        otherGroup.setOutcomes(otherResults);

        groups[0]=localGroup;
        groups[1]=otherGroup;

        // There is one pairing per group winner: pairing i always uses winner i, and only the
        // runner-up is searched for.
        pairings=new MatchPairing[localGroup.getOutcomes().length];
        // competitorsList collects the runners-up already taken, so findPartner can avoid them.
        List<Team> competitorsList=new ArrayList<>(otherGroup.getOutcomes().length);
        boolean isSearchFailed=false;
        for (int i=0; i<pairings.length; i++) {
            MatchPairing pairing=new MatchPairing();
            MatchOutcome local=localGroup.getOutcomes()[i];
            MatchOutcome competitor=findPartner(local, otherGroup, competitorsList);
            if (competitor==null) {
                isSearchFailed=true;
                // A single winner without a partner abandons the whole search; the pairings filled
                // so far are overwritten below.
                break;
            }
            competitorsList.add(competitor.getTeam());
            pairing.setFirst(local);
            pairing.setSecond(competitor);
            pairings[i]=pairing;
        }

        if (isSearchFailed) {
            Log.d("draww", "reapeat");

            for (MatchPairing pairing: pairings) {
            }

            // random permutation of the second-place indices
            int groupLength=otherGroup.getOutcomes().length;
            int[] shuffleIds= new int[groupLength];
            for (int i=0; i<groupLength; i++) {
                shuffleIds[i]=i;

            }
            int[] shuffleResult=new int[otherGroup.getOutcomes().length];
            for (int i=0; i<shuffleResult.length; i++) {
                shuffleResult[i]=-1;
            }
            for (int i=0; i<groupLength; i++) {
                int[] availableVariations=remainingIndexes(shuffleIds, shuffleResult);
                int randID=random.nextInt(availableVariations.length);
                shuffleResult[i]=availableVariations[randID];
            }
            // This path pairs winner i with shuffled runner-up i without calling canPair, so any
            // rule canPair enforces is not checked here.
            for (int i=0; i<pairings.length; i++) {
                MatchPairing pairing=new MatchPairing();
                MatchOutcome local=localGroup.getOutcomes()[i];
                MatchOutcome competitor=otherGroup.getOutcomes()[shuffleResult[i]];
                if (competitor==null) {
                    return;
                }
                competitorsList.add(competitor.getTeam());
                pairing.setFirst(local);
                pairing.setSecond(competitor);
                pairings[i]=pairing;
            }
        }


        // For pairing i, fixture j=2i puts the runner-up at home and fixture j+1 puts the winner
        // at home.
        for(int i=0, j=0; i<pairings.length; i++,j+=2) {
            MatchPairing pairing=pairings[i];
            nextForecasts[j].getMatch().setHomeTeam(pairing.getSecond().getTeam());
            nextForecasts[j].getMatch().setAwayTeam(pairing.getFirst().getTeam());
            nextForecasts[j+1].getMatch().setHomeTeam(pairing.getFirst().getTeam());
            nextForecasts[j+1].getMatch().setAwayTeam(pairing.getSecond().getTeam());
        }
        // Every fixture of the current stage is saved, whether or not this is a redraw.
        for (Forecast forecast: nextForecasts) {
            manager.saveMatch(forecast);
        }

        // On a redraw, matches of the stages after this one lose teams and scores. This runs after
        // the new draw is saved.
        if (isRefreshing) {
            for (int i=0; i<matches.size(); i++) {
                Match localMatch=matches.get(i).getMatch();
                if (localMatch.getStage().getId()>roundNumber) {
                    localMatch.setHomeTeam(null);
                    localMatch.setAwayTeam(null);
                    localMatch.setHomeGoals(-1);
                    localMatch.setAwayGoals(-1);
                    localMatch.setHomePenalties(-1);
                    localMatch.setAwayPenalties(-1);
                    manager.saveMatch(matches.get(i));
                }
            }
        }
    }

    /**
     * Makes up to 50 random picks, which may repeat, and returns null after the 50th miss. With
     * seven teams already used it goes straight to pickRemaining.
     */
    private MatchOutcome findPartner(MatchOutcome team, Pot partnerGroup, List<Team> usedTeams) {
        // attempts restarts at zero on each call, so each winner gets its own budget of 50 picks.
        int attempts=0;
        while (true) {
            if (attempts==50) return null;
            // This check comes before any pick, so the call made after seven successful pairings
            // always goes to pickRemaining.
            if (usedTeams.size()==7) return pickRemaining(partnerGroup, usedTeams);
            MatchOutcome candidate = partnerGroup.getOutcomes()[random.nextInt(partnerGroup.getOutcomes().length)];
            attempts++;
            // canPair judges the candidate against the winner and the used list; a rejected
            // candidate can be drawn again on a later try.
            if (canPair(team, candidate, usedTeams)) {
                return candidate;
            }
        }
    }

    @Override
    public void onMatchUpdated(StandingsBase standings, Match match) {
        // Picks, from this stage's fixtures, the tie that filterByRound associates with the
        // updated match.
        Forecast[] finishedTie= standings.filterByRound(match,
                standings.getPairingSource().getMatchesForCompetition(roundNumber));
        Team winner= standings.getWinner(finishedTie);
        // position is the tie's round; it selects which fixtures of the next stage receive the
        // winner.
        int position= finishedTie[0].getMatch().getRound();
        if (winner==null) return;
        // Each level looks up the next stage's fixtures for position, places the winner only if it
        // is absent, saves them, and then checks whether that tie now has a winner of its own to
        // pass on. For example, a decided stage 12 tie at round 3 puts its winner into the stage
        // 13 fixtures for position 3; if that tie is already decided, its winner moves on to stage
        // 14. The cascade stops at a null winner, a null lookup or a winner already placed.
        Forecast[] matches=standings.filterByTeam(position,
                standings.getPairingSource().getMatchesForCompetition(roundNumber+1), false);
        if (matches==null) return;
        if (!standings.containsTeam(winner, matches)) { //winner not yet in next round
            standings.assignTeam(winner, position, matches);
            standings.getPairingSource().saveMatches(matches);
            winner= standings.getWinner(matches);
            position= matches[0].getMatch().getRound();
            if (winner==null) return;
            matches=standings.filterByTeam(position,
                    standings.getPairingSource().getMatchesForCompetition(roundNumber+2), false);
            if (matches==null) return;
            if (!standings.containsTeam(winner, matches)) { //winner not yet in next round
                standings.assignTeam(winner, position, matches);
                standings.getPairingSource().saveMatches(matches);
                winner= standings.getWinner(matches);
                position= matches[0].getMatch().getRound();
                if (winner==null) return;
                matches=standings.filterByTeam(position,
                        standings.getPairingSource().getMatchesForCompetition(roundNumber+3), true);
                if (matches==null) return;
                if (!standings.containsTeam(winner, matches)) { //winner not yet in next round
                    standings.assignTeam(winner, position, matches);
                    standings.getPairingSource().saveMatches(matches);
                }
            }
        }
    }

    @Override
    public int getSlot() {
        return roundNumber;
    }
}
