/*
 * Access to stored matches; DataSourceProvider calls setTournament with the loaded competition
 * before findByCompetition, so the matches are read against it.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Match;

import java.util.List;

public interface MatchRepository2 {

    List<Match> findByCompetition(Competition competition) throws DataException;

    int update(Match match);

    Match get(Long id) throws DataException;

    void setTournament(Competition tournament);
}
