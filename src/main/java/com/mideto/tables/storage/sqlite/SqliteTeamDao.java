/*
 * Maps Team objects to rows of the SQLite team table and back. toContentValues and update write a
 * team by its _id; get and findByCompetition run raw SQL, and queryTeams and cursorToTeam turn
 * cursor rows into Team objects. Read failures are printed and rethrown as DataException, and each
 * cursor is closed in a finally block.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.model.Team;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.TeamRepository;

import java.util.ArrayList;
import java.util.List;

public class SqliteTeamDao implements TeamRepository {

    private SQLiteDatabase database;

    public SqliteTeamDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Null strings are written as explicit SQL NULLs, while an id of 0 leaves _id out and a
     * federation of 0 or -1 leaves federation out, so an update then keeps the stored federation.
     */
    private ContentValues toContentValues(Team team) {

        ContentValues values = new ContentValues();

        long id = team.getId();
        String name = team.getName();
        String resName = team.getResName();
        String icon = team.getIcon();
        String iconId = team.getResIcon();
        int federation = team.getFederation();

        if (id != 0)
            values.put("_id", id);

        if (name != null)
            values.put("name", name);
        else
            values.putNull("name");

        if (resName != null)
            values.put("resName", resName);
        else
            values.putNull("resName");

        if (icon != null)
            values.put("icon", icon);
        else
            values.putNull("icon");

        if (iconId != null) {
            values.put("resIcon", iconId);
        } else
            values.putNull("resIcon");

        if (federation != 0 && federation != -1)
            values.put("federation", federation);

        return values;
    }

    @Override
    public List<Team> findByCompetition(long competitionId)
            throws DataException {

        // The WHERE on tc.competition drops teams with no link row, so only teams joined to that
        // competition come back; the id is concatenated into the SQL.
        String query = "SELECT  te._id, te.name, te.resName, te.icon, te.resIcon, te.federation FROM team te LEFT JOIN team_competition tc ON tc.team = te._id WHERE tc.competition = "
                + competitionId;
        return queryTeams(query);
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has that id.
     */
    @Override
    public int update(Team team) {

        long id = team.getId();
        return database.update("team",
                toContentValues(team), "_id" + " = " + id, null);
    }

    @Override
    public Team get(Integer id) throws DataException {

        // Returns null when no row has the id; any error while querying or reading is reported as
        // a DataException with an empty message.
        Team team = null;
        String query = "SELECT * FROM team WHERE _id = " + id;
        Cursor result = null;
        try {
            result = database.rawQuery(query, null);
            result.moveToFirst();
            if (result.getCount() > 0)
                team = cursorToTeam(result);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (result != null) result.close();
        }
        return team;
    }

    private List<Team> queryTeams(String query) throws DataException {

        // An empty result gives null rather than an empty list.
        List<Team> teams = null;
        Cursor result = null;
        try {

            result = database.rawQuery(query, null);
            result.moveToFirst();
            if (result.getCount() > 0) {
                teams = new ArrayList<>(result.getCount());
                for (int i = 0; i < result.getCount(); i++) {
                    teams.add(cursorToTeam(result));
                    result.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (result != null) result.close();
        }
        return teams;
    }

    private Team cursorToTeam(Cursor cursor) {

        Team team = new Team();

        // Columns are looked up by name, so a query must select all six team columns, as both
        // queries here do.
        team.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        team.setName(cursor.getString(cursor.getColumnIndex("name")));
        team.setResName(cursor.getString(cursor.getColumnIndex("resName")));
        team.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        team.setResIcon(cursor.getString(cursor.getColumnIndex("resIcon")));
        team.setFederation(cursor.getInt(cursor.getColumnIndex("federation")));
        return team;
    }
}
