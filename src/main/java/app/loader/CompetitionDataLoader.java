/*
 * Builds the inherited group and forecast lists from a data source provider. Each party becomes a
 * Group that holds new copies of its standings, and each copy points back at that party. Each
 * match from the provider is then looked up as a stored forecast for the competition. The
 * forecast's match gets the provider's schedule and state fields copied in before the forecast is
 * kept.
 */
package app.loader;

import android.content.Context;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Standing;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.ForecastRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Objet permettant de charger les groupes et les pronostics d'une compétition. Cette classe hérite de {@link MatchManager}
 */
public class CompetitionDataLoader extends MatchManager {

    public CompetitionDataLoader(Context context, DataSourceProvider dataSourceProvider) {
        super(context, dataSourceProvider);

        // Groups are added in the order the provider lists its parties, and the list is sized to
        // the party count up front.
        List<Party> parties = dataSourceProvider.getCompetition().getParties();

        int partyCount = dataSourceProvider.getCompetition().getParties().size();

        this.groups = new ArrayList<>(partyCount);
        List<Standing> standings;
        List<Standing> fromStandings;
        Group group;
        Standing fromStanding;
        Standing standing;
        for (Party party : parties){
            group = new Group();
            group.setId(party.getId());
            standings = new ArrayList<>();
            //récupère la Liste des standings
            fromStandings = party.getTable().getStandings();

            group.setName(party.getName());

            //Ensuite pour chaque Standing
            for (int i = 0 ; i < fromStandings.size(); i++){
                fromStanding = fromStandings.get(i);
                // A new Standing is built for each source row instead of reusing it, and its party
                // is set to the loop's party, so each copy points at the group it sits in.
                standing = new Standing(null);
                standing.setId(fromStanding.getId());
                standing.setCompetitionId(fromStanding.getCompetitionId());
                standing.setNumber(fromStanding.getNumber());
                standing.setParty(party);
                standing.setTeam(fromStanding.getTeam());
                standing.setGoalDifference(fromStanding.getGoalDifference());
                standing.setRanking(fromStanding.getRanking());
                standing.setPlayed(fromStanding.getPlayed());
                standing.setWins(fromStanding.getWins());
                standing.setDraws(fromStanding.getDraws());
                standing.setGoalsFor(fromStanding.getGoalsFor());
                standing.setLosses(fromStanding.getLosses());
                standing.setGoalsAgainst(fromStanding.getGoalsAgainst());
                standing.setPoints(fromStanding.getPoints());
                standings.add(standing);
            }

            group.setStandings(standings);

            this.groups.add(group);
        }

        List<Match> matches1 = dataSourceProvider.getMatches();
        // The capacity equals the provider's match count, but the list can end up shorter, because
        // a match whose forecast lookup throws DataException is skipped.
        this.matches = new ArrayList<>(dataSourceProvider.getMatches().size());

        //Charge tous les forecast
        ForecastRepository forecastRepository = repository.getForecastRepository();
        // The repository is given the competition before any findByMatch call, so every lookup in
        // the loop runs after it is set.
        forecastRepository.setTournament(dataSourceProvider.getCompetition());
        for (Match match : matches1){
            try {
                Forecast forecast  = forecastRepository.findByMatch(match.getId());
                // The stored forecast's match is overwritten field by field with the provider's
                // values, so schedule, stage, party, stadium, matchday and status come from the
                // provider, not from storage.
                forecast.getMatch().setDate(match.getDate());
                forecast.getMatch().setStage(match.getStage());
                forecast.getMatch().setParty(match.getParty());
                forecast.getMatch().setSecondLeg(match.isSecondLeg());
                forecast.getMatch().setStadium(match.getStadium());
                forecast.getMatch().setTime(match.getTime());
                forecast.getMatch().setStatus(match.getStatus());
                forecast.getMatch().setMatchday(match.getMatchday());
                // First leg and winner are copied only when the stage id is 1, 6 or 11; for any
                // other stage the forecast's match keeps its stored values.
                if(match.getStage().getId() == 1 || match.getStage().getId() == 6 || match.getStage().getId() == 11){
                    forecast.getMatch().setFirstLeg(match.getFirstLeg());
                    forecast.getMatch().setWinner(match.getWinner());
                }
                this.matches.add(forecast);
            } catch (DataException e) {
                // The stack trace is printed and the loop goes on with the next match, leaving
                // this one out of the list.
                e.printStackTrace();
            }
        }
    }

}
