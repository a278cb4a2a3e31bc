/*
 * Builds a MatchView for the first match of stage 2 in competition 1, styled with style_1, and
 * checks its layout, drawn texts, header colour and touch handling. It also checks Header1's two
 * click areas and TableView's row order. Drawn text is read back from Robolectric's ShadowCanvas,
 * which records each drawText call. Taps are sent as DOWN and UP MotionEvent pairs. Before each
 * test, setUp puts the view in mode 2, collects every callback in reported, and measures the view
 * at 480 px wide.
 */
package com.mideto.tables.view.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.database.DatabaseHelper;
import app.style.StyleManager;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Standing;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.table.TableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The match and table views, built from the shipped data with the app's style set. */
@RunWith(RobolectricTestRunner.class)
public class MatchViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StyleManager styles = new StyleManager(context);
    private DataSourceProvider provider;
    private Match firstLeg;
    private MatchView view;
    /**
     * Every view that the callback reports, in order of arrival.
     */
    private final List<MatchView> reported = new ArrayList<>();

    @Before
    public void setUp() {
        provider = new DataSourceProvider(new DatabaseHelper(context, "database", 7).getWritableDatabase());
        Competition competition = new Competition();
        competition.setId(1);
        // Unlike in DataSourceProviderTest, the competition is only inserted, with no stage set
        // and no update.
        provider.insertCompetition(competition);
        firstLeg = provider.getStage(2).getMatches().get(0);
        StyleSet style = styles.loadStyleSet("style_1");
        // One style value is overridden with blue, so that a test can find that colour on the
        // paint of the stage name.
        style.getValues().put("color_text_header2_mv", Color.BLUE);
        view = new MatchView(context, firstLeg, style);
        view.setMode(2);
        view.setCallback(reported::add);
        // The width is exactly 480 and the height is unspecified, so the view picks its own
        // height. layout then fixes the bounds that the tap helpers read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The texts the view draws, one per line, in drawing order. */
    private String draw(View v) {
        Canvas canvas = new Canvas();
        v.draw(canvas);
        ShadowCanvas shadow = Shadows.shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        // Only drawText calls are collected, one per line, which is the form that dashes()
        // expects.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) texts.append(shadow.getDrawnTextEvent(i).text).append('\n');
        return texts.toString();
    }

    private static int dashes(String drawn) {
        // Counts the lines that hold a lone "-". The -1 limit keeps empty pieces, so n matches
        // always give n + 1 pieces; for example, "-\n-\n" splits into 3 pieces, which is 2 dashes.
        return drawn.split("(?m)^-$", -1).length - 1;
    }

    private void tap(float x, float y) {
        // Taps are placed as if the main figure were centred in the view. x, given relative to the
        // figure, is shifted by half the spare width: with a 480 px view and a 400 px figure, that
        // is 40. y is used as given.
        float offset = (view.getWidth() - view.getMainMatchFigure().getWidth()) / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use time 0 and meta state 0 and hit the same point, so the view receives
            // a complete press and release.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + offset, y, 0));
        }
    }

    private void tapAbove(ScoreBlock block) {
        // Taps the block's centre first, then a point 2 px above its top edge.
        RectF b = block.getBounds();
        tap(b.centerX(), b.centerY());
        tap(b.centerX(), b.top - 2);
    }

    @Test
    public void twoLeggedTieLaysOutAndDrawsItsTeams() {
        String drawn = draw(view);

        // The measured height must reach past the bottom of the main figure.
        assertTrue(view.getHeight() > view.getMainMatchFigure().getBounds().bottom);
        assertTrue(drawn.contains(firstLeg.getHomeTeam().getName()));
        assertTrue(drawn.contains(firstLeg.getAwayTeam().getName()));
        // The view is drawn again on a fresh canvas so that each text's paint can be read.
        // headerColour stays 0 if the stage name is never drawn, and then the blue check fails.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas shadow = Shadows.shadowOf(canvas);
        int headerColour = 0;
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            if (shadow.getDrawnTextEvent(i).text.equals(firstLeg.getStage().getName())) headerColour = shadow.getDrawnTextEvent(i).paint.getColor();
        }
        assertEquals(Color.BLUE, headerColour);
    }

    @Test
    public void eachHeaderCellReportsItsOwnClick() {
        // A bare Header1 is laid out in an empty RectF. Its two click areas are split at the
        // mvHeader1_1_width dimension, and each tap lands 1 px inside one side.
        Header1 header = new Header1(context);
        header.layout(new RectF(), styles.loadStyleSet("style_1"));
        List<String> clicks = new ArrayList<>();
        header.setListener(new Header1.Header1Listener() {
            @Override
            public void onFirstClick() {
                clicks.add("first");
            }

            @Override
            public void onSecondClick() {
                clicks.add("second");
            }
        });
        float firstWidth = context.getResources().getDimension(com.mideto.championsleague.R.dimen.mvHeader1_1_width);

        // Only ACTION_UP is sent, straight to onTouchEvent, and each one must report a click.
        header.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        header.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, firstWidth + 1, 1, 0));

        assertEquals(Arrays.asList("first", "second"), clicks);
    }

    @Test
    public void tappingTheScoreButtonsChangesTheReportedScore() {
        ScoreRow scores = view.getMainMatchFigure().getScoreRow();

        // Five taps in all: home centre, home above, home above again, then guest centre and guest
        // above. The test expects home 1, guest 0 and three reports, the first of them naming this
        // view.
        tapAbove(scores.getHomeScore());
        tap(scores.getHomeScore().getBounds().centerX(), scores.getHomeScore().getBounds().top - 2);
        tapAbove(scores.getGuestScore());

        assertEquals(1, scores.getHomeScore().getValue());
        assertEquals(0, scores.getGuestScore().getValue());
        assertEquals(3, reported.size());
        assertSame(view, reported.get(0));
    }

    @Test
    public void penaltyInputsTakeTapsOnlyOnceActivated() {
        ScoreRow scores = view.getMainMatchFigure().getScoreRow();

        // While inactive, the home penalties keep -1 after the taps and two lone dashes are drawn.
        // After setActive(true) four are drawn, and the same taps bring the value to 0.
        tapAbove(scores.getHomePenalties());
        assertEquals(-1, scores.getHomePenalties().getValue());
        assertEquals(2, dashes(draw(view)));
        // the penalty row is one match-view cell below the score row
        assertEquals(context.getResources().getDimension(com.mideto.championsleague.R.dimen.tbMain_height_matchView),
                scores.getHomePenalties().getBounds().top - scores.getHomeScore().getBounds().top, 0.01f);

        scores.setActive(true);
        assertEquals(4, dashes(draw(view)));
        tapAbove(scores.getHomePenalties());
        assertEquals(0, scores.getHomePenalties().getValue());
    }

    @Test
    public void tableViewShowsItsRowsInOrder() {
        // A reversed copy is used, so a table that ignored the given order and drew the stored
        // order would fail.
        List<Standing> rows = new ArrayList<>(provider.getCompetition().getParties().get(0).getTable().getStandings());
        java.util.Collections.reverse(rows);
        TableView table = new TableView(context, styles.loadStyleSet("style_1"), styles.getTypeface());
        table.setTableRows(rows);
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        table.layout(0, 0, table.getMeasuredWidth(), table.getMeasuredHeight());

        String drawn = draw(table);

        int previous = -1;
        for (Standing row : rows) {
            // indexOf finds each name's first drawn position, and every name must come after the
            // one before it.
            int at = drawn.indexOf(row.getTeam().getName());
            assertTrue(at > previous);
            previous = at;
        }
    }
}
