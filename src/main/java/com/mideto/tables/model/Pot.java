/*
 * Wraps an array of MatchOutcome and returns the same array object it was given, not a copy.
 */
package com.mideto.tables.model;

/**
 * The qualified teams that a draw picks from.
 */
public class Pot {

    private MatchOutcome[] outcomes;

    public MatchOutcome[] getOutcomes() {
        return outcomes;
    }

    public void setOutcomes(MatchOutcome[] outcomes) {
        this.outcomes = outcomes;
    }
}
