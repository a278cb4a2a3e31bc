/*
 * Saves and loads forecasts in the SQLite table forecast, each forecast holding a Match whose
 * teams, competition, stage, party, city and stadium are stored as ids. update flattens a forecast
 * into column values through buildValues. get and findByMatch rebuild one from a row through
 * fromCursor, which resolves those ids against the lists of the Competition passed to
 * setTournament, so that call must come first. The number -1 marks an unset value, and the put
 * helpers decide per column whether it is skipped, written as NULL or written as -1.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.ForecastRepository;
import com.mideto.tables.model.City;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Stadium;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Team;
import com.mideto.tables.util.PartyLookup;
import com.mideto.tables.util.StageLookup;

import java.util.List;

public class ForecastDao implements ForecastRepository {

    private SQLiteDatabase database;
    /**
     * Competition whose team, city, stadium, party and stage lists fromCursor searches; null until
     * setTournament is called.
     */
    private Competition tournament;

    public ForecastDao(SQLiteDatabase database, ForecastRepository helper) {
        this.database = database;
    }

    /**
     * Takes each referenced object's id, or -1 when the reference is null, then lets the helpers
     * store -1 per column. Home, away and the pairing columns become NULL, and goals and penalties
     * are written as -1. _id, time, competition, stage, party, city and stadium are left out, so
     * an update keeps their current values.
     */
    private ContentValues buildValues(Forecast forecast) {
        ContentValues values = new ContentValues();

        Match match = forecast.getMatch();
        long id = forecast.getId();
        // For example a match still waiting for its away team gives away = -1, so the away column
        // is cleared to NULL instead of holding a team id.
        long home = match.getHomeTeam() != null ? match.getHomeTeam().getId() : -1;
        long away = match.getAwayTeam() != null ? match.getAwayTeam().getId() : -1;
        int scoreHome = match.getHomeGoals();
        int scoreAway = match.getAwayGoals();
        int penaltiesHome = match.getHomePenalties();
        int penaltiesAway = match.getAwayPenalties();
        long timestamp = match.getTime();
        long competition = match.getCompetition() != null ? match.getCompetition().getId() : -1;
        long stage = match.getStage() != null ? match.getStage().getId() : -1;
        long party = match.getParty() != null ? match.getParty().getId() : -1;
        long city = match.getCity() != null ? match.getCity().getId() : -1;
        long stadium = match.getStadium() != null ? match.getStadium().getId() : -1;
        int homeWinnerPairing = forecast.getHomeOrigin();
        int awayWinnerPairing = forecast.getAwayOrigin();
        int pairing = match.getRound();

        putLongIfSet(values, "_id", id);

        if (home != -1) {
            values.put("home", home);
        } else {
            values.putNull("home");
        }

        if (away != -1) {
            values.put("away", away);
        } else {
            values.putNull("away");
        }

        putIntOrDefault(values, "g_home", scoreHome);
        putIntOrDefault(values, "g_away", scoreAway);
        putIntOrDefault(values, "p_home", penaltiesHome);
        putIntOrDefault(values, "p_away", penaltiesAway);

        putLongIfSet(values, "time", timestamp);
        putLongIfSet(values, "competition", competition);
        putLongIfSet(values, "stage", stage);
        putLongIfSet(values, "party", party);
        putLongIfSet(values, "city", city);
        putLongIfSet(values, "stadium", stadium);

        putNullableInt(values, "pairing", pairing);
        putNullableInt(values, "home_winner_pairing", homeWinnerPairing);
        putNullableInt(values, "away_winner_pairing", awayWinnerPairing);

        return values;
    }

    /**
     * Returns -1 without touching the database when the forecast or the database is null;
     * otherwise returns how many rows with the forecast's _id were changed, 0 if none.
     */
    @Override
    public int update(Forecast entity) {

        if (entity == null || database == null) {
            return -1;
        }

        ContentValues values = buildValues(entity);

        return database.update(
                "forecast",
                values,
                "_id" + "=" + entity.getId(),
                null
        );
    }

    /**
     * Returns the forecast whose _id matches, or null when no row does. Any failure, a missing
     * tournament included, is printed and rethrown as DataException with an empty message, and the
     * cursor is closed in every case.
     */
    @Override
    public Forecast get(Integer id) throws DataException {
        String sql = "SELECT * FROM forecast WHERE _id = " + id;
        Cursor cursor = null;
        Forecast forecast = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            // The count check keeps fromCursor from reading when the query returned no row.
            if (cursor.getCount() > 0) {
                forecast = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return forecast;
    }

    /**
     * Selects by the match column rather than _id; when several forecasts share a match only the
     * first row returned is used, and the null and exception rules are those of get.
     */
    @Override
    public Forecast findByMatch(long matchId) {
        String sql = "SELECT * FROM forecast WHERE match = " + matchId;
        Cursor cursor = null;
        Forecast forecast = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                forecast = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return forecast;
    }

    @Override
    public void setTournament(Competition tournament) {
        this.tournament = tournament;
    }

    /**
     * Builds a Forecast with state 1 around a new Match filled from the same row, turning the
     * team, party, city, stadium and stage ids back into objects by searching the tournament
     * lists.
     */
    private Forecast fromCursor(Cursor cursor) {
        Forecast forecast = new Forecast();
        forecast.setState(1L);

        Match match = new Match();

        List<Team> teams = tournament.getTeams();
        List<City> cities = tournament.getCities();
        List<Stadium> stadiums = tournament.getStadiums();
        List<Party> parties = tournament.getParties();
        List<Stage> stages = tournament.getStages();

        forecast.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        // The match column is read here but not written by buildValues, so update leaves it as
        // stored.
        match.setId(cursor.getInt(cursor.getColumnIndex("match")));
        match.setHomeTeam(Team.findById(cursor.getLong(cursor.getColumnIndex("home")), teams));
        match.setAwayTeam(Team.findById(cursor.getLong(cursor.getColumnIndex("away")), teams));

        match.setHomeGoals(cursor.getInt(cursor.getColumnIndex("g_home")));
        match.setAwayGoals(cursor.getInt(cursor.getColumnIndex("g_away")));
        match.setHomePenalties(cursor.getInt(cursor.getColumnIndex("p_home")));
        match.setAwayPenalties(cursor.getInt(cursor.getColumnIndex("p_away")));

        match.setTime(cursor.getLong(cursor.getColumnIndex("time")));

        match.setParty(PartyLookup.findById(cursor.getLong(cursor.getColumnIndex("party")), parties));
        match.setCity(City.findById(cursor.getLong(cursor.getColumnIndex("city")), cities));
        match.setStadium(Stadium.findById(cursor.getLong(cursor.getColumnIndex("stadium")), stadiums));
        match.setStage(StageLookup.findById(cursor.getLong(cursor.getColumnIndex("stage")), stages));

        // NULL, which buildValues writes for -1, is read back as -1.
        match.setRound(getNullableInt(cursor, "pairing"));
        forecast.setHomeOrigin(getNullableInt(cursor, "home_winner_pairing"));
        forecast.setAwayOrigin(getNullableInt(cursor, "away_winner_pairing"));

        forecast.setMatch(match);

        return forecast;
    }

    // -1 marks an unset value and is stored as NULL
    private void putNullableInt(ContentValues values, String key, int value) {
        if (value != -1) {
            values.put(key, value);
        } else {
            values.putNull(key);
        }
    }

    /**
     * Reverses putNullableInt: a NULL column reads as -1 and any other value as itself, so a
     * stored 4 comes back as 4.
     */
    private int getNullableInt(Cursor cursor, String key) {
        int index = cursor.getColumnIndex(key);
        return cursor.isNull(index) ? -1 : cursor.getInt(index);
    }

    /**
     * Leaves the key out for -1, so on update the column keeps what the row holds; a match without
     * a stage leaves the stage column unchanged.
     */
    private void putLongIfSet(ContentValues values, String key, long value) {
        if (value != -1) {
            values.put(key, value);
        }
    }

    /**
     * Writes the value as given in both branches, so -1 is stored as -1 and not as NULL; 2 goals
     * are stored as 2.
     */
    private void putIntOrDefault(ContentValues values, String key, int value) {
        if (value != -1) {
            values.put(key, value);
        } else {
            values.put(key, -1);
        }
    }
}
