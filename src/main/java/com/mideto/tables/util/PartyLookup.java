/*
 * Finds a party in a list by linear scan; with duplicate ids, the first in list order is returned.
 */
package com.mideto.tables.util;

import com.mideto.tables.model.Party;

import java.util.List;

public class PartyLookup {

    /**
     * Returns null when no party in the list has this id.
     */
    public static Party findById(long id, List<Party> parties) {
        for (Party party : parties)
            if (party.getId() == id)
                return party;
        return null;
    }
}
