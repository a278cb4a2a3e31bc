/*
 * Reading and writing of competitions by id, and listing of the ad slots of a competition's pages;
 * DataDao implements it over SQLite.
 */
package com.mideto.tables.storage.repository;

import com.mideto.tables.model.Competition;
import com.mideto.tables.model.MatchItem;

import java.util.List;

/**
 * The competitions, one per season, and their pages' ad slots.
 */
public interface DataRepository {

    void insert(Competition competition);

    int update(Competition competition);

    Competition get(Integer id) throws DataException;

    List<MatchItem> getMatchItems(long competitionId) throws DataException;
}
