/*
 * Maps Competition objects to the competition table and reads match_item rows through the
 * SQLiteDatabase it is given. insert and update share buildValues, so both write the same three
 * columns, round, party and stage, and insert adds the _id. get and getMatchItems run
 * parameterised queries, close their cursors through try-with-resources and turn any failure into
 * DataException after printing its stack trace.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.MatchItem;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.DataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "competition" rows, one per season, and the ad slots of their pages in
 * "match_item".
 */
public class DataDao implements DataRepository {

    private SQLiteDatabase database;

    public DataDao(SQLiteDatabase database) {
        this.database = database;
    }

    private ContentValues buildValues(Competition competition) {
        // The model's group goes to the party column and its stage id to stage; get reads them
        // back through setGroup and setStage.
        ContentValues values = new ContentValues();
        values.put("round", competition.getRound());
        values.put("party", competition.getGroup());
        values.put("stage", competition.getStageId());
        return values;
    }

    /**
     * A competition that is already stored is left as it is.
     */
    @Override
    public void insert(Competition competition) {
        ContentValues values = buildValues(competition);
        // _id comes from the model, not from SQLite, so the caller's id becomes the stored key.
        values.put("_id", competition.getId());
        // insertWithOnConflict returns -1 when the row is skipped; this method returns nothing, so
        // use update to change a stored competition.
        database.insertWithOnConflict("competition", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public int update(Competition competition) {
        // Returns the number of rows changed, 0 when no row has this id.
        return database.update("competition", buildValues(competition), "_id = ?",
                new String[]{String.valueOf(competition.getId())});
    }

    /**
     * Returns null when no competition has this id. Failures become DataException.
     */
    @Override
    public Competition get(Integer id) throws DataException {
        Competition competition = null;
        // The id is bound as an argument, not concatenated into the SQL, and the cursor closes
        // when the block ends, also on an exception.
        try (Cursor cursor = database.rawQuery("SELECT * FROM competition WHERE _id = ?",
                new String[]{String.valueOf(id)})) {
            // Only the first row is read; with no row, competition stays null.
            if (cursor.moveToFirst()) {
                competition = new Competition();
                competition.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                competition.setRound(cursor.getInt(cursor.getColumnIndex("round")));
                competition.setGroup(cursor.getInt(cursor.getColumnIndex("party")));
                // Stage is read as an int into setStage, the same column buildValues fills from
                // getStageId.
                competition.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        }
        return competition;
    }

    @Override
    public List<MatchItem> getMatchItems(long competitionId) throws DataException {
        // An empty list, not null, is returned when the competition has no rows in match_item.
        List<MatchItem> items = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT * FROM match_item WHERE competition = ?",
                new String[]{String.valueOf(competitionId)})) {
            // moveToNext starts before the first row, so every row is visited, the first included.
            while (cursor.moveToNext()) {
                MatchItem item = new MatchItem();
                item.setPage(cursor.getLong(cursor.getColumnIndex("page")));
                item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                item.setAdUnitId(cursor.getString(cursor.getColumnIndex("ad_unit_id")));
                item.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        }
        return items;
    }
}
