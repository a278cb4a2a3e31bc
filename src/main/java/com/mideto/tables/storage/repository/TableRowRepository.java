/*
 * Reads and writes Standing rows; DataSourceProvider lists them per party and competition and then
 * links each row to its team and its party.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Party;
import com.mideto.tables.model.Standing;

import java.util.List;

public interface TableRowRepository {

    int update(Standing standing);

    void save(Standing standing) throws DataException;

    Standing get(Integer id) throws DataException;

    List<Standing> findByPartyAndCompetition(Party party, Competition competition) throws DataException;
}
