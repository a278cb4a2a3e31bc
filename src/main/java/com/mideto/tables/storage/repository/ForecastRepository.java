/*
 * Access to stored forecasts, by their own id or by the id of their match, plus a setter that
 * hands over a competition.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Forecast;

public interface ForecastRepository {

    int update(Forecast forecast);

    Forecast get(Integer id) throws DataException;

    Forecast findByMatch(long matchId) throws DataException;

    void setTournament(Competition tournament);
}
