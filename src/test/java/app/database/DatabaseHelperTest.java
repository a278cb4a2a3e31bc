/*
 * Robolectric tests for the app's database helper: each opens a helper at version 7 and inspects
 * the result through schema, which maps every table to its sorted column names. One test checks a
 * fresh database. One builds a version-1 database from the asset script and checks that it is
 * upgraded to the same schema as a fresh one. The last checks that a failing upgrade step leaves
 * the stored version at 1.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.TreeSet;

/** Jobs 1 and 9: the schema comes from the asset scripts, on a fresh install and on an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshDatabaseHoldsWhatTheDaosRead() {
        // Only the listed columns must exist, so extra columns do not fail this test; only
        // stage_competition is checked exactly.
        Map<String, TreeSet<String>> schema = schema(new DatabaseHelper(context, "database", 7).getWritableDatabase());

        assertTrue(schema.get("match").containsAll(Arrays.asList("home", "away", "g_home", "p_away", "pairing",
                "penalties", "number", "path", "home_party_identifier", "away_stage_identifier")));
        assertTrue(schema.get("forecast").containsAll(Arrays.asList("match", "home_winner_pairing", "away_winner_pairing")));
        assertTrue(schema.get("table_row").containsAll(Arrays.asList("mp", "w", "d", "l", "gf", "ga", "gd", "pts", "pos",
                "team_party_identifier")));
        assertTrue(schema.get("page").containsAll(Arrays.asList("type", "stage", "party", "pos", "draw_active")));
        assertTrue(schema.keySet().containsAll(Arrays.asList("team", "team_competition", "party", "party_competition",
                "party_team", "stage", "stage_competition", "stadium", "stadium_competition", "competition", "match_item")));
        // StageDao selects * over the join, so the link table must not shadow the stage's columns.
        assertEquals(new TreeSet<>(Arrays.asList("stage", "competition")), schema.get("stage_competition"));
    }

    @Test
    public void versionOneDatabaseIsSteppedUpToTheSameSchema() throws Exception {
        // The file is created directly, without the helper, so the helper later finds an existing
        // database to upgrade.
        SQLiteDatabase old = context.openOrCreateDatabase("database", Context.MODE_PRIVATE, null);
        try (InputStream in = context.getAssets().open("database.sql")) {
            // The \A delimiter reads the whole asset as one token, which is then split into
            // statements at each semicolon; blank pieces, such as the text after the last
            // semicolon, are skipped.
            for (String statement : new Scanner(in).useDelimiter("\\A").next().split(";")) {
                if (!statement.trim().isEmpty()) old.execSQL(statement);
            }
        }
        // Marking the file as version 1 makes the helper run every upgrade step from 1 to 7 when
        // it opens it.
        old.setVersion(1);
        old.close();

        SQLiteDatabase upgraded = new DatabaseHelper(context, "database", 7).getWritableDatabase();

        assertEquals(7, upgraded.getVersion());
        // A fresh database under another name supplies the expected schema; TreeMap and TreeSet
        // make the comparison ignore table and column order.
        assertEquals(schema(new DatabaseHelper(context, "fresh", 7).getWritableDatabase()), schema(upgraded));
        // the step to version 2 gives every match its forecast
        assertEquals(count(upgraded, "match"), count(upgraded, "forecast"));
    }

    @Test
    public void failedUpgradeStepKeepsTheOldVersion() {
        SQLiteDatabase old = context.openOrCreateDatabase("database", Context.MODE_PRIVATE, null);
        old.setVersion(1); // no tables: the step to version 2 copies from a match table that isn't there
        old.close();

        // SQLiteOpenHelper runs the upgrade in one transaction and writes the new version only at
        // its end, so the thrown error leaves version 1 stored.
        assertThrows(SQLiteException.class, () -> new DatabaseHelper(context, "database", 7).getWritableDatabase());

        assertEquals(1, context.openOrCreateDatabase("database", Context.MODE_PRIVATE, null).getVersion());
    }

    private static long count(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    private static Map<String, TreeSet<String>> schema(SQLiteDatabase db) {
        Map<String, TreeSet<String>> tables = new TreeMap<>();
        // android_metadata is left out because the platform adds it to the databases it creates,
        // outside the asset scripts.
        try (Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata'", null)) {
            while (t.moveToNext()) {
                TreeSet<String> columns = new TreeSet<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + t.getString(0) + ")", null)) {
                    while (c.moveToNext()) columns.add(c.getString(1));
                }
                tables.put(t.getString(0), columns);
            }
        }
        return tables;
    }
}
