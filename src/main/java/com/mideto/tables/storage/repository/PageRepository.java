/*
 * Reads and updates stored Draw records, listed per competition id or fetched by id.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Draw;

import java.util.List;

public interface PageRepository {

    List<Draw> findByCompetition(long competitionId) throws DataException;

    int update(Draw page);

    Draw get(Integer id) throws DataException;
}
