/*
 * Reads and updates stored teams, listed per competition id or fetched by integer id.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Team;

import java.util.List;

public interface TeamRepository {

    List<Team> findByCompetition(long competitionId) throws DataException;

    int update(Team team);

    Team get(Integer id) throws DataException;
}
