/*
 * Reads and updates rows of the SQLite table match, each mapped to a Match whose teams,
 * competition, stage, party, city and stadium are stored as ids. findByCompetition and get query
 * rows and turn them into objects through fromCursor. That method resolves those ids against the
 * lists of the Competition given to setTournament, so that call must come first. update goes the
 * other way through buildValues, where -1 and 999 are markers that the put helpers translate
 * before writing.
 */
package com.mideto.tables.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.MatchRepository2;
import com.mideto.tables.model.City;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Stadium;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Team;
import com.mideto.tables.util.PartyLookup;
import com.mideto.tables.util.StageLookup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchDao implements MatchRepository2 {

    private SQLiteDatabase database;
    /**
     * Source of the lists fromCursor searches; null until setTournament is called.
     */
    private Competition tournament;

    public MatchDao(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public List<Match> findByCompetition(Competition competition) throws DataException {
        String sql = "SELECT * FROM match WHERE competition = " + competition.getId();
        return queryList(sql);
    }

    @Override
    public int update(Match entity) {
        ContentValues values = buildValues(entity);
        return database.update("match", values,"_id" + "=" + entity.getId(),null);
    }

    /**
     * home, away, competition, city and stadium are dereferenced without a null check, so a match
     * missing any of them throws a NullPointerException here. Only a null stage or party is
     * allowed, giving -1 and leaving that column unchanged.
     */
    private ContentValues buildValues(Match match) {
        ContentValues values = new ContentValues();
        long id = match.getId();
        long home = match.getHomeTeam().getId();
        long away = match.getAwayTeam().getId();
        int scoreHome = match.getHomeGoals();
        int scoreAway = match.getAwayGoals();
        int penaltiesHome = match.getHomePenalties();
        int penaltiesAway = match.getAwayPenalties();
        long timestamp = match.getTime();
        long competition = match.getCompetition().getId();
        long stage = match.getStage() != null ? match.getStage().getId() : -1;
        long party = match.getParty() != null ? match.getParty().getId() : -1;
        long city = match.getCity().getId();
        long stadium = match.getStadium().getId();
        int pairing = match.getRound();
        boolean penalties = match.isSecondLeg();

        putLongIfSet(values, "_id", id);

        // -1 here can only come from a team whose own id is -1, and is written as NULL.
        putLongOrNull(values, "home", home);
        putLongOrNull(values, "away", away);

        // For goals, penalties and pairing, -1 keeps the stored value, 999 is written as -1, and
        // any other number, such as 3, is written as is.
        putIntWithSentinel(values, "g_home", scoreHome);
        putIntWithSentinel(values, "g_away", scoreAway);

        putIntWithSentinel(values, "p_home", penaltiesHome);
        putIntWithSentinel(values, "p_away", penaltiesAway);

        putLongIfSet(values, "time", timestamp);
        putLongIfSet(values, "competition", competition);
        putLongIfSet(values, "stage", stage);
        putLongIfSet(values, "party", party);
        putLongIfSet(values, "city", city);
        putLongIfSet(values, "stadium", stadium);

        putIntWithSentinel(values, "pairing", pairing);

        // The second-leg flag lives in the penalties column, which fromCursor reads back as true
        // only when it holds 1.
        values.put("penalties", penalties);

        return values;
    }

    @Override
    public Match get(Long id) throws DataException {
        String sql = "SELECT * FROM match WHERE _id = " + id;
        Match match = null;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                match = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException("");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return match;
    }

    /**
     * Reads the first row, then calls fromCursor and advances once per counted row, so the list
     * keeps query order with one entry per row; an empty result gives null.
     */
    private List<Match> queryList(String sql) throws DataException {
        List<Match> matches = null;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                matches = new ArrayList<>(cursor.getCount());

                for (int i = 0; i < cursor.getCount(); i++) {
                    matches.add(fromCursor(cursor));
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

        return matches;
    }

    private Match fromCursor(Cursor cursor) {
        Match match = new Match();

        List<Team> teams = tournament.getTeams();
        List<City> cities = tournament.getCities();
        List<Stadium> stadiums = tournament.getStadiums();
        List<Party> parties = tournament.getParties();
        List<Stage> stages = tournament.getStages();

        match.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        match.setHomeTeam(Team.findById(cursor.getLong(cursor.getColumnIndex("home")), teams));
        match.setAwayTeam(Team.findById(cursor.getLong(cursor.getColumnIndex("away")), teams));

        match.setHomeGoals(cursor.getInt(cursor.getColumnIndex("g_home")));
        match.setAwayGoals(cursor.getInt(cursor.getColumnIndex("g_away")));
        match.setHomePenalties(cursor.getInt(cursor.getColumnIndex("p_home")));
        match.setAwayPenalties(cursor.getInt(cursor.getColumnIndex("p_away")));

        // time is stored in seconds
        long timestamp = cursor.getLong(cursor.getColumnIndex("time"));
        // setTime takes the value narrowed to int, while Date wants milliseconds: a stored 90
        // becomes Date(90000), and 0 leaves the date null.
        match.setTime((int) timestamp);
        match.setDate(timestamp != 0 ? new Date(timestamp * 1000) : null);

        match.setParty(PartyLookup.findById(cursor.getLong(cursor.getColumnIndex("party")), parties));
        match.setCity(City.findById(cursor.getLong(cursor.getColumnIndex("city")), cities));
        match.setStadium(Stadium.findById(cursor.getLong(cursor.getColumnIndex("stadium")), stadiums));
        match.setStage(StageLookup.findById(cursor.getLong(cursor.getColumnIndex("stage")), stages));

        match.setRound(cursor.getInt(cursor.getColumnIndex("pairing")));

        match.setSecondLeg(cursor.getInt(cursor.getColumnIndex("penalties")) == 1);

        // number, path and the four identifier columns are only read; buildValues writes none of
        // them, so update never changes them.
        match.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        match.setPath(cursor.getInt(cursor.getColumnIndex("path")));

        match.setHomePartyIdentifier(cursor.getInt(cursor.getColumnIndex("home_party_identifier")));
        match.setAwayPartyIdentifier(cursor.getInt(cursor.getColumnIndex("away_party_identifier")));

        match.setHomeStageIdentifier(cursor.getInt(cursor.getColumnIndex("home_stage_identifier")));
        match.setAwayStageIdentifier(cursor.getInt(cursor.getColumnIndex("away_stage_identifier")));

        return match;
    }

    /**
     * Must run before get or findByCompetition, since fromCursor reads its lists.
     */
    public void setTournament(Competition tournament) {
        this.tournament = tournament;
    }

    /**
     * Writes NULL for -1, clearing the column instead of skipping it like putLongIfSet.
     */
    private void putLongOrNull(ContentValues values, String key, long value) {
        if (value != -1) {
            values.put(key, value);
        } else {
            values.putNull(key);
        }
    }

    private void putLongIfSet(ContentValues values, String key, long value) {
        if (value != -1) {
            values.put(key, value);
        }
    }

    // -1 leaves the column untouched, 999 is written as -1
    private void putIntWithSentinel(ContentValues values, String key, int value) {
        if (value != -1) {
            values.put(key, value != 999 ? value : -1);
        }
    }
}
