/*
 * Tests the StandingsBase rules through a DrawMatchController: ranking rows, adding a group's
 * results into its standings, and settling two-legged ties by away goals or second-leg penalties.
 * Helpers build teams, standing rows and match legs in memory, with no database. One rules
 * instance per test holds the tie-break setting that the tie tests switch.
 */
package com.mideto.tables.standings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.draw.DrawMatchController;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Standing;
import com.mideto.tables.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the tables and the knockout rounds rest on. */
@RunWith(RobolectricTestRunner.class)
public class StandingsBaseTest {

    /**
     * It is built with four null arguments and used only through its StandingsBase type.
     */
    private final StandingsBase rules = new DrawMatchController(null, null, null, null);
    private final Team a = team(1), b = team(2);

    private static Team team(long id) {
        Team team = new Team();
        team.setId(id);
        return team;
    }

    /**
     * The goal difference is set directly because these rows never go through results. A negative
     * goalsAgainst is allowed, so row(4, 2, -1) has a difference of 3.
     */
    private static Standing row(int points, int goalsFor, int goalsAgainst) {
        Standing row = new Standing(null);
        row.setPoints(points);
        row.setGoalsFor(goalsFor);
        row.setGoalsAgainst(goalsAgainst);
        row.setGoalDifference(goalsFor - goalsAgainst);
        return row;
    }

    /**
     * Every leg gets round 1, so the two legs of a tie built here share a tie number.
     */
    private static Forecast leg(Team home, Team away, int homeGoals, int awayGoals, boolean second) {
        Match match = new Match();
        match.setHomeTeam(home);
        match.setAwayTeam(away);
        match.setHomeGoals(homeGoals);
        match.setAwayGoals(awayGoals);
        match.setSecondLeg(second);
        match.setRound(1);
        Forecast forecast = new Forecast();
        forecast.setMatch(match);
        return forecast;
    }

    @Test
    public void rankingGoesByPointsThenGoalDifferenceThenGoalsFor() {
        // Worked example: leader has 6 points. The other three have 4 each, and betterDifference's
        // difference of 3 beats 2. moreGoals and fewerGoals both have a difference of 2, so 5
        // goals for ranks above 3.
        Standing fewerGoals = row(4, 3, 1), moreGoals = row(4, 5, 3), betterDifference = row(4, 2, -1), leader = row(6, 0, 0);

        Standing[] ranked = rules.sortAndRank(new Standing[]{fewerGoals, moreGoals, betterDifference, leader});

        assertArrayEquals(new Standing[]{leader, betterDifference, moreGoals, fewerGoals}, ranked);
    }

    @Test
    public void everyResultOfAGroupOfFourCounts() {
        Party party = new Party();
        party.setId(1);
        Group group = new Group();
        group.setId(1);
        Team c = team(3), d = team(4);
        List<Standing> rows = new ArrayList<>();
        // Each team starts with a zeroed row. The six pairings below are every pair of the four
        // teams once, and the first team always wins 1-0.
        for (Team team : new Team[]{a, b, c, d}) {
            Standing standing = row(0, 0, 0);
            standing.setTeam(team);
            rows.add(standing);
        }
        group.setStandings(rows);
        List<Forecast> results = new ArrayList<>();
        for (Team[] match : new Team[][]{{a, b}, {c, d}, {a, c}, {b, d}, {d, a}, {b, c}}) {
            Forecast result = leg(match[0], match[1], 1, 0, false);
            // Every result is set on the same party.
            result.getMatch().setParty(party);
            results.add(result);
        }

        rules.applyGroupResults(group, results);

        // Six matches with two teams each should give 12 games played in total.
        int played = 0;
        for (Standing standing : rows) played += standing.getPlayed();
        assertEquals(12, played);
        // a beats b and c but loses to d, so its two wins must give 6 points.
        assertEquals(6, rows.get(0).getPoints());
    }

    @Test
    public void awayGoalsSettleALevelTieOnlyWhileTheRuleIsOn() {
        // a wins 2-1 at home and loses 1-0 away: 2-2 on aggregate, b scored the only away goal
        Forecast[] tie = {leg(a, b, 2, 1, false), leg(b, a, 1, 0, true)};

        // With the rule on, b's one away goal wins the tie and no tie stays unresolved. With it
        // off, pickWinners gives null and the tie counts as one unresolved.
        rules.setTieBreak(true);
        assertSame(b, rules.pickWinners(tie).getTeam());
        assertEquals(0, rules.countUnresolved(Collections.singletonList(tie)));

        rules.setTieBreak(false);
        assertNull(rules.pickWinners(tie));
        assertEquals(1, rules.countUnresolved(Collections.singletonList(tie)));
    }

    @Test
    public void secondLegPenaltiesDecideALevelTie() {
        // The two legs end 1-1 each, so the tie is level on aggregate and each side has one away
        // goal. Away goals cannot settle it, whatever the tie-break setting.
        Forecast[] tie = {leg(a, b, 1, 1, false), leg(b, a, 1, 1, true)};
        assertNull(rules.getWinner(tie));

        // The penalties are read from the second leg, where b is at home: b scores 3 and a scores
        // 4, so a goes through.
        tie[1].getMatch().setHomePenalties(3);
        tie[1].getMatch().setAwayPenalties(4);

        assertSame(a, rules.getWinner(tie));
        assertSame(a, rules.pickWinners(tie).getTeam());
        assertEquals(0, rules.countUnresolved(Collections.singletonList(tie)));
    }
}
