/*
 * Reads and updates stored stadiums, listed per competition id or fetched by integer id.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Stadium;

import java.util.List;

public interface StadiumRepository {

    List<Stadium> findByCompetition(long competitionId) throws DataException;

    int update(Stadium stadium);

    Stadium get(Integer id) throws DataException;
}
