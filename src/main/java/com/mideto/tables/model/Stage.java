/*
 * A stage with an id, names and its matches. LayoutFactory titles a page without a group from the
 * name and compares matches to the stage by reference.
 */
package com.mideto.tables.model;

import java.util.List;

public class Stage {

    private long id;
    private String name;
    private String resName;
    /**
     * Null until setMatches runs. LayoutFactory filters the forecasts and does not read this list.
     */
    private List<Match> matches;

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

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }
}
