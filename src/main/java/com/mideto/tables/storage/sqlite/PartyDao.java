/*
 * Reads and updates rows of the SQLite table party, mapping each to a Party with an id, a name and
 * a resName. findByCompetition and get run a query whose rows fromCursor turns into objects, while
 * update writes a party back through buildValues.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.PartyRepository;
import com.mideto.tables.model.Party;

import java.util.ArrayList;
import java.util.List;

public class PartyDao implements PartyRepository {

    private SQLiteDatabase database;

    public PartyDao(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public List<Party> findByCompetition(long competition) throws DataException {
        String sql = "SELECT g._id, g. resName, g.name FROM party g"
                + " LEFT JOIN party_competition gt ON gt.party = g._id"
                + " WHERE gt.competition = " + competition;

        return queryList(sql);
    }

    @Override
    public int update(Party entity) {
        long id = entity.getId();
        ContentValues values = buildValues(entity);

        return database.update("party", values, "_id = " + id, null);
    }

    /**
     * An id of 0 counts as unset and is left out, while a null name or resName is written as NULL
     * and clears that column.
     */
    private ContentValues buildValues(Party party) {
        ContentValues values = new ContentValues();
        long id = party.getId();
        String name = party.getName();
        String resName = party.getResName();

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

    @Override
    public Party get(Integer id) throws DataException {
        String sql = "SELECT * FROM party WHERE _id = " + id;
        Party party = null;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) party = fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) cursor.close();
        }

        return party;
    }

    /**
     * Adds one Party per row in query order; an empty result returns null rather than an empty
     * list.
     */
    private List<Party> queryList(String sql) throws DataException {
        List<Party> parties = null;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                parties = new ArrayList<>();

                for (int i = 0; i < cursor.getCount(); i++) {
                    Party party = fromCursor(cursor);
                    parties.add(party);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) cursor.close();
        }

        return parties;
    }

    private Party fromCursor(Cursor cursor) {
        Party party = new Party();

        party.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        party.setName(cursor.getString(cursor.getColumnIndex("name")));
        party.setResName(cursor.getString(cursor.getColumnIndex("resName")));

        return party;
    }
}
