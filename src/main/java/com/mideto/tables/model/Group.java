/*
 * Bundles a name, a standings list and a resolved flag. LayoutFactory uses the name as a group
 * page's title and hands the standings to that page's TableView.
 */
package com.mideto.tables.model;

import java.util.List;

/**
 * A group's table: its standings, in ranking order once resolved. A group built from a party
 * carries the party's id.
 */
public class Group {

    private long id;
    private String name;
    private List<Standing> standings;
    private boolean resolved;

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

    public List<Standing> getStandings() {
        return standings;
    }

    public void setStandings(List<Standing> standings) {
        this.standings = standings;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    /**
     * Clears only the standings. The id, name and resolved flag stay, so later readers of
     * getStandings get null.
     */
    public void release() {
        standings = null;
    }
}
