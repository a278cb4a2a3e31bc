/*
 * Holds two MatchOutcome references as one tie. Both start null and are set independently, so
 * either side can be null until its setter runs.
 */
package com.mideto.tables.model;

/**
 * A drawn tie: first is the group winner or the team drawn first, second its opponent.
 */
public class MatchPairing {

    private MatchOutcome first;
    private MatchOutcome second;

    public MatchOutcome getFirst() {
        return first;
    }

    public void setFirst(MatchOutcome first) {
        this.first = first;
    }

    public MatchOutcome getSecond() {
        return second;
    }

    public void setSecond(MatchOutcome second) {
        this.second = second;
    }
}
