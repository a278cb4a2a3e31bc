/*
 * Holds a tournament's groups and match forecasts in memory and writes changes back through the
 * repositories of the data source's DAO factory. Score views feed updateMatchResult, which copies
 * the entered goals and penalties into the matching forecast and saves it, and the grouping
 * methods slice the forecast list by stage and round. Neither list is filled in this class, so
 * both must be assigned before lookups, grouping or saves by view run. Release tears everything
 * down and leaves both lists null.
 */
package com.mideto.tables.presenter;

import android.content.Context;

import com.mideto.tables.model.Forecast;
import com.mideto.tables.model.Group;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Stage;
import com.mideto.tables.model.Standing;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.ForecastRepository;
import com.mideto.tables.storage.repository.TableRowRepository;
import com.mideto.tables.storage.sqlite.DaoFactory;
import com.mideto.tables.view.match.MatchView;

import java.util.ArrayList;
import java.util.List;

public abstract class MatchManager {

    protected DataSourceProvider tournament;
    protected List<Group> groups;
    protected List<Forecast> matches;
    protected DaoFactory repository;

    public MatchManager(Context context, DataSourceProvider tournament) {
        repository = tournament.getDaoFactory();
        this.tournament = tournament;
    }

    /**
     * Linear search by match id; returns null when no forecast matches.
     */
    public Forecast findMatchById(long id) {
        for (Forecast forecast : matches)
            if (forecast.getMatch().getId() == id)
                return forecast;
        return null;
    }

    public List<Forecast> getMatches() {
        return matches;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Each forecast is saved on its own; a DataException is printed and the loop goes on, so one
     * failed row does not stop the rest.
     */
    public void saveMatches(Forecast[] forecasts) {
        ForecastRepository repository = this.repository.getForecastRepository();
        for (Forecast forecast : forecasts)
            try {
                repository.update(forecast);
            } catch (DataException e) {
                e.printStackTrace();
            }
    }

    /**
     * Standings are updated one by one, with no error handling here.
     */
    public void saveStandings(List<Standing> standings) {
        TableRowRepository repository = this.repository.getTableRowRepository();
        for (Standing standing : standings)
            repository.update(standing);
    }

    public Group findGroupById(long groupId) {

        for (Group group : groups)
            if (group.getId() == groupId)
                return group;
        return null;
    }

    public void updateMatchResult(MatchView matchView) {

        int scoreHome = matchView.getMainMatchFigure().getScoreRow().getHomeScore().getValue();
        int scoreGuest = matchView.getMainMatchFigure().getScoreRow().getGuestScore().getValue();

        // Penalties stay -1 unless the match is a second leg; a first leg entered as 2–1 saves
        // goals 2 and 1 with penalties -1 and -1.
        int scoreHomePenalty = -1;
        int scoreGuestPenalty = -1;

        if (matchView.getMatch().isSecondLeg()) {
            scoreHomePenalty = matchView.getMainMatchFigure().getScoreRow().getHomePenalties().getValue();
            scoreGuestPenalty = matchView.getMainMatchFigure().getScoreRow().getGuestPenalties().getValue();
        }

        Forecast forecast = findMatchById(matchView.getMatch().getId());

        forecast.getMatch().setHomeGoals(scoreHome);
        forecast.getMatch().setAwayGoals(scoreGuest);

        forecast.getMatch().setHomePenalties(scoreHomePenalty);
        forecast.getMatch().setAwayPenalties(scoreGuestPenalty);

        ForecastRepository forecastRepository = repository.getForecastRepository();
        try {
            forecastRepository.update(forecast);
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    /**
     * The array is sized from the stage's match count in the data source and filled in list order;
     * if fewer forecasts of that stage are loaded, the trailing slots stay null.
     */
    public Forecast[] getMatchesForCompetition(long id) {

        Forecast[] matchSet =
                new Forecast[tournament.getStage(id).getMatches().size()];

        int i = 0;

        for (Forecast figure : matches)
            if (figure.getMatch().getStage().getId() == id) matchSet[i++] = figure;

        return matchSet;
    }

    public void saveMatch(Forecast forecast) {
        ForecastRepository forecastRepository = repository.getForecastRepository();
        try {
            forecastRepository.update(forecast);
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    public void saveMatchList(List<Forecast> forecasts) {
        ForecastRepository repository = this.repository.getForecastRepository();
        for (Forecast forecast : forecasts)
            try {
                repository.update(forecast);
            } catch (DataException e) {
                e.printStackTrace();
            }
    }

    /**
     * Groups and forecasts release their own resources before the lists are cleared and dropped;
     * then the DAO factory is reset and the data source released.
     */
    public void release() {

        if (groups != null) {
            for (Group group : groups)
                group.release();
        }
        if (groups != null) {
            groups.clear();
            groups = null;
        }

        if (matches != null) {
            for (Forecast forecast : matches)
                forecast.release();
            matches.clear();
            matches = null;
        }

        if (repository != null) repository.reset();
        if (tournament != null) tournament.release();

    }

    /**
     * Builds a table of distinct rounds in first-seen order with their match counts, then one
     * array per round holding its forecasts in input order. For rounds 1, 1, 2 the table becomes
     * {1,2}, {2,1}, {0,0}, giving [f0, f1] and [f2].
     */
    public List<Forecast[]> groupByRound(Forecast[] form) {

        int j = 0;
        int[][] rounds = new int[form.length][2];

        for (int i = 0; i < form.length; i++) {
            boolean found = false;
            // Round value 0 marks an unused table slot, so a forecast in round 0 counts as already
            // found and gets no array of its own.
            for (int k = 0; k < rounds.length; k++) {
                if (form[i].getMatch().getRound() == rounds[k][0]) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                int current = form[i].getMatch().getRound();
                rounds[j++][0] = current;
                int count = 0;
                for (Forecast figure : form)
                    if (current == figure.getMatch().getRound()) count++;
                rounds[j - 1][1] = count;
            }
        }

        int counter = 0;
        for (int i = 0; i < rounds.length; i++) {
            if (rounds[i][0] != 0) counter++;
        }

        List<Forecast[]> rr = new ArrayList<>(counter);

        // j is the write position in the current round's array and goes back to 0 once that array
        // is full.
        j = 0;
        for (int i = 0; i < rounds.length; i++) {
            if (rounds[i][0] != 0) {
                Forecast[] roundList = new Forecast[rounds[i][1]];
                for (int k = 0; k < form.length; k++) {
                    if (rounds[i][0] == form[k].getMatch().getRound()) {
                        roundList[j++] = form[k];
                    }
                }
                rr.add(roundList);
                if (j == rounds[i][1]) j = 0;
            }
        }
        return rr;
    }

    /**
     * Collects forecasts of the given stage and round into a two-slot array whose unused slots
     * stay null; it returns null at once if a scanned forecast's match has no stage.
     */
    public Forecast[] findMatchesByCompetitionAndRound(Stage stage, int round) {

        Forecast result[] = new Forecast[2];

        int counter = 0;
        for (int i = 0; i < matches.size(); i++) {
            Forecast figure = matches.get(i);
            Match match = figure.getMatch();
            Stage rel = match.getStage();
            if (rel == null) return null;
            if (match.getRound() == round &&
                    rel.getId() == stage.getId()) result[counter++] = figure;
        }
        return result;
    }
}
