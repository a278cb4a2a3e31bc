/*
 * Wraps one Match and keeps no goals of its own: the goal setters write straight into the match.
 * LayoutFactory reads the match of every forecast when it fills the pages.
 */
package com.mideto.tables.model;

/**
 * The user's forecast of one match. The origins are the tie numbers, in the previous stage, of
 * the ties whose winners take the home and away sides.
 */
public class Forecast {

    private long id;
    private long state;
    private Match match;
    private int homeOrigin;
    private int awayOrigin;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setState(long state) {
        this.state = state;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    /** A forecast's goals are its match's. */
    public void setHomeGoals(int homeGoals) {
        // Throws NullPointerException before setMatch or after release, because the match is used
        // directly.
        match.setHomeGoals(homeGoals);
    }

    public void setAwayGoals(int awayGoals) {
        match.setAwayGoals(awayGoals);
    }

    public int getHomeOrigin() {
        return homeOrigin;
    }

    public void setHomeOrigin(int homeOrigin) {
        this.homeOrigin = homeOrigin;
    }

    public int getAwayOrigin() {
        return awayOrigin;
    }

    public void setAwayOrigin(int awayOrigin) {
        this.awayOrigin = awayOrigin;
    }

    /**
     * After this call getMatch returns null and both goal setters throw.
     */
    public void release() {
        match = null;
    }
}
