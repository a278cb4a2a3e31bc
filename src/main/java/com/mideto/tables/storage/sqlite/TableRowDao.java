/*
 * Persists Standing rows in the table_row table, each holding one team's played, won, drawn, lost,
 * goal and point counts within a party and competition. toContentValues builds the columns for
 * both update and save, skipping any field equal to -1. update matches rows by _id. save matches
 * by competition and team_party_identifier with bound arguments, and fails when nothing matches.
 * Reads concatenate ids into SQL, walk the cursor with fromCursor and return ids rather than
 * linked objects, wrapping read errors in a DataException.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.TableRowRepository;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Standing;

import java.util.ArrayList;
import java.util.List;

public class TableRowDao implements TableRowRepository {

    private SQLiteDatabase db;

    public TableRowDao(SQLiteDatabase db) {
        this.db = db;
    }

    private ContentValues toContentValues(Standing t) {
        ContentValues values = new ContentValues();

        long id = t.getId();
        // A missing team or party becomes -1, which the put helpers leave out, so on update the
        // stored team or party column keeps its old value.
        long teamId = t.getTeam() != null ? t.getTeam().getId() : -1;
        long groupId = t.getParty() != null ? t.getParty().getId() : -1;
        long competitionId = t.getCompetitionId();
        int played = t.getPlayed();
        int won = t.getWins();
        int drawn = t.getDraws();
        int lost = t.getLosses();
        int forG = t.getGoalsFor();
        int againstG = t.getGoalsAgainst();
        int diffG = t.getGoalDifference();
        int points = t.getPoints();
        int pos = t.getRanking();

        // Only -1 is skipped, so zeros, such as an id of 0 or a goal count of 0, are written as 0.
        putLongUnlessUnset(values, "_id", id);
        putLongUnlessUnset(values, "team", teamId);
        putLongUnlessUnset(values, "party", groupId);
        putLongUnlessUnset(values, "competition", competitionId);
        putIntUnlessUnset(values, "mp", played);
        putIntUnlessUnset(values, "w", won);
        putIntUnlessUnset(values, "d", drawn);
        putIntUnlessUnset(values, "l", lost);
        putIntUnlessUnset(values, "gf", forG);
        putIntUnlessUnset(values, "ga", againstG);
        putIntUnlessUnset(values, "pts", points);
        putIntUnlessUnset(values, "pos", pos);

        // A goal difference of 999 is stored as 0
        if (diffG == 999) {
            values.put("gd", 0);
        } else {
            values.put("gd", diffG);
        }


        return values;
    }

    /**
     * The where clause uses _id, and toContentValues also rewrites _id unless it is -1; returns
     * the number of rows changed.
     */
    @Override
    public int update(Standing t) {
        long id = t.getId();

        return db.update("table_row", toContentValues(t), "_id = " + id, null);
    }

    /**
     * Writes a row that has no id, found by its competition and number; DataException when no
     * stored row has them.
     */
    @Override
    public void save(Standing t) throws DataException {
        // toContentValues never sets team_party_identifier, so the matched row keeps its own
        // value.
        ContentValues values = toContentValues(t);
        // Dropping _id keeps the matched row's key unchanged. For competition 7 and number 3, the
        // where arguments become "7" and "3".
        values.remove("_id");
        int rows = db.update("table_row", values, "competition = ? AND team_party_identifier = ?",
                new String[]{String.valueOf(t.getCompetitionId()), String.valueOf(t.getNumber())});
        // Zero rows changed means no stored row has this competition and number, so nothing was
        // written.
        if (rows == 0) {
            throw new DataException("no table row " + t.getNumber());
        }
    }

    /**
     * Returns null when no row has the id; only the first row is converted.
     */
    @Override
    public Standing get(Integer id) throws DataException {
        String query = "SELECT * FROM table_row WHERE _id = " + id;

        Standing result = null;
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

    @Override
    public List<Standing> findByPartyAndCompetition(Party party, Competition competition) throws DataException {
        // party and competition must not be null, since their ids are read directly. Rows come back
        // in ascending pos order, or null when none match.
        final String s = "SELECT * FROM table_row s " +
                " WHERE s.party = " + party.getId() +
                " AND s.competition = " + competition.getId() +
                " ORDER BY pos ASC";

        return query(s);
    }

    /**
     * Returns null, not an empty list, when nothing matches; otherwise the rows keep the order the
     * query produced.
     */
    private List<Standing> query(String query) throws DataException {
        List<Standing> results = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                results = new ArrayList<Standing>(cursor.getCount());
                for (int i = 0; i < cursor.getCount(); i++) {
                    results.add(fromCursor(cursor));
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
        return results;
    }

    private Standing fromCursor(Cursor cursor) {
        // The Standing is constructed with null and receives only the team, party and competition
        // ids, not the objects themselves.
        Standing result = new Standing(null);
        final long teamId = cursor.getLong(cursor.getColumnIndex("team"));
        final long partyId = cursor.getLong(cursor.getColumnIndex("party"));
        final long competitionId = cursor.getLong(cursor.getColumnIndex("competition"));
        // team_party_identifier becomes the Standing's number, the same value save uses to find
        // the row.
        final int participation = cursor.getInt(cursor.getColumnIndex("team_party_identifier"));

        result.setNumber(participation);
        result.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        result.setTeamId(teamId);
        result.setPartyId(partyId);
        result.setCompetitionId(competitionId);
        result.setPlayed(cursor.getInt(cursor.getColumnIndex("mp")));
        result.setWins(cursor.getInt(cursor.getColumnIndex("w")));
        result.setDraws(cursor.getInt(cursor.getColumnIndex("d")));
        result.setLosses(cursor.getInt(cursor.getColumnIndex("l")));
        result.setGoalsFor(cursor.getInt(cursor.getColumnIndex("gf")));
        result.setGoalsAgainst(cursor.getInt(cursor.getColumnIndex("ga")));
        // gd is returned as stored, so a value saved as 999 reads back as 0.
        result.setGoalDifference(cursor.getInt(cursor.getColumnIndex("gd")));
        result.setPoints(cursor.getInt(cursor.getColumnIndex("pts")));
        result.setRanking(cursor.getInt(cursor.getColumnIndex("pos")));

        return result;
    }

    // A value of -1 means unset and is left out
    private void putLongUnlessUnset(ContentValues values, String key, long v) {
        if (v != -1) {
            values.put(key, v);
        }
    }

    private void putIntUnlessUnset(ContentValues values, String key, int v) {
        if (v != -1) {
            values.put(key, v);
        }
    }


}
