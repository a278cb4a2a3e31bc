/*
 * Adapts each draw strategy to the Component interface: getId returns the slot, refresh runs draw
 * and update runs onMatchUpdated, so a subclass supplies only those three. The helpers serve the
 * drawing: remainingIndexes lists the values still free, canPair tests whether two outcomes may
 * meet and pickRemaining takes the first free outcome of a pot. destroy drops the match manager,
 * after which subclass code must not use it.
 */
package com.mideto.tables.strategy;

import com.mideto.tables.component.Component;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.MatchOutcome;
import com.mideto.tables.model.Pot;
import com.mideto.tables.model.Team;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.standings.StandingsBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base of the draw strategies. Each one fills the stage its slot names (draw) and carries an
 * edited result into the later stages (onMatchUpdated); its slot is its component id.
 */
public abstract class PairingStrategy implements Component {

    protected MatchManager matchManager;
    /**
     * One generator per strategy, shared by all its draws.
     */
    protected Random random = new Random();
    private boolean enabled = true;
    private boolean editable = true;

    public PairingStrategy(MatchManager matchManager) {
        this.matchManager = matchManager;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public abstract int getSlot();

    public abstract void draw(StandingsBase standings);

    public abstract void onMatchUpdated(StandingsBase standings, Match match);

    @Override
    public long getId() {
        // The int slot widens to long, so two strategies with the same slot share an id.
        return getSlot();
    }

    @Override
    public void refresh(StandingsBase standings) {
        draw(standings);
    }

    @Override
    public void update(StandingsBase standings, Match match) {
        onMatchUpdated(standings, match);
    }

    @Override
    public void destroy() {
        matchManager = null;
    }

    /**
     * The values of all that are not in used; used holds -1 where it is not filled yet.
     */
    protected int[] remainingIndexes(int[] all, int[] used) {
        // Takes all.length times used.length steps and keeps the order of all. Example: all
        // {0,1,2,3} and used {2,-1,-1,-1} give {0,1,3}; a -1 never removes anything while all
        // holds no -1, and duplicates in all are kept.
        List<Integer> left = new ArrayList<>();
        for (int value : all) {
            boolean taken = false;
            for (int u : used) {
                // The scan does not stop at a match; |= keeps taken true once any entry equals
                // value.
                taken |= u == value;
            }
            if (!taken) {
                left.add(value);
            }
        }
        int[] result = new int[left.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = left.get(i);
        }
        return result;
    }

    /**
     * A candidate may meet the winner when it comes from another group and is not taken yet.
     */
    protected boolean canPair(MatchOutcome winner, MatchOutcome candidate, List<Team> taken) {
        // Groups are compared with !=; taken is checked with contains, which compares teams with
        // equals.
        return candidate.getGroup() != winner.getGroup() && !taken.contains(candidate.getTeam());
    }

    /**
     * The first outcome of the pot whose team is not taken, or null.
     */
    protected MatchOutcome pickRemaining(Pot pot, List<Team> taken) {
        // The pick depends only on the pot's order, not on random.
        for (MatchOutcome outcome : pot.getOutcomes()) {
            if (!taken.contains(outcome.getTeam())) {
                return outcome;
            }
        }
        return null;
    }
}
