/*
 * Gives the sync tasks their shared pieces: the context, the handler to report to, the database,
 * one Competition object and a hash key derived from the competition id. isOnline checks for a
 * connected network before remote work. getMatchFromStringArray turns one remote match row into a
 * Match whose team, stage, party, city and stadium are bare objects holding only ids. Both update
 * methods go through updateMatch, which writes the match and then records the part's version in a
 * SharedPreferences editor that the caller has to apply.
 */
package com.mideto.tables.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.mideto.tables.model.City;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Stadium;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Team;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.MatchRepository2;

/**
 * Base of the tasks that bring the local database up to the remote one, for competition 1. The
 * task reports to the handler when it ends.
 */
public abstract class SyncTask implements Runnable {

    protected Context context;
    protected Handler handler;
    protected SQLiteDatabase database;
    /**
     * Every parsed match points to this one object, so all of them share it.
     */
    protected Competition competition = new Competition();
    protected int competitionId = 1;
    /**
     * Computed once from the initial competitionId; changing competitionId later leaves hashkey as
     * it was.
     */
    protected String hashkey = String.valueOf(competitionId);

    public SyncTask(Context context, Handler handler, SQLiteDatabase database) {
        this.context = context;
        this.handler = handler;
        this.database = database;
    }

    protected boolean isOnline() {
        // getActiveNetworkInfo returns null with no active network, hence the null check before
        // isConnected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * A remote match row split into its fields, in the order id, home, away, home goals, away
     * goals, home penalties, away penalties, time, stage, party, city, stadium, pairing and
     * penalties (1 when the match may go to penalties). Scores and the pairing are 999 when there
     * is none; a stage or party of 0 keeps the stored one.
     */
    protected Match getMatchFromStringArray(String[] fields) {
        // Exactly 14 fields are parsed: fewer throw ArrayIndexOutOfBoundsException, a non-numeric
        // one throws NumberFormatException, and extra fields are ignored.
        int[] values = new int[14];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(fields[i]);
        }
        Match match = new Match();
        match.setId(values[0]);
        match.setCompetition(competition);
        // Teams, city and stadium are new objects holding just an id, not the stored ones.
        match.setHomeTeam(new Team());
        match.getHomeTeam().setId(values[1]);
        match.setAwayTeam(new Team());
        match.getAwayTeam().setId(values[2]);
        match.setHomeGoals(values[3]);
        match.setAwayGoals(values[4]);
        match.setHomePenalties(values[5]);
        match.setAwayPenalties(values[6]);
        match.setTime(values[7]);
        // Example: a row with stage 3 and party 0 gets a Stage with id 3 and no Party set.
        if (values[8] != 0) {
            match.setStage(new Stage());
            match.getStage().setId(values[8]);
        }
        if (values[9] != 0) {
            match.setParty(new Party());
            match.getParty().setId(values[9]);
        }
        match.setCity(new City());
        match.getCity().setId(values[10]);
        match.setStadium(new Stadium());
        match.getStadium().setId(values[11]);
        // Field 12, the pairing, is stored through setRound.
        match.setRound(values[12]);
        // Field 13 goes to setSecondLeg: only 1 makes it true, any other number false.
        match.setSecondLeg(values[13] == 1);
        return match;
    }

    /**
     * Group-stage and final-stage updates behave the same; they differ only in the key and version
     * the caller passes.
     */
    protected void updateGroupStageMatches(MatchRepository2 repository, Match match, SharedPreferences.Editor editor,
                                           String prefKey, int version) throws DataException {
        updateMatch(repository, match, editor, prefKey, version);
    }

    protected void updateFinalStageMatches(MatchRepository2 repository, Match match, SharedPreferences.Editor editor,
                                           String prefKey, int version) throws DataException {
        updateMatch(repository, match, editor, prefKey, version);
    }

    /**
     * Writes the match, then puts the version of its part in the editor, for the commit at the end
     * of the run; a match that is not stored is an error and records nothing.
     */
    private void updateMatch(MatchRepository2 repository, Match match, SharedPreferences.Editor editor,
                             String prefKey, int version) throws DataException {
        // update returns the number of rows changed, so 0 means no stored row has this match's id.
        if (repository.update(match) == 0) {
            throw new DataException("no match " + match.getId());
        }
        // Reached only after a write that changed a row; nothing is committed here.
        editor.putInt(prefKey, version);
    }
}
