/*
 * Builds standings and decides winners for a football-style competition. Group results are added
 * into each team's Standing, which is then ranked by points, goal difference and goals scored.
 * Single matches and two-legged ties are settled on goals, then on an optional away-goals rule,
 * then on penalties. A match view's score row is switched on or off depending on whether its tie
 * is still level. Throughout, -1 marks an unset score or penalty count. The winner lookups return
 * a team id, -1 when the result is level, or -2 when it cannot be judged. Subclasses supply
 * attachMatchView, getStandingsFor and refresh; release ends the object's use.
 */
package com.mideto.tables.standings;

import android.content.Context;
import android.view.View;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Standing;
import com.mideto.tables.model.Team;
import com.mideto.tables.page.Layout;
import com.mideto.tables.page.Options;
import com.mideto.tables.page.Round;
import com.mideto.tables.view.match.MatchBoard;
import com.mideto.tables.view.match.MatchView;

import java.util.List;

/**
 * Every tie is passed around as an array of Forecast. The leg order is taken from the isSecondLeg
 * flag, not from array position.
 */
public abstract class StandingsBase {

    /**
     * highlightMatch fetches the forecasts of a stage and round from here; release sets it to
     * null.
     */
    protected com.mideto.tables.presenter.MatchManager pairingSource;
    protected Context context;

    protected int mode;
    protected Layout layout;
    /**
     * When true, a two-legged tie that is level on aggregate is decided by the goals each side
     * scored away from home. It starts false and is changed only through setTieBreak.
     */
    protected boolean tieBreak;
    /**
     * highlightMatch reads the match board from here only when it is given no board.
     */
    protected Round round;
    /**
     * release calls destroyAll on it before dropping the reference.
     */
    protected com.mideto.tables.model.ComponentGroup holder;
    protected Options options;

    public StandingsBase(Context context, com.mideto.tables.presenter.MatchManager pairingSource,
                         com.mideto.tables.model.ComponentGroup holder,
                         Options options) {
        this.context = context;
        this.pairingSource = pairingSource;
        this.options = options;
        this.holder = holder;
        this.tieBreak = false;
    }

    public abstract void attachMatchView(MatchView matchView);
    public abstract List<Standing> getStandingsFor(long groupId);
    public abstract void refresh();

    /**
     * Returns true only when it has just activated a score row. If view, stage or board is null,
     * nothing is touched and false is returned.
     */
    public boolean highlightMatch(MatchView view, Stage stage, MatchBoard board) {

        if (view != null && (stage != null && board != null)) {

            long id = stage.getId();

            // The ids in this list are handled as two-legged ties and the second list as single
            // matches. Any other stage id leaves every view unchanged and returns false.
            if (id == 2
                    || id == 7
                    || id == 3
                    || id == 4
                    || (id >= 41 && id <= 43)
                    || (id >= 45 && id <= 47)
                    || (id >= 49 && id <= 51)
                    || (id >= 21 && id <= 22)
                    || (id >= 12 && id <= 14)) { // двухматчевые

                // The code reads indices 0 and 1 of the result, so the stage and round are
                // expected to yield the two legs of one tie.
                Forecast[] forecasts = pairingSource.findMatchesByCompetitionAndRound(stage, view.getMatch().getRound());

                // t ends up as the first leg and o as the second, whatever order the array holds
                // them in.
                Forecast t = null, o = null;

                if (!forecasts[0].getMatch().isSecondLeg()) {
                    t = forecasts[0];
                    o = forecasts[1];
                } else {
                    t = forecasts[1];
                    o = forecasts[0];
                }

                if (t == null || o == null || t.getMatch() == null || o.getMatch() == null) {
                    return false;
                }

                int t1 = t.getMatch().getHomeGoals(), t2 = t.getMatch().getAwayGoals();
                // The second-leg scores are read with home and away swapped, so t1 + o1 is the
                // aggregate of the first-leg home side and t2 + o2 is that of its opponent.
                int o1 = o.getMatch().getAwayGoals(), o2 = o.getMatch().getHomeGoals();

                int f = t1 + o1, s = t2 + o2;

                // Example: first leg 2–1 and second leg 1–0 to the other side give o1 = 0 and o2 =
                // 1, so f = 2 and s = 2. With tieBreak on, this becomes f = 0 and s = 1, the away
                // goals of each side.
                if (tieBreak && f == s) {
                    f = o1;
                    s = t2;
                }

                MatchView other = view;

                // From a first-leg view, the row to mark belongs to the other leg's view, which is
                // found on the board by id. A second-leg view marks itself.
                if (!view.getMatch().isSecondLeg()) {

                    long otherId = forecasts[0].getMatch().getId() == view.getMatch().getId() ? forecasts[1].getMatch().getId() :
                            forecasts[0].getMatch().getId(); // запомнили ИД второго матча

                    MatchBoard w;

                    if (board == null) {
                        w = round.getMatchBoard();
                    } else {
                        w = board;
                    }

                    // The loop visits as many children as the board lists matches and skips
                    // children that are not MatchView. If no child carries otherId, other falls
                    // back to view.
                    for (int k = 0; k < w.getMatches().size(); k++) { // пробежали расстановку - определили вью второго матча

                        View v = w.getChildAt(k);

                        if (v instanceof MatchView) {

                            other = (MatchView) v;

                            if (other.getMatch().getId() == otherId) {
                                break;
                            }

                            other = view;

                        }

                    }

                } else {
                    other = view;
                }

                // The row is activated only when all four scores are entered and the tie is still
                // level, after away goals when tieBreak is on. Otherwise the row is deactivated
                // and false is returned.
                if (f == s && t1 != -1 && t2 != -1 && o1 != -1 && o2 != -1) {

                    other.getMainMatchFigure().getScoreRow().setActive(true);
                    other.invalidate();

                    return true;

                } else {

                    other.getMainMatchFigure().getScoreRow().setActive(false);
                    other.invalidate();

                }

            } else if (id == 5 || id == 8 || id == 9 || id == 10 || id == 44 || id == 52
                    || id == 23 || id == 24 || id == 25 || id == 15) { // одноматчевые

                Forecast[] forecasts = pairingSource.findMatchesByCompetitionAndRound(stage, view.getMatch().getRound());

                // This branch runs only when the first forecast is flagged as a second leg. In
                // every other case nothing changes and false is returned.
                if (forecasts[0].getMatch().isSecondLeg()) {

                    Forecast forecast = forecasts[0];

                    if (forecast == null || forecast.getMatch() == null) {
                        return false;
                    }

                    int homeGoals = forecast.getMatch().getHomeGoals();
                    int awayGoals = forecast.getMatch().getAwayGoals();

                    MatchView other = view;

                    if (!view.getMatch().isSecondLeg()) {

                        long otherId = forecasts[0].getMatch().getId() == view.getMatch().getId() ? forecasts[1].getMatch().getId() :
                                forecasts[0].getMatch().getId(); // запомнили ИД второго матча

                        MatchBoard w;

                        if (board == null) {
                            w = round.getMatchBoard();
                        } else {
                            w = board;
                        }

                        // Each child is cast to MatchView without a type check, so the board is
                        // expected to hold only match views here.
                        for (int k = 0; k < w.getMatches().size(); k++) { // пробежали расстановку - определили вью второго матча

                            View v = w.getChildAt(k);

                            other = (MatchView) v;

                            if (other.getMatch().getId() == otherId) {
                                break;
                            }

                            other = view;

                        }

                    } else {
                        other = view;
                    }

                    // A level, entered score activates the row. Any other score deactivates it and
                    // resets both penalty values to -1, so findWinnerByPenalties would then give
                    // -2 for that shootout.
                    if (homeGoals == awayGoals && homeGoals != -1) {
                        other.getMainMatchFigure().getScoreRow().setActive(true);
                        other.invalidate();
                        return true;
                    } else {
                        other.getMainMatchFigure().getScoreRow().setActive(false);
                        other.getMainMatchFigure().getScoreRow().getHomePenalties().setValue(-1);
                        other.getMainMatchFigure().getScoreRow().getGuestPenalties().setValue(-1);
                        other.invalidate();
                    }

                }

            }

        }

        return false;
    }

    public Layout getLayout() {
        return layout;
    }

    public boolean isTieBreak() {
        return tieBreak;
    }

    public com.mideto.tables.presenter.MatchManager getPairingSource() {
        return pairingSource;
    }

    /**
     * Returns null for an empty array or a tie with no winner. The origin is the round of the
     * match that decided it: the first leg when goals decide, the second leg when penalties do.
     */
    public MatchOutcome pickWinners(Forecast[] forecasts) {

        MatchOutcome entries = new MatchOutcome();

        if (forecasts.length > 0) {

            if (forecasts.length == 2) {

                Match t = null, o = null;

                if (!forecasts[0].getMatch().isSecondLeg()) {
                    t = forecasts[0].getMatch();
                    o = forecasts[1].getMatch();
                } else {
                    t = forecasts[1].getMatch();
                    o = forecasts[0].getMatch();
                }

                // Example: A 2–1 B, then B 1–0 A gives f = 2 + 0 = 2 and s = 1 + 1 = 2. With
                // tieBreak on, f = 0 and s = 1, so B, the away team of the first leg, goes
                // through.
                int f = t.getHomeGoals() + o.getAwayGoals(), s = o.getHomeGoals() + t.getAwayGoals();

                if (tieBreak && f == s) {
                    f = o.getAwayGoals();
                    s = t.getAwayGoals();
                }

                if (f > s) {
                    entries.setTeam(t.getHomeTeam());
                    entries.setOrigin(t.getRound());
                } else if (f < s) {
                    entries.setTeam(t.getAwayTeam());
                    entries.setOrigin(t.getRound());
                } else {

                    // Only the second leg's shootout counts. Equal counts, including both still
                    // -1, give null.
                    int homePenalties = o.getHomePenalties();
                    int awayPenalties = o.getAwayPenalties();

                    if (homePenalties > awayPenalties) {
                        entries.setTeam(o.getHomeTeam());
                        entries.setOrigin(o.getRound());
                    } else if (homePenalties < awayPenalties) {
                        entries.setTeam(o.getAwayTeam());
                        entries.setOrigin(o.getRound());
                    } else {
                        return null;
                    }

                }

            } else {

                // Any array length other than two is judged as a single match, and only its first
                // entry is read.
                int winnerId = computeResult(forecasts[0].getMatch());

                if (winnerId != -1 && winnerId != -2) {

                    entries.setOrigin(forecasts[0].getMatch().getRound());

                    // computeResult returns the team id narrowed to int, which is compared back
                    // against the home team's id. Any other winner id is taken as the away team.
                    if (winnerId == forecasts[0].getMatch().getHomeTeam().getId()) {
                        entries.setTeam(forecasts[0].getMatch().getHomeTeam());
                    } else {
                        entries.setTeam(forecasts[0].getMatch().getAwayTeam());
                    }

                } else {
                    return null;
                }

            }

        } else {
            return null;
        }

        return entries;

    }

    /**
     * Returns the winner's id narrowed to int, or -1 when the shootout is level. It returns -2
     * when the match, either team or either penalty count is missing.
     */
    public int findWinnerByPenalties(Match m) {

        if (m == null) {
            return -2;
        }

        Team t = m.getHomeTeam();
        Team o = m.getAwayTeam();

        if (t == null || o == null) {
            return -2;
        }

        int homePenalties = m.getHomePenalties();
        int awayPenalties = m.getAwayPenalties();

        if (homePenalties != -1 && awayPenalties != -1) {

            long id;

            if (homePenalties > awayPenalties) {
                id = t.getId();
            } else if (homePenalties < awayPenalties) {
                id = o.getId();
            } else {
                return -1; // победитель не определен
            }

            return (int) id;

        } else {
            return -2;
        }

    }

    /**
     * Matches with either team unset are skipped, and a null t always gives false.
     */
    public boolean containsTeam(Team t, Forecast[] list) {
        for (Forecast forecast : list) {
            Match m = forecast.getMatch();
            if (m != null && m.getHomeTeam() != null && m.getAwayTeam() != null) {
                if (t != null) {
                    if ((m.getHomeTeam().getId() == t.getId() || m.getAwayTeam().getId() == t.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every matching forecast in the array is updated. The away origin is checked first, so a
     * forecast whose two origins both equal teamId only gets its away team set.
     */
    public void assignTeam(Team team, int teamId, Forecast[] forecasts) {
        for (Forecast forecast : forecasts) {
            if (forecast.getAwayOrigin() == teamId) {
                forecast.getMatch().setAwayTeam(team);
            } else if (forecast.getHomeOrigin() == teamId) {
                forecast.getMatch().setHomeTeam(team);
            }
        }
    }

    /**
     * One entry is a single match, judged as pickWinners does. Two legs need all four scores to be
     * zero or more; like pickWinners, a level aggregate is settled on away goals while tieBreak is
     * on, then falls back to second-leg penalties, and unset or equal penalties give null.
     */
    public Team getWinner(Forecast[] forecastArray) {

        if (forecastArray.length == 1) {
            MatchOutcome single = pickWinners(forecastArray);
            return single == null ? null : single.getTeam();
        }

        // From here on the array has two or more entries, and only the first two are read.
        if (forecastArray.length > 0) {

            Match t = null, o = null;

            if (!forecastArray[0].getMatch().isSecondLeg()) {
                t = forecastArray[0].getMatch();
                o = forecastArray[1].getMatch();
            } else {
                t = forecastArray[1].getMatch();
                o = forecastArray[0].getMatch();
            }

            int firstLegHome = t.getHomeGoals();
            int firstLegAway = t.getAwayGoals();

            int secondLegAway = o.getAwayGoals();
            int secondLegHome = o.getHomeGoals();

            if (firstLegHome >= 0 && firstLegAway >= 0 && secondLegHome >= 0 && secondLegAway >= 0) {

                int f = firstLegHome + secondLegAway, s = secondLegHome + firstLegAway;

                if (tieBreak && f == s) {
                    f = secondLegAway;
                    s = firstLegAway;
                }

                if (f > s) {
                    return t.getHomeTeam();
                } else if (f < s) {
                    return t.getAwayTeam();
                } else {

                    int homePenalties = o.getHomePenalties(), awayPenalties = o.getAwayPenalties();

                    if (homePenalties < 0 || awayPenalties < 0) {
                        return null;
                    }

                    if (homePenalties > awayPenalties) {
                        return o.getHomeTeam();
                    } else if (homePenalties < awayPenalties) {
                        return o.getAwayTeam();
                    }

                }

            }

        }

        return null;
    }

    /**
     * A tie is skipped only when goals, after away goals if tieBreak is on, or an unequal
     * second-leg shootout decide it. A missing team or any unset score counts the tie as
     * unresolved.
     */
    public int countUnresolved(List<Forecast[]> list) {

        int result = 0;

        for (int k = 0; k < list.size(); k++) {

            Forecast[] forecasts = list.get(k);

            if (forecasts.length == 2) {

                Match t = null, o = null;

                if (!forecasts[0].getMatch().isSecondLeg()) {
                    t = forecasts[0].getMatch();
                    o = forecasts[1].getMatch();
                } else {
                    t = forecasts[1].getMatch();
                    o = forecasts[0].getMatch();
                }

                if (t.getHomeTeam() != null && t.getAwayTeam() != null && o.getHomeTeam() != null && o.getAwayTeam() != null) {

                    int q1 = t.getHomeGoals();
                    int p1 = t.getAwayGoals();

                    int q2 = o.getHomeGoals();
                    int p2 = o.getAwayGoals();

                    if (q1 != -1 && p1 != -1 && q2 != -1 && p2 != -1) {

                        // q1 + p2 is the first-leg home side's aggregate, the same sum as f in
                        // pickWinners.
                        int score1 = q1 + p2;
                        int score2 = p1 + q2;

                        if (tieBreak && score1 == score2) {
                            score1 = p2;
                            score2 = p1;
                        }

                        int s1 = o.getHomePenalties();
                        int s2 = o.getAwayPenalties();

                        //если победа в основное время
                        if (score1 != score2) {
                            continue;
                        }
                        //если в серии пенальти
                        else if (s1 != -1 && s2 != -1 && s1 != s2) {
                            continue;
                        }

                    }

                }

            } else { // один мч

                // A single match counts as unresolved when computeResult gives -1 or -2.
                int winnerId = computeResult(forecasts[0].getMatch());

                if (winnerId != -1 && winnerId != -2) {
                    continue;
                }

            }

            result++;

        }

        return result;

    }

    /**
     * Tries goals first and only consults penalties after a level score, so a decided match never
     * looks at its shootout.
     */
    public int computeResult(Match m) {

        int winnerId = findWinnerByGoals(m), winnerId2 = -1;

        if (winnerId == -1 || winnerId == -2) {

            if (winnerId == -1) {
                winnerId2 = findWinnerByPenalties(m);
            }

            // Traces: unset goals give winnerId -2, which is returned. A draw with level penalties
            // gives winnerId2 -1, so -1 is returned. A draw with unset penalties gives winnerId2
            // -2, which is returned. A shootout winner returns that id.
            if (winnerId2 == -1 || winnerId == -2) {

                return winnerId;

            } else {

                return winnerId2;

            }

        }

        return winnerId;

    }

    /**
     * Same contract as findWinnerByPenalties, but based on goals in normal time.
     */
    public int findWinnerByGoals(Match m) {

        if (m == null) {
            return -2;
        }

        Team t = m.getHomeTeam();
        Team o = m.getAwayTeam();

        if (t == null | o == null) {
            return -2;
        }

        int homeGoals = m.getHomeGoals();
        int awayGoals = m.getAwayGoals();

        if (homeGoals != -1 && awayGoals != -1) {

            long id;

            if (homeGoals > awayGoals) {
                id = t.getId();
            } else if (homeGoals < awayGoals) {
                id = o.getId();
            } else {
                return -1; // победитель не определен
            }

            return (int) id;

        } else {

            return -2;

        }

    }

    /**
     * Searches the list in order, matching on team id, and returns null when the team is absent. h
     * must be non-null.
     */
    protected Standing findStanding(Team h, List<Standing> list) {
        for (Standing s : list) {
            if (s.getTeam().getId() == h.getId()) {
                return s;
            }
        }
        return null;
    }

    /**
     * The array needs at least four entries, because indices 0 to 3 are fixed. Entries past the
     * fourth are ordered by points only. The six pairwise passes settle ties on points among the
     * top four.
     */
    public Standing[] sortAndRank(Standing[] standings) {
        sortStandings(standings);
        compareAndSwap(standings, 0, 1);
        compareAndSwap(standings, 0, 2);
        compareAndSwap(standings, 0, 3);
        compareAndSwap(standings, 1, 2);
        compareAndSwap(standings, 1, 3);
        compareAndSwap(standings, 2, 3);
        return standings;
    }

    /**
     * Swaps only when the two entries have equal points, then puts the higher goal difference
     * first, then the higher goals for. Entries level on all three keep their order. Example:
     * points 6 and 6 with goal differences 1 and 4 swap.
     */
    public void compareAndSwap(Standing[] standings, int first, int second) {
        boolean scores = standings[first].getPoints() == standings[second].getPoints();
        if (scores && standings[first].getGoalDifference() <= standings[second].getGoalDifference()) {
            if (standings[first].getGoalDifference() < standings[second].getGoalDifference()) {
                Standing temp = standings[first];
                standings[first] = standings[second];
                standings[second] = temp;
            } else {
                if (standings[first].getGoalsFor() <= standings[second].getGoalsFor()) {
                    if (standings[first].getGoalsFor() < standings[second].getGoalsFor()) {
                        Standing temp = standings[first];
                        standings[first] = standings[second];
                        standings[second] = temp;
                    }
                }
            }
        }
    }

    /**
     * A bubble sort by points, highest first. It swaps only on strictly fewer points, so entries
     * level on points stay in input order for compareAndSwap.
     */
    public void sortStandings(Standing[] base) {
        for (int i = 0; i < base.length; i++) {
            for (int j = 1; j < base.length - i; j++) {
                if (base[j - 1].getPoints() < base[j].getPoints()) {
                    Standing t = base[j - 1];
                    base[j - 1] = base[j];
                    base[j] = t;
                }
            }
        }
    }

    /**
     * INVISIBLE hides the view but keeps its layout space.
     */
    public void updateVisibility(Round r, int status, View v) {
        if (r.getSettings().isDrawActive() && status == 2) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The result has one slot when tie is set and two otherwise. It keeps the forecasts whose home
     * or away origin is teamId, leaves any unfilled slots null, and returns null only when nothing
     * matched.
     */
    public Forecast[] filterByTeam(int teamId, Forecast[] data, boolean tie) {

        Forecast[] result = new Forecast[tie ? 1 : 2];

        int counter = 0;
        for (Forecast forecast : data) {
            if (forecast.getAwayOrigin() == teamId || forecast.getHomeOrigin() == teamId) {
                result[counter++] = forecast;
            }
        }
        return counter == 0 ? null : result;
    }

    /**
     * Always returns a two-slot array, never null, with null in any slot no forecast filled.
     */
    public Forecast[] filterByRound(Match match, Forecast[] res) {
        Forecast[] result = new Forecast[2];
        int count = 0;
        for (Forecast f : res) {
            Match m = f.getMatch();
            if (match.getRound() == m.getRound()) {
                result[count++] = f;
            }
        }
        return result;
    }

    protected void addPlayed(Standing s) {
        s.setPlayed(s.getPlayed() + 1);
    }

    protected void addPoints(Standing t, int v) {
        t.setPoints(t.getPoints() + v);
    }

    protected void addDraw(Standing s) {
        s.setDraws(s.getDraws() + 1);
    }

    protected void addGoalsAgainst(Standing s, int goals) {
        s.setGoalsAgainst(s.getGoalsAgainst() + goals);
    }

    protected void addLoss(Standing s) {
        s.setLosses(s.getLosses() + 1);
    }

    /**
     * Recomputed from the totals rather than incremented, so it must run after both addGoalsFor
     * and addGoalsAgainst.
     */
    protected void updateGoalDifference(Standing s) {
        s.setGoalDifference(s.getGoalsFor() - s.getGoalsAgainst());
    }

    protected void addGoalsFor(Standing s, int p) {
        s.setGoalsFor(s.getGoalsFor() + p);
    }

    protected void addWin(Standing s) {
        s.setWins(s.getWins() + 1);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setRound(Round round) {
        this.round = round;
    }

    public void setTieBreak(boolean tieBreak) {
        this.tieBreak = tieBreak;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Adds results onto whatever totals the standings already hold and does not reset them first.
     * It then ranks the group's list in place and marks the group resolved.
     */
    public void applyGroupResults(Group group, List<Forecast> results) {

        int k = 0;

        int size = group.getStandings().size();

        List<Standing> base = group.getStandings();

        if (base != null && base.size() > 0) {

            for (Forecast forecast : results) {

                // Stops once as many matches are applied as a group of this size plays, home and
                // away. Skipped matches don't count.
                if (k == size * (size - 1)) {
                    break;
                }

                Match m = forecast.getMatch();

                // Matches of other groups, and those with a missing team or an unset score, are
                // skipped before k is counted.
                if (m.getParty() == null || m.getParty().getId() != group.getId()) {
                    continue;
                }

                Team t = m.getHomeTeam(), o = m.getAwayTeam();

                if (t != null && o != null) {

                    if (m.getHomeGoals() != -1 && m.getAwayGoals() != -1) {

                        // Both results are dereferenced, so each team in the match needs a
                        // Standing in base.
                        Standing s1 = findStanding(t, base);
                        Standing s2 = findStanding(o, base);

                        addPlayed(s1);
                        addPlayed(s2);

                        // Example: a 2–1 home win gives s1 three points, one win, two goals for,
                        // one against and a difference of +1. s2 gets one loss, one goal for and
                        // two against.
                        if (m.getHomeGoals() == m.getAwayGoals()) {

                            addPoints(s1, 1);
                            addPoints(s2, 1);

                            addDraw(s1);
                            addDraw(s2);

                            addGoalsFor(s1, m.getHomeGoals());
                            addGoalsFor(s2, m.getAwayGoals());

                            addGoalsAgainst(s1, m.getAwayGoals());
                            addGoalsAgainst(s2, m.getHomeGoals());

                            updateGoalDifference(s1);
                            updateGoalDifference(s2);

                        } else if (m.getHomeGoals() > m.getAwayGoals()) {

                            addPoints(s1, 3);
                            addWin(s1);

                            addLoss(s2);

                            addGoalsFor(s1, m.getHomeGoals());
                            addGoalsFor(s2, m.getAwayGoals());

                            addGoalsAgainst(s1, m.getAwayGoals());
                            addGoalsAgainst(s2, m.getHomeGoals());

                            updateGoalDifference(s1);
                            updateGoalDifference(s2);

                        } else {

                            addPoints(s2, 3);
                            addWin(s2);

                            addLoss(s1);

                            addGoalsFor(s1, m.getHomeGoals());
                            addGoalsFor(s2, m.getAwayGoals());

                            addGoalsAgainst(s1, m.getAwayGoals());
                            addGoalsAgainst(s2, m.getHomeGoals());

                            updateGoalDifference(s1);
                            updateGoalDifference(s2);

                        }

                    } else {
                        continue;
                    }

                } else {
                    continue;
                }

                k++;

            }

            // The list is cleared and refilled rather than replaced, so the group's own list
            // object ends up in ranked order.
            Standing[] standings = base.toArray(new Standing[base.size()]);

            base.clear();

            sortAndRank(standings);

            // The group is marked resolved even when no match was applied.
            group.setResolved(true);

            for (int q = 0; q < standings.length; q++) {

                base.add(q, standings[q]);

            }

        }

    }

    /**
     * Zeroes every counter that applyGroupResults adds to. Because applyGroupResults accumulates,
     * applying the same results again without this would count them twice.
     */
    public static void resetStandings(List<Standing> source) {
        for (Standing standing : source) {
            standing.setPoints(0);            // очки
            standing.setPlayed(0);            // проведённые матчи
            standing.setWins(0);              // выигранные
            standing.setLosses(0);            // проигранные
            standing.setDraws(0);             // ничьи
            standing.setGoalsFor(0);          // забитые
            standing.setGoalsAgainst(0);      // пропущенные
            standing.setGoalDifference(0);    // разница мячей
        }
    }

    /**
     * After this call, any method that reaches pairingSource, round or context can no longer be
     * used.
     */
    public void release() {

        context = null;
        pairingSource = null;

        options = null;
        layout = null;

        if (holder != null) {
            holder.destroyAll();
            holder = null;
        }

        round = null;

    }

}
