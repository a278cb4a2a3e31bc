/*
 * Holds the screen's position state (round, group and stage id) next to the lists of teams,
 * cities, stadiums, groups and stages. getCurrentStage resolves the stored stage id against the
 * stages list each time it is called.
 */
package com.mideto.tables.model;

import com.mideto.tables.util.StageLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * One season's competition (its id is the season): where the screen stands, and the teams,
 * groups and stages it is played with. The current stage is the stage of the page on screen.
 */
public class Competition {

    private long id;
    private int round;
    private int group;
    /**
     * Stored as an int. Layout.applyRound casts a long stage id to int before storing it here.
     */
    private int stage;
    /**
     * The lists start empty rather than null, so callers can iterate them before any setter runs.
     * Setters replace the list object, and getters return the live list itself, not a copy.
     */
    private List<Team> teams = new ArrayList<>();
    /**
     * Cities has no setter, so it is filled only by adding to the list that getCities returns.
     */
    private List<City> cities = new ArrayList<>();
    private List<Stadium> stadiums = new ArrayList<>();
    private List<Party> parties = new ArrayList<>();
    private List<Stage> stages = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getStageId() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * The stage whose id setStage stored, or null when the stages hold no such id.
     */
    public Stage getCurrentStage() {
        // The lookup runs again on every call, so a new setStage or setStages call changes the
        // result at once.
        return StageLookup.findById(stage, stages);
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public List<City> getCities() {
        return cities;
    }

    public List<Stadium> getStadiums() {
        return stadiums;
    }

    public void setStadiums(List<Stadium> stadiums) {
        this.stadiums = stadiums;
    }

    public List<Party> getParties() {
        return parties;
    }

    public void setParties(List<Party> parties) {
        this.parties = parties;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void setStages(List<Stage> stages) {
        this.stages = stages;
    }
}
