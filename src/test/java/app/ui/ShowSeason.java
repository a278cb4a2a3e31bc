/*
 * Opens TablesActivity for one season under Robolectric and prints its toolbar title, tabs, first
 * group table and first match list to standard output. It then renders the whole window into a PNG
 * file. The season is read twice from the same system property, which keeps the intent and the
 * printed heading in step. Native graphics mode is what lets root.draw produce real pixels for the
 * saved picture.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mideto.championsleague.R;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Standing;
import com.mideto.tables.view.match.MatchView;
import com.mideto.tables.view.table.TableView;

import localaws.LocalAwsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not part of the suite): Robolectric stands in for the device, launches the
 * launcher for the season in -Dseason (1 without it), prints what the screen shows and saves a
 * picture of the window as target/season.png. The screen's remote update goes to the local
 * stand-in server, which serves the item of the file in -Ddynamodb.tables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowSeason {

    @Test
    public void show() throws Exception {
        LocalAwsServer.start();
        Intent intent = new Intent().putExtra("com.mideto.tables.SEASON", Integer.getInteger("season", 1));
        TablesActivity activity = Robolectric.buildActivity(TablesActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();

        out.append(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()).append(" ")
                .append(Integer.getInteger("season", 1)).append(": ").append(activity.getSupportActionBar().getTitle()).append("\nTabs:");
        // The tab strip is taken as the first child of pager_tabs, and each of its children is
        // cast to TextView, so any other kind of child throws ClassCastException.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pager_tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) out.append(" | ").append(((TextView) tabs.getChildAt(i)).getText());
        out.append('\n');

        TableView table = root.findViewWithTag("TableView0");
        for (Standing row : table.getTableRows()) {
            // Names are left-aligned in 12 characters, and %+d always prints a sign on the goal
            // difference, as in +3, -2 or +0.
            out.append(String.format("  %-12s P%d W%d D%d L%d %d:%d %+d  %d pts%n", row.getTeam().getName(), row.getPlayed(),
                    row.getWins(), row.getDraws(), row.getLosses(), row.getGoalsFor(), row.getGoalsAgainst(),
                    row.getGoalDifference(), row.getPoints()));
        }
        ViewGroup board = root.findViewWithTag("MatchListView0");
        for (int i = 0; i < board.getChildCount(); i++) {
            Match m = ((MatchView) board.getChildAt(i)).getMatch();
            out.append(String.format("  %s %s - %s %s%n", m.getHomeTeam().getName(), score(m.getHomeGoals()),
                    score(m.getAwayGoals()), m.getAwayTeam().getName()));
        }
        System.out.println(out);

        // createBitmap throws IllegalArgumentException if the window has a width or height of
        // zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException; PNG is lossless, so the quality of 100 is ignored.
        try (FileOutputStream file = new FileOutputStream(new File("target", "season.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    private static String score(int goals) {
        // A negative count stands for a match with no result: -1 prints as "-", while 0 prints as
        // "0".
        return goals < 0 ? "-" : String.valueOf(goals);
    }
}
