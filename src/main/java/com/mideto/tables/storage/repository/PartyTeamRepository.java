/*
 * Reads and updates the links between teams and parties, by id or by party and competition ids.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.PartyTeam;

import java.util.List;

public interface PartyTeamRepository {

    PartyTeam get(Long id);

    int update(PartyTeam link);

    List<PartyTeam> findByPartyAndCompetition(Long party, Long competition) throws DataException;
}
