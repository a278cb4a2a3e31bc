/*
 * Hands out SQLite-backed repository objects that all share the one SQLiteDatabase given to the
 * factory. Callers normally go through getInstance, which keeps a single factory in a static
 * field. Each getter builds its DAO on the first call and returns that same object on later calls.
 * reset clears the static field and the database, so the next getInstance call builds a new
 * factory around whatever database it is passed.
 */
package com.mideto.tables.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.mideto.tables.storage.repository.DataRepository;
import com.mideto.tables.storage.repository.ForecastRepository;
import com.mideto.tables.storage.repository.MatchRepository2;
import com.mideto.tables.storage.repository.PageRepository;
import com.mideto.tables.storage.repository.PartyRepository;
import com.mideto.tables.storage.repository.PartyTeamRepository;
import com.mideto.tables.storage.repository.StadiumRepository;
import com.mideto.tables.storage.repository.StageRepository;
import com.mideto.tables.storage.repository.TableRowRepository;
import com.mideto.tables.storage.repository.TeamRepository;

public class DaoFactory {

    /**
     * Holds the factory returned by getInstance; reset sets it back to null.
     */
    public static DaoFactory instance ;
    private SQLiteDatabase database;
    private DataRepository dataRepository;
    private TeamRepository teamRepository2;
    private PartyRepository groupRepository;
    private ForecastRepository forecastRepository;
    private PartyRepository partyRepository;
    private PartyTeamDao partyTeamDao;
    private MatchRepository2 matchRepository2;
    private PageRepository pageRepository;
    private StadiumRepository stadiumRepository;
    private StageRepository stageRepository;
    private TableRowRepository tableRowRepository;
    private TeamRepository teamRepository;

    public DaoFactory(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Only the first call, or the first call after reset, uses its database argument; later calls
     * return the existing factory and ignore the argument, even when it is a different database.
     */
    public static DaoFactory getInstance(SQLiteDatabase database) {
        if (instance == null) {
            instance = new DaoFactory(database);
        }
        return instance;
    }

    /**
     * Returns a DataDao, created on the first call and cached in dataRepository.
     */
    public DataRepository getCompetitionRepository() {
        if (dataRepository == null) {
            dataRepository = new DataDao(database);
        }
        return dataRepository;
    }

    /**
     * Cached apart from getContestRepository, so the two getters return two distinct SqliteTeamDao
     * objects over the same database.
     */
    public TeamRepository getTeamRepository() {
        if (teamRepository2 == null) {
            teamRepository2 = new SqliteTeamDao(database);
        }
        return teamRepository2;
    }

    /**
     * Builds its own PartyDao, separate from the one cached by getPartyRepository; both objects
     * work on the same database.
     */
    public PartyRepository getGroupRepository() {
        if (groupRepository == null) {
            groupRepository = new PartyDao(database);
        }
        return groupRepository;
    }

    /**
     * The DAO is built with null as its second constructor argument.
     */
    public ForecastRepository getForecastRepository() {
        if (forecastRepository == null) {
            forecastRepository = new ForecastDao(database, null);
        }
        return forecastRepository;
    }

    public PartyRepository getPartyRepository() {
        if (partyRepository == null) {
            partyRepository = new PartyDao(database);
        }
        return partyRepository;
    }

    /**
     * Returned through the PartyTeamRepository interface but cached as the concrete PartyTeamDao.
     */
    public PartyTeamRepository getPartyTeamRepository() {
        if (partyTeamDao == null) {
            partyTeamDao = new PartyTeamDao(database);
        }
        return partyTeamDao;
    }

    public MatchRepository2 getMatchRepository() {
        if (matchRepository2 == null) {
            matchRepository2 = new MatchDao(database);
        }
        return matchRepository2;
    }

    public PageRepository getPageRepository() {
        if (pageRepository == null) {
            pageRepository = new PageDao(database);
        }
        return pageRepository;
    }

    public StadiumRepository getStadiumRepository() {
        if (stadiumRepository == null) {
            stadiumRepository = new StadiumDao(database);
        }
        return stadiumRepository;
    }

    public StageRepository getStageRepository() {
        if (stageRepository == null) {
            stageRepository = new StageDao(database);
        }
        return stageRepository;
    }

    public TableRowRepository getTableRowRepository() {
        if (tableRowRepository == null) {
            tableRowRepository = new TableRowDao(database);
        }
        return tableRowRepository;
    }

    public TeamRepository getContestRepository() {
        if (teamRepository == null) {
            teamRepository = new SqliteTeamDao(database);
        }
        return teamRepository;
    }


    /**
     * Clearing instance makes the next getInstance call create a new factory. Because database is
     * nulled, any later getter call on this same object that still has to build its DAO passes
     * null to that DAO.
     */
    public final void reset() {

        instance = null;
        database = null;
        teamRepository = null;
        partyRepository = null;
        stageRepository = null;
        teamRepository2 = null;
        stadiumRepository = null;
        matchRepository2 = null;
        forecastRepository = null;
        groupRepository = null;
    }

}
