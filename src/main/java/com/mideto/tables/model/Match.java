/*
 * A mutable match record: both teams, score and penalties, time and place, and links to its
 * competition, stage and group. LayoutFactory places a match on a page by comparing its stage by
 * reference and its party by id.
 */
package com.mideto.tables.model;

import java.util.Date;

/**
 * One match. Goals and penalties of -1 mean not played. The round is the tie number inside its
 * stage, shared by both legs; a second leg, or a single match, may go to penalties.
 */
public class Match {

    private long id;
    private Team homeTeam;
    private Team awayTeam;
    /**
     * The -1 start tells an unplayed match apart from a 0-0. Any sum of goals must skip -1 first,
     * or a single unplayed side would subtract one.
     */
    private int homeGoals = -1;
    private int awayGoals = -1;
    /**
     * These stay -1 unless a shoot-out is recorded, so goals of 1 and 1 with penalties of -1 mean
     * the tie produced no shoot-out.
     */
    private int homePenalties = -1;
    private int awayPenalties = -1;
    /**
     * time is kept apart from date, and nothing here keeps the two in step.
     */
    private long time;
    private Date date;
    /**
     * Match, Stage and Competition refer back to one another, giving the cycle Competition,
     * stages, Stage, matches, Match, stage. A deep copy or printout that follows references must
     * stop at these back links.
     */
    private Competition competition;
    /**
     * LayoutFactory compares this with ==, so it must be the very Stage object that the page
     * holds, not an equal copy loaded separately.
     */
    private Stage stage;
    /**
     * Must be non-null for any match whose stage has a group page, because LayoutFactory then
     * calls getParty().getId() and a null party throws.
     */
    private Party party;
    /**
     * City.findById and Stadium.findById return null for an unknown id, so a value resolved
     * through them may be null here.
     */
    private City city;
    private Stadium stadium;
    private int round;
    private boolean secondLeg;
    private int number;
    private int path;
    private int homePartyIdentifier;
    private int awayPartyIdentifier;
    private int homeStageIdentifier;
    private int awayStageIdentifier;
    private int status;
    private int matchday;
    private int firstLeg;
    private int winner;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(Team homeTeam) {
        this.homeTeam = homeTeam;
    }

    public Team getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(Team awayTeam) {
        this.awayTeam = awayTeam;
    }

    public int getHomeGoals() {
        return homeGoals;
    }

    public void setHomeGoals(int homeGoals) {
        // The value is stored as given. Nothing keeps it at -1 or above.
        this.homeGoals = homeGoals;
    }

    public int getAwayGoals() {
        return awayGoals;
    }

    public void setAwayGoals(int awayGoals) {
        this.awayGoals = awayGoals;
    }

    public int getHomePenalties() {
        return homePenalties;
    }

    public void setHomePenalties(int homePenalties) {
        this.homePenalties = homePenalties;
    }

    public int getAwayPenalties() {
        return awayPenalties;
    }

    public void setAwayPenalties(int awayPenalties) {
        this.awayPenalties = awayPenalties;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Party getParty() {
        return party;
    }

    public void setParty(Party party) {
        this.party = party;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Stadium getStadium() {
        return stadium;
    }

    public void setStadium(Stadium stadium) {
        this.stadium = stadium;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public boolean isSecondLeg() {
        return secondLeg;
    }

    public void setSecondLeg(boolean secondLeg) {
        this.secondLeg = secondLeg;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPath(int path) {
        this.path = path;
    }

    public void setHomePartyIdentifier(int homePartyIdentifier) {
        this.homePartyIdentifier = homePartyIdentifier;
    }

    public void setAwayPartyIdentifier(int awayPartyIdentifier) {
        this.awayPartyIdentifier = awayPartyIdentifier;
    }

    public void setHomeStageIdentifier(int homeStageIdentifier) {
        this.homeStageIdentifier = homeStageIdentifier;
    }

    public void setAwayStageIdentifier(int awayStageIdentifier) {
        this.awayStageIdentifier = awayStageIdentifier;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMatchday() {
        return matchday;
    }

    public void setMatchday(int matchday) {
        this.matchday = matchday;
    }

    public int getFirstLeg() {
        return firstLeg;
    }

    public void setFirstLeg(int firstLeg) {
        this.firstLeg = firstLeg;
    }

    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }
}
