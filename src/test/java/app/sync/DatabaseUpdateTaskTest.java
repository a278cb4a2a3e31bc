/*
 * Runs DatabaseUpdateTask against a JSON item served by LocalAwsServer, then checks what the task
 * wrote to a real SQLite database and to the shared preferences. Each test writes an item with
 * publish and runs the task with run. run returns the first message code the task posted to the
 * main-looper handler: 1 for success and 2 for failure in these tests. Results are read back with
 * row and storedVersion. setUp must come first: it clears the static DaoFactory, starts the server
 * and points the dynamodb.tables property at a fresh temp file, which tearDown deletes.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import app.database.DatabaseHelper;

import com.mideto.championsleague.R;
import com.mideto.tables.storage.sqlite.DaoFactory;

import localaws.LocalAwsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** Job 8: the remote update, through the real mapper and client, against the local stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SQLiteDatabase database = new DatabaseHelper(context, "database", 7).getWritableDatabase();
    private final List<Integer> reports = new ArrayList<>();
    /**
     * Messages are queued on the main looper, so they arrive only when run idles it; every code is
     * kept in arrival order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> reports.add(message.what));
    private File remote;

    @Before
    public void setUp() throws Exception {
        DaoFactory.instance = null; // the task's shared factory, left bound to an earlier test's database
        LocalAwsServer.start();
        remote = File.createTempFile("remote", ".json");
        // publish rewrites this same file, so each run is served whatever was written last.
        System.setProperty("dynamodb.tables", remote.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("dynamodb.tables");
        remote.delete();
    }

    private void publish(int version, String tableRow) throws Exception {
        try (FileWriter out = new FileWriter(remote)) {
            // All four version fields get the same number, so a single call makes every stored
            // version either newer or equal at once. The tables array holds the one string passed
            // in, which may carry quotes of its own to form two entries.
            out.write("{\"database_version\": {\"1\": {\"version\": " + version + ", \"versionTables\": " + version
                    + ", \"versionGroupStageMatches\": " + version + ", \"versionFinalStageMatches\": " + version
                    + ", \"tables\": [\"" + tableRow + "\"]"
                    + ", \"groupStageMatches\": [\"1-1-9-2-0-999-999-1700000000-1-1-0-0-999-0\"]"
                    + ", \"finalStageMatches\": [\"77-3-4-999-999-999-999-1700600000-5-0-0-0-1-1\"]}}}");
        }
    }

    private int run() {
        reports.clear();
        new DatabaseUpdateTask(context, handler, database).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Throws IndexOutOfBoundsException if the task posted no message at all.
        return reports.get(0);
    }

    private String row(String sql) {
        try (Cursor cursor = database.rawQuery(sql, null)) {
            cursor.moveToFirst();
            StringBuilder values = new StringBuilder();
            // Only the first row is read, and a null column shows up as the word null.
            for (int i = 0; i < cursor.getColumnCount(); i++) values.append(cursor.getString(i)).append(' ');
            return values.toString().trim();
        }
    }

    private int storedVersion(int key) {
        // 1 is the fallback for an absent key, so reading 1 also means the task never stored that
        // version.
        return context.getSharedPreferences(context.getString(R.string.preferences_file), Context.MODE_PRIVATE)
                .getInt(context.getString(key), 1);
    }

    @Test
    public void newerVersionsWriteTheRowsAndMatchesAndAreStored() throws Exception {
        publish(2, "1,2,3,2,1,0,5,2,3,7");

        assertEquals(1, run());

        assertEquals("2 3 2 1 0 5 2 3 7", row("SELECT pos, mp, w, d, l, gf, ga, gd, pts FROM table_row WHERE competition = 1 AND team_party_identifier = 1"));
        assertEquals("1 9 2 0 1700000000 -1", row("SELECT home, away, g_home, g_away, time, pairing FROM match WHERE _id = 1"));
        assertEquals("3 4 -1 1700600000 1 1", row("SELECT home, away, g_home, time, pairing, penalties FROM match WHERE _id = 77"));
        for (int key : new int[]{R.string.database_key_version, R.string.database_key_table_version,
                R.string.database_key_group_stage_version, R.string.database_key_final_stage_version}) {
            assertEquals(2, storedVersion(key));
        }
    }

    @Test
    public void sameVersionsAgainChangeNothing() throws Exception {
        publish(2, "1,2,3,2,1,0,5,2,3,7");
        run();
        // Same version 2 but a different row: pts stays 7, so an item that is not newer is skipped
        // while the run still reports 1.
        publish(2, "1,1,3,3,0,0,9,0,9,9");

        assertEquals(1, run());

        assertEquals("7", row("SELECT pts FROM table_row WHERE competition = 1 AND team_party_identifier = 1"));
    }

    @Test
    public void noItemABadRowOrOfflineReportsFailure() throws Exception {
        try (FileWriter out = new FileWriter(remote)) {
            out.write("{}");
        }
        assertEquals(2, run());

        publish(2, "1,2,3");
        assertEquals(2, run());
        assertEquals(1, storedVersion(R.string.database_key_version));
        publish(2, "2,2,3,2,1,0,5,2,3,7\", \"1,2,3"); // a good row, then a bad one
        assertEquals(2, run());
        // A good row ahead of the bad one still leaves the table version unstored.
        assertEquals(1, storedVersion(R.string.database_key_table_version));

        // With no active network the version 3 item is never applied, so pts still reads 0 instead
        // of the published 7.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        publish(3, "1,2,3,2,1,0,5,2,3,7");
        assertEquals(2, run());
        assertEquals("0", row("SELECT pts FROM table_row WHERE competition = 1 AND team_party_identifier = 1"));
    }
}
