/*
 * Identifies a city only by its id. findById scans a list in order and returns the first city
 * whose id matches.
 */
package com.mideto.tables.model;

import java.util.List;

public class City {

    private long id;

    /**
     * Returns null when no city in the list has this id.
     */
    public static City findById(long id, List<City> cities) {
        // A null list throws here, unlike MatchItem.find.
        for (City city : cities)
            if (city.getId() == id)
                return city;
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
