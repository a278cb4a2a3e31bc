/*
 * Reads and updates stored parties, listed per competition id or fetched by integer id.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Party;

import java.util.List;

public interface PartyRepository {

    List<Party> findByCompetition(long competitionId) throws DataException;

    int update(Party party);

    Party get(Integer id) throws DataException;
}
