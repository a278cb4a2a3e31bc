/*
 * Stores and loads Stadium objects in the stadium table, with stadium_competition linking stadiums
 * to competitions. toContentValues prepares the columns for update. get and findByCompetition run
 * concatenated SQL through a shared cursor-reading routine, which turns each row into a Stadium
 * via fromCursor and wraps any failure in a DataException.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.StadiumRepository;
import com.mideto.tables.model.Stadium;

import java.util.ArrayList;
import java.util.List;

public class StadiumDao implements StadiumRepository {

    private SQLiteDatabase db;

    public StadiumDao(SQLiteDatabase db) {
        this.db = db;
    }


    /**
     * _id is left out when the id is 0. A null name or resName is written as an explicit NULL, so
     * update clears the old value.
     */
    private ContentValues toContentValues(Stadium t) {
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
     * The WHERE tests a stadium_competition column, so only stadiums with a link row for this
     * competition come back, once per link row; the result is null when there are none. The three
     * stadium columns are named because fromCursor reads them by name.
     */
    @Override
    public List<Stadium> findByCompetition(long competitionId) throws DataException {
        String query = "SELECT s._id, s.name, s.resName FROM stadium s LEFT JOIN stadium_competition st ON st." +
                        "stadium = s._id WHERE st.competition = " + competitionId;
        return query(query);
    }

    /**
     * Returns the count of rows changed, which is 0 when no stadium has this id.
     */
    @Override
    public int update(Stadium t) {
        long id = t.getId();

        return db.update("stadium", toContentValues(t), "_id = " + id, null);
    }

    /**
     * Reads only the first row and returns null when the id is absent; errors surface as a
     * DataException after the cursor is closed.
     */
    @Override
    public Stadium get(Integer id) throws DataException {
        String query = "SELECT * FROM stadium WHERE _id = " + id;

        Stadium result = null;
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
     * Gives null rather than an empty list when the query matches nothing; otherwise each row is
     * converted once, in cursor order.
     */
    private List<Stadium> query(String query) throws DataException {
        List<Stadium> result = null;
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

    private Stadium fromCursor(Cursor cursor) {
        Stadium result = new Stadium();
        result.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        result.setName(cursor.getString(cursor.getColumnIndex("name")));
        result.setResName(cursor.getString(cursor.getColumnIndex("resName")));
        return result;
    }
}
