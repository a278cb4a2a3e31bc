/*
 * Checks, on a Robolectric SQLite database built by DatabaseHelper, that DataSourceProvider loads
 * each season's groups, stages and matches. It also checks that a forecast written through the DAO
 * factory's repository reads back through a second provider, and that a query on a closed database
 * throws DataException. Every test first calls provider(season), which registers a competition
 * before anything is read from the shared database field.
 */
package com.mideto.tables.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Standing;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.ForecastRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The season data, as the screen loads it through DataSourceProvider from the shipped assets. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceProviderTest {

    /**
     * JUnit makes a new instance for each test, so each test opens its own helper and gets its own
     * field, and closing it in one test leaves the other tests' fields open.
     */
    private final SQLiteDatabase database =
            new DatabaseHelper(RuntimeEnvironment.getApplication(), "database", 7).getWritableDatabase();

    /**
     * Stores a competition whose id is the season and whose stage is 2, first inserting it and
     * then updating it. Later reads go through this competition, so provider(2) is expected to
     * give stages 6 to 10.
     */
    private DataSourceProvider provider(int season) {
        DataSourceProvider provider = new DataSourceProvider(database);
        Competition competition = new Competition();
        competition.setId(season);
        competition.setStage(2);
        provider.insertCompetition(competition);
        provider.updateCompetition(competition);
        return provider;
    }

    @Test
    public void seasonsLoadEightGroupsOfFourAndTheirStagesWithMatches() {
        // Row season - 1 holds the expected stage ids and match counts. For example, season 1
        // holds stages 1 to 5 with 48, 16, 8, 4 and 1 matches.
        int[][] stageIds = {{1, 2, 3, 4, 5}, {6, 7, 8, 9, 10}};
        int[][] matchCounts = {{48, 16, 8, 4, 1}, {48, 16, 4, 2, 1}};
        for (int season = 1; season <= 2; season++) {
            Competition competition = provider(season).getCompetition();

            assertEquals(8, competition.getParties().size());
            for (Party party : competition.getParties()) {
                assertEquals(4, party.getTable().getStandings().size());
                for (Standing standing : party.getTable().getStandings()) assertNotNull(standing.getTeam());
            }
            // Only the first five stages in list order are read and compared.
            int[] ids = new int[5], counts = new int[5];
            for (int i = 0; i < 5; i++) {
                Stage stage = competition.getStages().get(i);
                // The id is narrowed to int so that assertArrayEquals can compare it with the int
                // rows above.
                ids[i] = (int) stage.getId();
                counts[i] = stage.getMatches().size();
            }
            assertArrayEquals(stageIds[season - 1], ids);
            assertArrayEquals(matchCounts[season - 1], counts);
        }
    }

    @Test
    public void knockoutLegsShareTheirTieNumberAndTheSecondLegIsMarked() {
        Stage roundOf16 = provider(1).getStage(2);
        // In season 1, matches at indexes 2 and 3 of stage 2 are expected to be the two legs of
        // one tie: both have round 2, only the second is flagged, and the home side of the first
        // is the away side of the second.
        Match first = roundOf16.getMatches().get(2), second = roundOf16.getMatches().get(3);

        assertEquals(2, first.getRound());
        assertEquals(2, second.getRound());
        assertEquals(false, first.isSecondLeg());
        assertEquals(true, second.isSecondLeg());
        assertEquals(first.getHomeTeam().getId(), second.getAwayTeam().getId());
    }

    @Test
    public void forecastWrittenThroughTheDaoComesBack() {
        DataSourceProvider provider = provider(1);
        // The first match of stage 3, whose stored forecast is expected to have home origin 1.
        Match match = provider.getStage(3).getMatches().get(0);
        ForecastRepository forecasts = provider.getDaoFactory().getForecastRepository();
        // The competition is set on the repository before any findByMatch, and the same is done
        // for the second repository below.
        forecasts.setTournament(provider.getCompetition());

        Forecast forecast = forecasts.findByMatch(match.getId());
        assertEquals(1, forecast.getHomeOrigin());
        forecast.getMatch().setHomeGoals(3);
        forecast.getMatch().setAwayGoals(1);
        // The home team is also replaced with the competition's fifth team, so the read-back
        // checks a stored team as well as the goals.
        forecast.getMatch().setHomeTeam(provider.getCompetition().getTeams().get(4));
        forecasts.update(forecast);

        // A second call builds a new provider and repository on the same database, so the values
        // checked below come from that second provider's findByMatch and not from the objects
        // changed above.
        ForecastRepository reread = provider(1).getDaoFactory().getForecastRepository();
        // It is given the first provider's competition, so the expected team at the end comes from
        // the same competition object.
        reread.setTournament(provider.getCompetition());
        Match stored = reread.findByMatch(match.getId()).getMatch();
        assertEquals(3, stored.getHomeGoals());
        assertEquals(1, stored.getAwayGoals());
        assertEquals(provider.getCompetition().getTeams().get(4), stored.getHomeTeam());

        // a group match has no tie number, and writing its forecast back keeps it so
        forecasts.update(forecasts.findByMatch(1));
        // Match id 1 is expected to be a group match: after the update through the first
        // repository, the second reads its round as -1.
        assertEquals(-1, reread.findByMatch(1).getMatch().getRound());
    }

    @Test
    public void failingQuerySurfacesAsDataException() {
        DataSourceProvider provider = provider(1);
        // Closing the shared database makes the next query fail, and assertThrows passes only if
        // DataException or a subclass of it comes out.
        database.close();

        assertThrows(DataException.class, () -> provider.getDaoFactory().getStageRepository().findByCompetition(1));
    }
}
