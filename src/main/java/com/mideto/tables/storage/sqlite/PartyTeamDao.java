/*
 * Reads and updates rows of the SQLite table party_team, each linking a party id and a team id
 * within a competition. findByPartyAndCompetition turns matching rows into PartyTeam objects
 * through fromCursor, and update writes a link back after buildValues has checked it.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.PartyTeamRepository;
import com.mideto.tables.model.PartyTeam;

import java.util.ArrayList;
import java.util.List;

public class PartyTeamDao implements PartyTeamRepository {

    private SQLiteDatabase database;

    public PartyTeamDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Throws a RuntimeException with an empty message when the party or team id is 0, so update
     * fails before touching the database. Otherwise an id of 0 is left out and a competition id of
     * 0 is written as NULL.
     */
    private ContentValues buildValues(PartyTeam link) {
        if (link.getPartyId() == 0 || link.getTeamId() == 0) {
            throw new RuntimeException("");
        }

        ContentValues values = new ContentValues();
        long id = link.getId();
        long party = link.getPartyId();
        long team = link.getTeamId();
        long competition = link.getCompetitionId();

        if (id != 0) {
            values.put("_id", id);
        }

        if (party != 0) {
            values.put("party", party);
        } else {
            values.putNull("party");
        }

        if (team != 0) {
            values.put("team", team);
        } else {
            values.putNull("team");
        }

        if (competition != 0) {
            values.put("competition", competition);
        } else {
            values.putNull("competition");
        }

        return values;
    }

    @Override
    public PartyTeam get(Long id) {
        return null;
    }

    @Override
    public int update(PartyTeam link) {
        long id = link.getId();
        ContentValues values = buildValues(link);

        return database.update("party_team", values, "_id = " + id, null);
    }

    @Override
    public List<PartyTeam> findByPartyAndCompetition(Long party, Long competition) throws DataException {
        String sql = "SELECT * FROM party_team gt "
                + " WHERE gt.party = " + party
                + " AND gt.competition = " + competition;

        return queryList(sql);
    }

    /**
     * Sizes the list to the row count and adds one link per row in query order; an empty result
     * gives null.
     */
    private List<PartyTeam> queryList(String sql) throws DataException {
        List<PartyTeam> teams = null;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                teams = new ArrayList<>(cursor.getCount());

                for (int i = 0; i < cursor.getCount(); i++) {
                    PartyTeam team = fromCursor(cursor);
                    teams.add(team);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) cursor.close();
        }

        return teams;
    }

    /**
     * Reads all four ids as longs, so the query must return the _id, party, team and competition
     * columns.
     */
    private PartyTeam fromCursor(Cursor cursor) {
        PartyTeam link = new PartyTeam();

        link.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        link.setPartyId(cursor.getLong(cursor.getColumnIndex("party")));
        link.setTeamId(cursor.getLong(cursor.getColumnIndex("team")));
        link.setCompetitionId(cursor.getLong(cursor.getColumnIndex("competition")));

        return link;
    }
}
