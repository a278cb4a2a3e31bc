/*
 * A stadium record with an id, a display name and a resource name. findById scans a list in order
 * and returns the first stadium whose id matches.
 */
package com.mideto.tables.model;

import java.util.List;

public class Stadium {

    private long id;
    private String name;
    private String resName;

    /**
     * Returns null when no stadium in the list has this id.
     */
    public static Stadium findById(long id, List<Stadium> stadiums) {
        // A null list throws NullPointerException at the loop, because there is no null check as
        // there is in MatchItem.find.
        for (Stadium stadium : stadiums)
            if (stadium.getId() == id)
                return stadium;
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }
}
