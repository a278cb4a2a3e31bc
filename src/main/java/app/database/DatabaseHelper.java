/*
 * Builds and upgrades an SQLite database from SQL scripts stored in the app's assets. onCreate
 * runs a fixed list of scripts in order, and onUpgrade runs one script per version step. Both go
 * through runSqlScript, which opens the asset and hands a reader to executeStatements. That method
 * splits the text at lines ending in ';' and runs each statement. The context given to the
 * constructor is kept only to reach the assets.
 */
package app.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {

   private Context context;

   public DatabaseHelper(Context context, String name, int version) {
        // The null factory makes the helper use the default cursor factory.
        super(context, name, null, version);
        this.context = context;
    }

    /**
     * An asset that cannot be opened or read is logged and skipped rather than thrown, so callers
     * go on to their next script. The reader is closed in finally whether or not execution
     * finished.
     */
    private void runSqlScript(SQLiteDatabase db, Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Log.d("DatabaseHelper", "SQL script file name is empty");
            return;
        }

        Log.d("DatabaseHelper", "Script found. Executing...");
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;

        try {
            InputStream is = assetManager.open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            executeStatements(db, reader);
        } catch (IOException e) {
            Log.e("DatabaseHelper", "IOException:", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("DatabaseHelper", "IOException:", e);
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.e("DatabaseHelper", "onCreate -  database");

        // These scripts run in this order against one database, each one on the schema the earlier
        // ones left.
        runSqlScript(db, context, "database.sql");
        runSqlScript(db, context, "from_1_to_2.sql");
        runSqlScript(db, context, "from_2_to_3.sql");
        runSqlScript(db, context, "from_6_to_7.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.e("DatabaseHelper", "Updating table from " + oldVersion + " to " + newVersion);

        try {
            for (int i = oldVersion; i < newVersion; ++i) {
                // Each step i names one file, so an upgrade from 3 to 5 runs from_3_to_4.sql and
                // then from_4_to_5.sql. A step with no such asset is only logged by runSqlScript,
                // and the loop goes on.
                String migrationName = String.format("from_%d_to_%d.sql", i, (i + 1));
                Log.d("DatabaseHelper", "Looking for migration file: " + migrationName);
                runSqlScript(db, context, migrationName);
            }
        } catch (Exception exception) {
            // A failure in any step ends the loop, and the remaining scripts are skipped. The
            // failure is logged and thrown on, so the upgrade is rolled back and the old version
            // kept, to be upgraded again at the next open.
            Log.e("DatabaseHelper", "Exception running upgrade script:", exception);
            throw exception;
        }
    }

    // Statements are collected line by line and executed once a line ends with ';'.
    private void executeStatements(SQLiteDatabase db, BufferedReader reader) throws IOException {
        String line;
        StringBuilder statement = new StringBuilder();
        // A statement may span several lines. Text after the last line ending in ';' is never
        // executed, and a ';' followed by trailing spaces does not end a statement.
        while ((line = reader.readLine()) != null) {
            statement.append(line).append("\n");
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());
                statement = new StringBuilder();
            }
        }
    }

}
