/*
 * A join record that holds only ids: one team belongs to one party within one competition. The
 * objects themselves have to be looked up by these ids, for example with Team.findById.
 */
package com.mideto.tables.model;

/**
 * Links a team to a party in one competition.
 */
public class PartyTeam {

    /**
     * The link row's own id, separate from the party and team ids it joins.
     */
    private long id;
    private long partyId;
    private long teamId;
    private long competitionId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(long competitionId) {
        this.competitionId = competitionId;
    }
}
