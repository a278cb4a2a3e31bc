/*
 * Drives TablesActivity under Robolectric the way a user would. start builds the screen for a
 * season, menu switches edit mode or opens settings, and show moves the pager. matches, tap, set
 * and enter reach into a page's MatchBoard and type results through the touch path the views use.
 * Every step idles the main looper, so updates posted to tables, knockout slots and penalty rows
 * have run before the asserts. Teams are compared by identity across pages, because results must
 * carry the same Team objects into later rounds.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import app.database.DatabaseHelper;

import com.mideto.championsleague.R;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Standing;
import com.mideto.tables.model.Team;
import com.mideto.tables.view.DynamicViewPager;
import com.mideto.tables.view.match.MatchBoard;
import com.mideto.tables.view.match.MatchView;
import com.mideto.tables.view.match.ScoreBlock;
import com.mideto.tables.view.match.ScoreRow;
import com.mideto.tables.view.table.TableView;

import localaws.LocalAwsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 1 to 6 and 10, through the app as it starts: the launcher, its pager, menu and views. */
@RunWith(RobolectricTestRunner.class)
public class TablesActivityTest {

    private TablesActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalAwsServer.start(); // the update that each screen starts goes to the local stand-in
    }

    /**
     * A null season leaves the extra out so the activity's own default applies; each call replaces
     * activity, and later helper calls act on the new screen.
     */
    private void start(Integer season) {
        Intent intent = new Intent();
        if (season != null) intent.putExtra("com.mideto.tables.SEASON", season);
        activity = Robolectric.buildActivity(TablesActivity.class, intent).setup().get();
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Jumps without smooth scrolling, then idles so the page's views and their queued updates are
     * in place before any lookup by tag.
     */
    private void show(int page) {
        ((DynamicViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<MatchView> matches(int page) {
        // findViewWithTag returns null when that page's board is not in the window, and getMatches
        // then throws NullPointerException.
        return ((MatchBoard) root().findViewWithTag("MatchListView" + page)).getMatches();
    }

    private void tap(MatchView view, float x, float y) {
        // Block bounds are relative to the centred match figure, so x is shifted by half the spare
        // width: a 400 px view holding a 300 px figure adds 50. y is used as given.
        float offset = (view.getWidth() - view.getMainMatchFigure().getWidth()) / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point make one tap; both events carry time 0 and no
            // meta state.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + offset, y, 0));
        }
    }

    /** Sets the block one below the value, then raises it with its up button, which reports the edit. */
    private void set(MatchView view, ScoreBlock block, int value) {
        // Example: for a value of 2 the block is set to 1, tapped at its centre, and then tapped 2
        // px above its top, which raises it to 2.
        block.setValue(value - 1);
        tap(view, block.getBounds().centerX(), block.getBounds().centerY());
        tap(view, block.getBounds().centerX(), block.getBounds().top - 2);
    }

    /** Enters a result on the home score, then closes its buttons with the one to its right. */
    private void enter(MatchView view, int home, int away) {
        ScoreBlock block = view.getMainMatchFigure().getScoreRow().getHomeScore();
        // The away score is set quietly before the home edit is reported, so that report already
        // carries the full result.
        view.getMainMatchFigure().getScoreRow().getGuestScore().setValue(away);
        set(view, block, home);
        tap(view, block.getBounds().right + 2, block.getBounds().centerY());
    }

    @Test
    public void startOpensTheSeasonFromTheIntentWithItsPages() {
        start(null);
        // Without the extra, the round of 16 page holds stage 2 matches, while season 2 gives
        // stage 7, so the season does come from the intent.
        show(8);
        assertEquals(2, matches(8).get(0).getMatch().getStage().getId());

        start(2);
        show(8);
        // Season 2 has 12 pages; page 0 is Group A, with 4 teams and 6 matches, one for each pair
        // of teams.
        assertEquals(12, ((DynamicViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Group A", ((DynamicViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        assertEquals(7, matches(8).get(0).getMatch().getStage().getId());
        show(0);
        assertEquals(4, ((TableView) root().findViewWithTag("TableView0")).getTableRows().size());
        assertEquals(6, matches(0).size());
    }

    @Test
    public void groupTableFollowsResultsAndItsTopTwoTakeTheirKnockoutSlots() {
        start(1);
        // Every test that types results first switches edit mode on with menu_mode.
        menu(R.id.menu_mode);
        List<Standing> rows = ((TableView) root().findViewWithTag("TableView0")).getTableRows();
        Team first = rows.get(0).getTeam(), second = rows.get(1).getTeam(), third = rows.get(2).getTeam();

        // 0-2 in the first Group A match: the old second team tops the table with 3 points and the
        // old leader falls to last, so those two teams met in it.
        enter(matches(0).get(0), 0, 2);
        show(4);

        assertSame(second, rows.get(0).getTeam());
        assertEquals(3, rows.get(0).getPoints());
        assertSame(third, rows.get(1).getTeam());
        assertSame(first, rows.get(3).getTeam());
        // The new winner takes the away slot of the first round of 16 match, and the new runner-up
        // takes the home slot of match 14.
        assertSame(second, matches(8).get(0).getMatch().getAwayTeam());
        assertSame(third, matches(8).get(14).getMatch().getHomeTeam());
    }

    @Test
    public void levelTieOpensThePenaltiesAndTheWinnerMovesOn() {
        start(1);
        menu(R.id.menu_mode);
        show(8);
        MatchView firstLeg = matches(8).get(0), secondLeg = matches(8).get(1);
        Team home = firstLeg.getMatch().getAwayTeam();

        // Two 1-1 legs leave the tie level on aggregate, 2-2, and on away goals, one each, which
        // opens the second leg's penalties.
        enter(firstLeg, 1, 1);
        enter(secondLeg, 1, 1);
        ScoreRow penalties = secondLeg.getMainMatchFigure().getScoreRow();
        // the penalty blocks take input only once the level tie has opened them
        penalties.getGuestPenalties().setValue(2);
        set(secondLeg, penalties.getHomePenalties(), 4);

        // 4-2 on penalties for the second leg's home side, which is the first leg's away team,
        // sends that team on as home of the first quarter-final leg and away of the second.
        assertSame(home, matches(9).get(0).getMatch().getHomeTeam());
        assertSame(home, matches(9).get(1).getMatch().getAwayTeam());
    }

    @Test
    public void firstLegEnteredLastOpensThePenaltiesOfASecondLegListedFirst() {
        SQLiteDatabase database = new DatabaseHelper(RuntimeEnvironment.getApplication(), "database", 7).getWritableDatabase();
        // 1 - penalties flips the flag between 0 and 1 for matches 49 and 50, so the second leg is
        // the one listed first on page 8; the database is closed before the activity opens it.
        database.execSQL("UPDATE match SET penalties = 1 - penalties WHERE _id IN (49, 50)");
        database.close();
        start(1);
        menu(R.id.menu_mode);
        show(8);
        MatchView secondLeg = matches(8).get(0);

        enter(secondLeg, 1, 1);
        enter(matches(8).get(1), 1, 1);

        // The row entered first, the second leg, must still open its penalties once the other leg
        // makes the tie level.
        assertTrue(secondLeg.getMainMatchFigure().getScoreRow().isActive());
    }

    @Test
    public void levelAggregateGoesThroughOnAwayGoals() {
        start(1);
        menu(R.id.menu_mode);
        show(8);
        Team firstLegHome = matches(8).get(0).getMatch().getHomeTeam();

        // Aggregate is 2-2 (1+1 against 0+2). The first leg's home side scored one away goal and
        // the other side none, so it goes through as home of the first quarter-final.
        enter(matches(8).get(0), 1, 0);
        enter(matches(8).get(1), 2, 1);

        assertSame(firstLegHome, matches(9).get(0).getMatch().getHomeTeam());
    }

    /** Single matches and first legs 1-0, second legs 0-0, so each tie's first home team goes through. */
    private void play(int page) {
        show(page);
        List<MatchView> views = matches(page);
        for (int i = 0; i < views.size(); i++) {
            // Adjacent views of the same round are the two legs of a tie, and ++i skips the second
            // leg; a lone view such as the final gets a single 1-0.
            boolean twoLegs = i + 1 < views.size() && views.get(i + 1).getMatch().getRound() == views.get(i).getMatch().getRound();
            enter(views.get(i), 1, 0);
            if (twoLegs) enter(views.get(++i), 0, 0);
        }
    }

    /** The season with its round of 16 played and its quarter-finals drawn. */
    private void drawQuarterFinals(int season) {
        start(season);
        menu(R.id.menu_mode);
        // The round of 16 is played before the draw on page 9, so every tie already has a winner.
        play(8);
        show(9);
        activity.findViewById(R.id.btnMakeDraw).performClick();
    }

    private static boolean plays(Team team, Match match) {
        return match.getHomeTeam() == team || match.getAwayTeam() == team;
    }

    @Test
    public void changedRoundOf16WinnerReplacesTheLoserInTheRedrawnQuarterFinal() {
        for (int season = 2; season <= 3; season++) {
            drawQuarterFinals(season);
            activity.findViewById(R.id.btnMakeDraw).performClick(); // and again
            show(8);
            MatchView secondLeg = matches(8).get(1);
            // With the first leg won 1-0 and the second leg 0-0, the second leg's away team is
            // through. Raising the second leg's home score to 2 makes the aggregate 2-1 the other
            // way.
            Team loser = secondLeg.getMatch().getAwayTeam(), winner = secondLeg.getMatch().getHomeTeam();
            Match quarterFinal = null;
            for (MatchView view : matches(9)) {
                // The quarter-final holding the current winner is found before the result changes.
                if (plays(loser, view.getMatch())) quarterFinal = view.getMatch();
            }

            set(secondLeg, secondLeg.getMainMatchFigure().getScoreRow().getHomeScore(), 2);

            assertTrue(plays(winner, quarterFinal));
        }
    }

    @Test
    public void aLevelSemiFinalKeepsItsFinalistWhenARoundOf16WinnerChanges() {
        for (int season = 2; season <= 3; season++) {
            drawQuarterFinals(season);
            play(9);
            play(10);
            // Semi-finals were played 1-0 then 0-0, so the first tie's first-leg home team is the
            // finalist. Then season 2 makes the first leg 0-0 (0-0 on aggregate), and season 3
            // makes the second leg 1-0 (1-1, no away goals for either side).
            Team finalist = matches(10).get(0).getMatch().getHomeTeam();
            // the finalist's semi-final becomes level, with no penalties yet
            enter(matches(10).get(season - 2), season - 2, 0);
            show(8);
            // The finalist went through its round of 16 tie as first-leg home team, so only first
            // legs at even indices are searched; the loop throws if the team is not found.
            int leg = 0;
            while (matches(8).get(leg).getMatch().getHomeTeam() != finalist) leg += 2;
            MatchView secondLeg = matches(8).get(leg + 1);

            set(secondLeg, secondLeg.getMainMatchFigure().getScoreRow().getHomeScore(), 2);

            // The finalist's round of 16 tie is now lost 2-1 on aggregate, yet the level
            // semi-final must keep its final slot.
            assertTrue(plays(finalist, matches(11).get(0).getMatch()));
        }
    }

    @Test
    public void afterAResetTheFixedQuarterFinalBracketFillsAgain() {
        start(1);
        menu(R.id.menu_setting);
        // The restart row clears the season before edit mode is switched on.
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_dialog_restart).performClick();
        menu(R.id.menu_mode);
        show(8);
        // The draw on page 8 refills the round of 16, but the quarter-finals get no draw, so their
        // fixed slots must take the winners on their own.
        activity.findViewById(R.id.btnMakeDraw).performClick();

        play(8);

        assertSame(matches(8).get(0).getMatch().getHomeTeam(), matches(9).get(0).getMatch().getHomeTeam());
    }

    private long[] roundOf16Teams() {
        long[] ids = new long[32];
        for (int leg = 0; leg < 16; leg++) {
            // Home and away ids alternate for each match, so match 3 fills indices 6 and 7.
            ids[2 * leg] = matches(8).get(leg).getMatch().getHomeTeam().getId();
            ids[2 * leg + 1] = matches(8).get(leg).getMatch().getAwayTeam().getId();
        }
        return ids;
    }

    @Test
    public void aNewScreenKeepsTheKnockoutTeamsThatAReorderedGroupGave() {
        start(1);
        menu(R.id.menu_mode);
        enter(matches(0).get(0), 0, 2);
        show(8);
        long[] before = roundOf16Teams();

        // A second screen for season 1 must show the same round of 16 teams, in the same order, as
        // the screen it replaces.
        start(1);
        show(8);

        assertArrayEquals(before, roundOf16Teams());
    }

    @Test
    public void drawButtonShowsOnlyInEditModeOnPagesThatAllowADraw() {
        start(1);
        View button = activity.findViewById(R.id.buttonDraw);
        show(8);
        // Edit mode is off, so the button stays hidden even on the round of 16 page.
        assertEquals(View.INVISIBLE, button.getVisibility());

        menu(R.id.menu_mode);
        assertEquals(View.VISIBLE, button.getVisibility());
        // In season 1 only page 8 shows it; the quarter-final page and a group page keep it
        // hidden.
        show(9);
        assertEquals(View.INVISIBLE, button.getVisibility());
        show(0);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void drawFillsTheRoundOf16ForEverySeasonsStrategy() {
        for (int season = 1; season <= 3; season++) {
            start(season);
            menu(R.id.menu_mode);
            show(4);
            Set<Team> winners = new HashSet<>(), runnersUp = new HashSet<>();
            for (int page = 0; page < 8; page++) {
                List<Standing> rows = ((TableView) root().findViewWithTag("TableView" + page)).getTableRows();
                winners.add(rows.get(0).getTeam());
                runnersUp.add(rows.get(1).getTeam());
            }
            // All 32 round of 16 slots are emptied, so the draw must fill them from the group
            // tables alone.
            for (MatchView view : matches(8)) {
                view.getMatch().setHomeTeam(null);
                view.getMatch().setAwayTeam(null);
            }
            show(8);

            activity.findViewById(R.id.btnMakeDraw).performClick();

            Set<Team> drawn = new HashSet<>();
            for (int leg = 0; leg < 16; leg += 2) {
                Match first = matches(8).get(leg).getMatch(), second = matches(8).get(leg + 1).getMatch();
                assertTrue(runnersUp.contains(first.getHomeTeam()));
                assertTrue(winners.contains(first.getAwayTeam()));
                // Each first leg puts a runner-up at home against a group winner, and the second
                // leg swaps them. 16 distinct teams means each of the 8 winners and 8 runners-up
                // was drawn once.
                assertSame(first.getHomeTeam(), second.getAwayTeam());
                drawn.add(first.getHomeTeam());
                drawn.add(first.getAwayTeam());
            }
            assertEquals(16, drawn.size());
        }
    }

    @Test
    public void drawAfterAnUndecidedRoundOnlyToastsTheUnresolvedPairings() {
        start(2);
        menu(R.id.menu_mode);
        show(9);
        Team before = matches(9).get(0).getMatch().getHomeTeam();

        activity.findViewById(R.id.btnMakeDraw).performClick();

        // No round of 16 tie has a result yet, so all 8 are unresolved; the draw only reports this
        // and leaves the quarter-final slots unchanged.
        assertEquals("8 unresolved pairings", ShadowToast.getTextOfLatestToast());
        assertSame(before, matches(9).get(0).getMatch().getHomeTeam());
    }

    @Test
    public void season3sRoundOf16RedrawKeepsTheGroupResultsAndTheNewDraw() {
        start(3);
        menu(R.id.menu_mode);
        Match played = matches(0).get(0).getMatch();
        enter(matches(0).get(0), 2, 0);
        show(8);

        // Season 3's draw must keep the 2-0 already entered in Group A.
        activity.findViewById(R.id.btnMakeDraw).performClick();

        assertEquals(2, played.getHomeGoals());
        assertNotNull(matches(8).get(0).getMatch().getHomeTeam());
    }

    @Test
    public void settingsDialogRowsToggleTheAwayGoalsRuleResetAndRestyle() {
        start(1);
        menu(R.id.menu_mode);
        enter(matches(0).get(0), 3, 0);

        menu(R.id.menu_setting);
        CheckBox awayGoals = ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_awayGoalsRule);
        // The away goals rule starts checked, and unchecking it lasts: a newly opened dialog shows
        // it unchecked.
        assertTrue(awayGoals.isChecked());
        awayGoals.performClick();
        menu(R.id.menu_setting);
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_awayGoalsRule)).isChecked());

        ShadowDialog.getLatestDialog().findViewById(R.id.setting_dialog_restart).performClick();
        show(4);
        // After the restart, scores are back to -1, knockout slots are empty and the table shows 0
        // points, undoing the 3-0 entered above.
        assertEquals(-1, matches(0).get(0).getMatch().getHomeGoals());
        assertNull(matches(8).get(0).getMatch().getHomeTeam());
        assertEquals(0, ((TableView) root().findViewWithTag("TableView0")).getTableRows().get(0).getPoints());

        menu(R.id.menu_setting);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_dialog_style3).performClick();
        // Style 3 paints the home cell in colorAccent, and choosing it closes the dialog.
        assertEquals(activity.getResources().getColor(R.color.colorAccent),
                matches(3).get(0).getMainMatchFigure().getHomeCell().getPaint().getColor());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void modeToggleKeepsTheCellColoursAndAnOpenPenaltyRow() {
        start(1);
        menu(R.id.menu_mode);
        show(8);
        MatchView firstLeg = matches(8).get(0), secondLeg = matches(8).get(1);
        enter(firstLeg, 1, 1);
        enter(secondLeg, 1, 1);
        menu(R.id.menu_setting);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_dialog_style3).performClick();

        // Switching edit mode off and back on must keep both the style colours and the penalty row
        // that the level tie opened.
        menu(R.id.menu_mode);
        menu(R.id.menu_mode);

        assertEquals(activity.getResources().getColor(R.color.colorAccent),
                secondLeg.getMainMatchFigure().getHomeCell().getPaint().getColor());
        ScoreRow penalties = secondLeg.getMainMatchFigure().getScoreRow();
        penalties.getGuestPenalties().setValue(2);
        set(secondLeg, penalties.getHomePenalties(), 4);
        assertSame(firstLeg.getMatch().getAwayTeam(), matches(9).get(0).getMatch().getHomeTeam());
    }

    @Test
    public void upArrowGoesBack() {
        start(1);

        // android.R.id.home is the up arrow, and handling it finishes the activity.
        menu(android.R.id.home);

        assertTrue(activity.isFinishing());
    }
}
