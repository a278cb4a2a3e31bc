/*
 * Every call hands the component the shared standings. refresh builds from them alone, and update
 * also receives the single match that changed.
 */
package com.mideto.tables.component;

import com.mideto.tables.model.Match;
import com.mideto.tables.standings.StandingsBase;

/**
 * A part of the screen's logic found by id in a ComponentGroup: it fills its stage (refresh),
 * follows an edited result (update) and lets go of what it holds (destroy).
 */
public interface Component {

    long getId();

    void refresh(StandingsBase standings);

    void update(StandingsBase standings, Match match);

    void destroy();
}
