/*
 * Stores and loads Stage objects in the stage table, which is linked to competitions through
 * stage_competition. toContentValues builds the columns for update. Reads use concatenated SQL and
 * one cursor loop that turns rows into Stage objects. Any read failure ends in a DataException
 * after the cursor is closed.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.StageRepository;
import com.mideto.tables.model.Stage;

import java.util.ArrayList;
import java.util.List;

public class StageDao implements StageRepository {


    private SQLiteDatabase db;

    public StageDao(SQLiteDatabase db) {
        this.db = db;
    }


    /**
     * An id of 0 leaves _id out of the values; null names become explicit NULL columns, so update
     * overwrites them.
     */
    private ContentValues toContentValues(Stage t) {
        ContentValues values = new ContentValues();

        long id = t.getId();
        String name = t.getName();
        String resName = t.getResName();

        if (id != 0) {
            values.put("_id", id);
        }

        if (name != null) {
            values.put("name", name);
        } else {
            values.putNull("name");
        }

        if (resName != null) {
            values.put("resName", resName);
        } else {
            values.putNull("resName");
        }
        return values;
    }


    /**
     * Selects every column of both joined tables, and fromCursor picks _id, name and resName by
     * name. Because the WHERE filters on st.competition, stages without a link row for this
     * competition are excluded, and null is returned when none match.
     */
    @Override
    public List<Stage> findByCompetition(long competitionId) throws DataException {
        String s = "SELECT * FROM stage s LEFT JOIN stage_competition st " + "ON st.stage = " + "s._id WHERE " + "st" +
                ".competition = " + competitionId;
        return query(s);
    }

    /**
     * Returns the number of rows changed; 0 means no stage has this id.
     */
    @Override
    public int update(Stage t) {
        long id = t.getId();

        return db.update("stage", toContentValues(t), "_id = " + id, null);
    }

    /**
     * Returns null when no stage has the id; only the first row is converted.
     */
    @Override
    public Stage get(Integer id) throws DataException {
        String query = "SELECT * FROM stage WHERE _id = " + id;

        Stage result = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                result = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Each row is read once, and the cursor moves forward after each conversion; no rows yields
     * null rather than an empty list.
     */
    private List<Stage> query(String query) throws DataException {
        List<Stage> result = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                result = new ArrayList<>(cursor.getCount());
                for (int i = 0; i < cursor.getCount(); i++) {
                    result.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private Stage fromCursor(Cursor cursor) {
        Stage result = new Stage();
        result.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        result.setName(cursor.getString(cursor.getColumnIndex("name")));
        result.setResName(cursor.getString(cursor.getColumnIndex("resName")));
        return result;
    }

}
