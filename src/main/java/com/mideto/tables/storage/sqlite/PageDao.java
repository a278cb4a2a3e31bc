/*
 * Maps Draw objects to and from rows of the page table. Writes go through toContentValues, which
 * turns zero ids, type and position into NULL columns. Reads build SQL by concatenating the id or
 * competition id, run it through rawQuery and convert each row with fromCursor. Any failure while
 * reading is printed and rethrown as a DataException with an empty message, and the cursor is
 * closed in every case.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.PageRepository;
import com.mideto.tables.model.Draw;

import java.util.ArrayList;
import java.util.List;

public class PageDao implements PageRepository {
    private SQLiteDatabase db;

    public PageDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * _id is included too, so a Draw whose id is 0 writes a NULL _id; a position of 0 is likewise
     * stored as NULL rather than 0.
     */
    private ContentValues toContentValues(Draw t) {
        ContentValues values = new ContentValues();

        long id = t.getId();
        long competition = t.getCompetitionId();
        long type = t.getType();
        long stage = t.getStageId();
        long party = t.getPartyId();
        int pos = t.getPos();
        boolean isActive = t.isDrawActive();

        putLongOrNull(values, "_id", id);
        putLongOrNull(values, "competition", competition);
        putLongOrNull(values, "type", type);
        putLongOrNull(values, "stage", stage);
        putLongOrNull(values, "party", party);
        putIntOrNull(values, "pos", pos);
        // Written as a boolean; fromCursor treats only a stored 1 as active.
        values.put("draw_active", isActive);
        return values;
    }

    /**
     * Returns null, not an empty list, when the competition has no pages.
     */
    @Override
    public List<Draw> findByCompetition(long competitionId) throws DataException {

        String s = "SELECT * FROM page pa " +
                " WHERE pa.competition = " + competitionId;
        return query(s);
    }

    /**
     * The whole row, _id included, is rewritten from the Draw; returns the number of rows changed,
     * which is 0 when no page has this id.
     */
    @Override
    public int update(Draw t) {

        long id = t.getId();
        ContentValues values = toContentValues(t);

        return db.update("page", values, "_id = " + id, null);
    }


    /**
     * Only the first matching row is read; returns null when no page has the id.
     */
    @Override
    public Draw get(Integer id) throws DataException {

        String query = "SELECT * FROM page WHERE _id = " + id;

        Draw result = null;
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
     * The loop runs getCount times and advances after each read, so every row is converted exactly
     * once; an empty result leaves result null.
     */
    private List<Draw> query(String query) throws DataException {
        List<Draw> result = null;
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

    /**
     * type and pos are read as ints, and the ids as longs, except _id, which is read with getInt.
     */
    private Draw fromCursor(Cursor cursor) {
        Draw result = new Draw();
        result.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        result.setCompetitionId(cursor.getLong(cursor.getColumnIndex("competition")));
        result.setType(cursor.getInt(cursor.getColumnIndex("type")));
        result.setStageId(cursor.getLong(cursor.getColumnIndex("stage")));
        result.setPartyId(cursor.getLong(cursor.getColumnIndex("party")));
        result.setDrawActive(cursor.getInt(cursor.getColumnIndex("draw_active")) == 1);
        result.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
        return result;
    }

    // A zero value is stored as NULL
    private void putLongOrNull(ContentValues values, String key, long value) {
        if (value != 0) {
            values.put(key, value);
        } else {
            values.putNull(key);
        }
    }

    private void putIntOrNull(ContentValues values, String key, int value) {
        if (value != 0) {
            values.put(key, value);
        } else {
            values.putNull(key);
        }
    }

}
