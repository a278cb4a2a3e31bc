/*
 * Links a qualified team to its group and origin tie number. Pot holds an array of these, and
 * MatchPairing puts two of them into a tie.
 */
package com.mideto.tables.model;

/**
 * A team that qualified for a draw, with its group and the tie number it came through.
 */
public class MatchOutcome {

    private Team team;
    private Group group;
    /**
     * Stays 0 when setOrigin is never called.
     */
    private int origin;

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }
}
