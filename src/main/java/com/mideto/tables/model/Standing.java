/*
 * One team's counters in a group. It holds both the Team and Party objects and their raw ids, and
 * nothing here keeps the objects and ids in step, so setTeam leaves teamId unchanged.
 * LayoutFactory hands a group's list of these rows to TableView.
 */
package com.mideto.tables.model;

/**
 * One row of a group table. The number identifies the row inside its competition.
 */
public class Standing {

    private long id;
    private Team team;
    private long teamId;
    private Party party;
    private long partyId;
    private long competitionId;
    /**
     * Counters start at 0 and change only through setters, and played is not summed from the
     * others. With 2 wins and 1 draw set, played still holds whatever setPlayed last stored.
     */
    private int played;
    private int wins;
    private int draws;
    private int losses;
    private int goalsFor;
    private int goalsAgainst;
    /**
     * Stored rather than computed. Code that sets goals must set this too: 7 for and 3 against
     * needs setGoalDifference(4).
     */
    private int goalDifference;
    /**
     * Also only stored. It is not derived from wins and draws here.
     */
    private int points;
    /**
     * Set by the caller apart from list order, so sorting a group's standings list does not change
     * this value.
     */
    private int ranking;
    private int number;

    /**
     * The only constructor takes the team. teamId stays 0 until setTeamId is called.
     */
    public Standing(Team team) {
        this.team = team;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public Party getParty() {
        return party;
    }

    public void setParty(Party party) {
        this.party = party;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public long getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(long competitionId) {
        this.competitionId = competitionId;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getDraws() {
        return draws;
    }

    public void setDraws(int draws) {
        this.draws = draws;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    public int getGoalsFor() {
        return goalsFor;
    }

    public void setGoalsFor(int goalsFor) {
        this.goalsFor = goalsFor;
    }

    public int getGoalsAgainst() {
        return goalsAgainst;
    }

    public void setGoalsAgainst(int goalsAgainst) {
        this.goalsAgainst = goalsAgainst;
    }

    public int getGoalDifference() {
        return goalDifference;
    }

    public void setGoalDifference(int goalDifference) {
        this.goalDifference = goalDifference;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
