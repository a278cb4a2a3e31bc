/*
 * A team record with an id, display and resource names, two icon strings and a federation number.
 * findById scans a list for the first team with a given id.
 */
package com.mideto.tables.model;

import java.util.List;

public class Team {

    private long id;
    private String name;
    private String resName;
    private String icon;
    private String resIcon;
    private int federation;

    /**
     * Returns null when no team in the list has this id.
     */
    public static Team findById(long id, List<Team> teams) {
        // A linear search, so each lookup walks up to the whole list. A null list throws, and with
        // duplicate ids the earliest entry wins.
        for (Team team : teams)
            if (team.getId() == id)
                return team;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getResIcon() {
        return resIcon;
    }

    public void setResIcon(String resIcon) {
        this.resIcon = resIcon;
    }

    public int getFederation() {
        return federation;
    }

    public void setFederation(int federation) {
        this.federation = federation;
    }
}
