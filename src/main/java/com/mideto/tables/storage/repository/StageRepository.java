/*
 * Reads and updates stored stages, listed per competition id or fetched by integer id.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Stage;

import java.util.List;

public interface StageRepository {

    List<Stage> findByCompetition(long competitionId) throws DataException;

    int update(Stage stage);

    Stage get(Integer id) throws DataException;
}
