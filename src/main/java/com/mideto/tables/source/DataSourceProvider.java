/*
 * Reads one competition from the local database with everything that hangs from it and keeps it in
 * memory until release. insertCompetition stores the competition, remembers its id and drops any
 * cached copy. The next getCompetition, getMatches or getStage then runs load, which reads the
 * competition, its teams, stadiums, stages and parties, links each party's table rows to the
 * loaded teams and hands every stage the matches whose stage is that Stage object. release empties
 * the cache so the next call reads again.
 */
package com.mideto.tables.source;

import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Standing;
import com.mideto.tables.model.Team;
import com.mideto.tables.storage.repository.MatchRepository2;
import com.mideto.tables.storage.sqlite.DaoFactory;
import com.mideto.tables.util.StageLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored data of the competition that insertCompetition named: its teams, its parties with
 * their tables, its stages with their matches. Everything is read once, on first use, so the same
 * Team objects stand in the tables and in the matches.
 */
public class DataSourceProvider {

    private DaoFactory daoFactory;
    /**
     * Set only by insertCompetition; load reads the competition with this id.
     */
    private long competitionId;
    private Competition competition;
    /**
     * Filled only by load, together with competition; null before the first load and after
     * release.
     */
    private List<Match> matches;

    public DataSourceProvider(SQLiteDatabase database) {
        daoFactory = new DaoFactory(database);
    }

    public DaoFactory getDaoFactory() {
        return daoFactory;
    }

    public void insertCompetition(Competition competition) {
        daoFactory.getCompetitionRepository().insert(competition);
        competitionId = competition.getId();
        // Drops the cached copy so the next read loads the competition just stored, not an earlier
        // one.
        this.competition = null;
    }

    public void updateCompetition(Competition competition) {
        // Writes through to the database but leaves the cached copy as it is; the cache only
        // changes on the next load.
        daoFactory.getCompetitionRepository().update(competition);
    }

    public Competition getCompetition() {
        if (competition == null) {
            load();
        }
        return competition;
    }

    public List<Match> getMatches() {
        // Called for its side effect: it runs load when nothing is cached, and load is what fills
        // matches.
        getCompetition();
        return matches;
    }

    public Stage getStage(long id) {
        // Searches the cached stages; returns null when none has this id.
        return StageLookup.findById(id, getCompetition().getStages());
    }

    public void release() {
        competition = null;
        matches = null;
    }

    private void load() {
        Competition loaded = daoFactory.getCompetitionRepository().get((int) competitionId);
        long id = loaded.getId();

        // Each list becomes an empty one when the DAO finds nothing, so the loops below and
        // callers can iterate without null checks.
        loaded.setTeams(orEmpty(daoFactory.getContestRepository().findByCompetition(id)));
        loaded.setStadiums(orEmpty(daoFactory.getStadiumRepository().findByCompetition(id)));
        loaded.setStages(orEmpty(daoFactory.getStageRepository().findByCompetition(id)));
        loaded.setParties(orEmpty(daoFactory.getPartyRepository().findByCompetition(id)));

        for (Party party : loaded.getParties()) {
            List<Standing> rows = orEmpty(daoFactory.getTableRowRepository().findByPartyAndCompetition(party, loaded));
            for (Standing row : rows) {
                // Rows carry only a team id; here they receive the Team instance from
                // loaded.getTeams().
                row.setTeam(Team.findById(row.getTeamId(), loaded.getTeams()));
                row.setParty(party);
            }
            // Each party's table is a new Group with the party's id and name, holding the rows
            // just read.
            Group table = new Group();
            table.setId(party.getId());
            table.setName(party.getName());
            table.setStandings(rows);
            party.setTable(table);
        }

        MatchRepository2 matchRepository = daoFactory.getMatchRepository();
        // Set before findByCompetition, so the repository holds the loaded competition while it
        // reads the matches.
        matchRepository.setTournament(loaded);
        matches = orEmpty(matchRepository.findByCompetition(loaded));

        for (Stage stage : loaded.getStages()) {
            List<Match> stageMatches = new ArrayList<>();
            // Stages are compared by reference: a match joins a stage only when getStage() is that
            // very Stage object. With 3 stages and 40 matches the list is scanned 3 times, and a
            // match whose stage is another object with the same id lands in none.
            for (Match match : matches)
                if (match.getStage() == stage)
                    stageMatches.add(match);
            stage.setMatches(stageMatches);
        }
        // Assigned only after everything is linked, so a load that throws partway leaves the cache
        // empty and the next call reads again.
        competition = loaded;
    }

    // The DAOs give null, not an empty list, when nothing matches.
    private static <T> List<T> orEmpty(List<T> list) {
        // A fresh list on each empty result, so adding to one never touches another.
        return list != null ? list : new ArrayList<T>();
    }
}
