/*
 * Keeps group standings and knockout pairings in step with entered results. In mode 2,
 * attachMatchView stores an entered result, redraws the current page's table from getStandingsFor
 * and updates or refreshes the stages that depend on the edited one. getStandingsFor recomputes
 * one group's table from its played matches, then sorts, ranks and saves it. It then uses
 * countMatches and assignMatches to move the knockout matches of the previous first and second
 * placed teams to the new ones. The holder entry found by stage id supplies the per-stage update
 * and refresh calls, and refresh re-runs the entry for the current round.
 */
package app.draw;

import android.content.Context;
import android.view.View;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Standing;
import com.mideto.tables.model.Team;
import com.mideto.tables.model.ComponentGroup;
import com.mideto.tables.page.Options;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.screen.ScreenController;
import com.mideto.tables.standings.StandingsBase;
import com.mideto.tables.view.match.MatchView;
import com.mideto.tables.view.table.TableView;

import java.util.List;

/**
 * Relies on StandingsBase for the fields mode, round, options, holder and pairingSource, and for
 * the standings helpers used below.
 */
public class DrawMatchController extends StandingsBase {

    public DrawMatchController(Context context, MatchManager dataSource,
                               ComponentGroup groupHolder, Options options) {

        super(context, dataSource, groupHolder, options);
    }

    /**
     * Does nothing unless mode is 2; the result is stored first so the recomputed table and the
     * dependent stages see it.
     */
    @Override
    public void attachMatchView(MatchView matchView) {

        if (mode == 2) {

            pairingSource.updateMatchResult(matchView);

            final int page = options.getPage();
            View rootView = round.getView();
            Stage stage = round.getStage();

            // Needs both the page view and its stage; without either, only the result is stored.
            if (rootView != null && stage != null) {

                TableView tableView = (TableView) rootView.findViewWithTag("TableView" + page);

                if (tableView != null) {
                    ScreenController.updateTable(tableView, getStandingsFor(round.getGroupId()));
                    tableView.invalidate();
                }

                highlightMatch(matchView, stage, round.getMatchBoard());
                long stageId = stage.getId();

                // Propagate the change to the stages that depend on this one
                if (stageId == 2) {
                    holder.findById(2).update(this, matchView.getMatch());
                }

                if (stageId == 3) {
                    holder.findById(4).refresh(this);
                    holder.findById(5).refresh(this);
                }

                if (stageId == 4) {
                    holder.findById(5).refresh(this);
                }

                if (stageId == 7) {
                    holder.findById(7).update(this, matchView.getMatch());
                }

                if (stageId == 8) {
                    holder.findById(9).refresh(this);
                    holder.findById(10).refresh(this);
                }

                if (stageId == 9) {
                    holder.findById(10).refresh(this);
                }

                // This else-if chain behaves the same as the separate ifs above, since stageId
                // holds a single value.
                if (stageId == 12) {
                    holder.findById(12).update(this, matchView.getMatch());

                } else if (stageId == 13) {
                    holder.findById(14).refresh(this);
                    holder.findById(15).refresh(this);

                } else if (stageId == 14) {
                    holder.findById(15).refresh(this);
                }
            }
        }
    }

    /**
     * Counts matches in the knockout stage ranges where the team plays home or away; assignMatches
     * uses the count as its array size, and team must not be null.
     */
    protected int countMatches(Team team, List<Forecast> matches) {

        int count = 0;

        for (Forecast forecast : matches) {

            Match match = forecast.getMatch();
            long stageId = match.getStage().getId();
            boolean eligible = (stageId >= 2 && stageId <= 5) || (stageId >= 7 && stageId <= 10) || (stageId >= 12 && stageId <= 15);

            if (eligible && ((match.getHomeTeam() != null && team.getId() == match.getHomeTeam().getId()) || (match.getAwayTeam() != null && team.getId() == match.getAwayTeam().getId()))) {
                count++;
            }
        }

        return count;
    }

    // Moves the source team's knockout matches to the target team, skipping matches contained in sourceForecast when it is given
    protected Forecast[] assignMatches(Team source, Team target, List<Forecast> matches, Forecast[] sourceForecast, int count) {

        Forecast[] result = new Forecast[count];
        int i = 0;

        for (Forecast forecast : matches) {

            Match match = forecast.getMatch();
            long stageId = match.getStage().getId();
            boolean changed = false;
            boolean eligible = (stageId >= 2 && stageId <= 5) || (stageId >= 7 && stageId <= 10) || (stageId >= 12 && stageId <= 15);

            if (eligible) {

                // Home is checked first; if the source team is home, the away side of that match
                // is not examined.
                if (match.getHomeTeam() != null && source.getId() == match.getHomeTeam().getId()) {

                    if (sourceForecast != null) {
                        if (!containsMatch(match, sourceForecast)) {
                            match.setHomeTeam(target);
                            changed = true;
                        }

                    } else {
                        match.setHomeTeam(target);
                        changed = true;
                    }

                } else if (match.getAwayTeam() != null && source.getId() == match.getAwayTeam().getId()) {

                    if (sourceForecast != null) {

                        if (!containsMatch(match, sourceForecast)) {
                            match.setAwayTeam(target);
                            changed = true;
                        }

                    } else {
                        match.setAwayTeam(target);
                        changed = true;
                    }
                }

                if (changed) {
                    result[i] = forecast;
                    i++;
                }
            }
        }

        return result;
    }

    /**
     * Matches are compared by id rather than by object identity.
     */
    private boolean containsMatch(Match match, Forecast[] forecastList) {

        for (Forecast forecast : forecastList) {

            if (forecast.getMatch().getId() == match.getId()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<Standing> getStandingsFor(long id) {

        List<Forecast> matches = pairingSource.getMatches();
        Group group = pairingSource.findGroupById(id);
        List<Standing> teams = group.getStandings();
        // The previous leaders are captured before the recompute so that a change in first or
        // second place can be detected.
        Team oldFirst = teams.get(0).getTeam();
        Team oldSecond = teams.get(1).getTeam();

        resetStandings(teams);

        for (Forecast forecast : matches) {

            Match match = forecast.getMatch();

            // Only matches whose party id equals the group id count toward this table.
            if ((match.getParty() != null) && (match.getParty().getId() == id)) {

                Team homeTeam = match.getHomeTeam();
                Team awayTeam = match.getAwayTeam();

                // A missing team or goals of -1 mean the match is not played, so it is skipped.
                if ((homeTeam == null) || (awayTeam == null) || (match.getHomeGoals() == -1) || (match.getAwayGoals() == -1)) {
                    continue;
                }

                Standing standingHome = findStanding(homeTeam, teams);
                Standing standingAway = findStanding(awayTeam, teams);

                // couldn't find match Team name in teams list
                if ((standingHome == null) || (standingAway == null)) {
                    // Returns before sorting, saving or reassigning anything; the standings keep
                    // whatever was added since the reset.
                    return null;
                }

                addPlayed(standingHome);
                addPlayed(standingAway);

                if (match.getHomeGoals() == match.getAwayGoals()) {

                    addPoints(standingHome, 1);
                    addPoints(standingAway, 1);

                    addDraw(standingHome);
                    addDraw(standingAway);

                    // Each team's own score goes to addGoalsFor and the opponent's to
                    // addGoalsAgainst. For example, 2–1 gives home 2 and 1, and away 1 and 2.
                    addGoalsFor(standingHome, match.getHomeGoals());
                    addGoalsFor(standingAway, match.getAwayGoals());

                    addGoalsAgainst(standingHome, match.getAwayGoals());
                    addGoalsAgainst(standingAway, match.getHomeGoals());

                    updateGoalDifference(standingHome);
                    updateGoalDifference(standingAway);

                } else if (match.getHomeGoals() > match.getAwayGoals()) {

                    addPoints(standingHome, 3);
                    addWin(standingHome);
                    addLoss(standingAway);

                    addGoalsFor(standingHome, match.getHomeGoals());
                    addGoalsFor(standingAway, match.getAwayGoals());

                    addGoalsAgainst(standingHome, match.getAwayGoals());
                    addGoalsAgainst(standingAway, match.getHomeGoals());

                    updateGoalDifference(standingHome);
                    updateGoalDifference(standingAway);

                } else {

                    // On an away win only the away side gets 3 points; the home side records a
                    // loss and no points.
                    addPoints(standingAway, 3);
                    addWin(standingAway);
                    addLoss(standingHome);

                    addGoalsFor(standingHome, match.getHomeGoals());
                    addGoalsFor(standingAway, match.getAwayGoals());

                    addGoalsAgainst(standingHome, match.getAwayGoals());
                    addGoalsAgainst(standingAway, match.getHomeGoals());

                    updateGoalDifference(standingHome);
                    updateGoalDifference(standingAway);
                }
            }
        }

        // Sort according to standings rules
        Standing[] array = teams.toArray(new Standing[teams.size()]);
        // The list is emptied and refilled in sorted order, so the list taken from
        // group.getStandings() itself ends up ranked, with rankings starting at 1.
        teams.clear();
        sortAndRank(array);

        group.setResolved(true);

        for (int i = 0; i < array.length; i++) {
            array[i].setRanking(i + 1);
            teams.add(i, array[i]);
        }

        // The stored order is the one the knockout slots are filled from when the screen opens again
        pairingSource.saveStandings(teams);

        // Get new first and second position and update the matches in the table
        Team newFirst = teams.get(0).getTeam();
        Team newSecond = teams.get(1).getTeam();

        // Update db
        int countFirst = countMatches(oldFirst, matches);
        int countSecond = countMatches(oldSecond, matches);

        Forecast[] list1 = null;

        // Teams are compared by reference.
        if (oldFirst != newFirst) {
            list1 = assignMatches(oldFirst, newFirst, matches, null, countFirst);

            for (Forecast forecast : list1) {
                pairingSource.saveMatch(forecast);
            }
        }

        if (oldSecond != newSecond) {

            // Example: A was first and B second, and B now leads. list1 has moved A's matches to
            // B; moving B, the old second, to A then skips the matches in list1, so only B's own
            // matches go to A and the ones just given to B stay with B.
            Forecast[] list2 = assignMatches(oldSecond, newSecond, matches, (oldSecond == newFirst) ? list1 : null, countSecond);

            for (Forecast forecast : list2) {
                pairingSource.saveMatch(forecast);
            }
        }

        return teams;
    }

    /**
     * Re-runs the holder entry for the current round's stage; ChampionsFragment calls this from
     * the make-draw button.
     */
    @Override
    public void refresh() {

        Stage stage = round.getStage();
        holder.findById(stage.getId()).refresh(this);
    }
}
