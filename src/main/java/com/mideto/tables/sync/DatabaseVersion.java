/*
 * Maps one item of the DynamoDB table database_version through the AWS mobile DynamoDBMapper
 * annotations, with the competition string as the hash key. Next to an overall version it carries
 * one version number per part, for tables, group-stage matches and final-stage matches, each
 * paired with a list of row strings. The mapper reads and writes through the bean getters and
 * setters, so each field needs both.
 */
package com.mideto.tables.sync;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;

/**
 * The remote description of the newest database, one item per competition: the versions of the
 * database and of its three parts, and the rows of each part.
 */
@DynamoDBTable(tableName = "database_version")
public class DatabaseVersion {

    /**
     * Hash key of the item, kept as a string; SyncTask forms its key with String.valueOf of the
     * competition id.
     */
    private String competition;
    private int version;
    /**
     * One version per part lets parts be compared one by one; SyncTask records a part's version in
     * preferences as each of its matches is stored.
     */
    private int versionTables;
    private int versionGroupStageMatches;
    private int versionFinalStageMatches;
    /**
     * One string per row of the part.
     */
    private List<String> tables;
    private List<String> groupStageMatches;
    private List<String> finalStageMatches;

    /**
     * The key annotation sits on the getter, where the mapper reads it.
     */
    @DynamoDBHashKey
    public String getCompetition() {
        return competition;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersionTables() {
        return versionTables;
    }

    public void setVersionTables(int versionTables) {
        this.versionTables = versionTables;
    }

    public int getVersionGroupStageMatches() {
        return versionGroupStageMatches;
    }

    public void setVersionGroupStageMatches(int versionGroupStageMatches) {
        this.versionGroupStageMatches = versionGroupStageMatches;
    }

    public int getVersionFinalStageMatches() {
        return versionFinalStageMatches;
    }

    public void setVersionFinalStageMatches(int versionFinalStageMatches) {
        this.versionFinalStageMatches = versionFinalStageMatches;
    }

    public List<String> getTables() {
        return tables;
    }

    public void setTables(List<String> tables) {
        this.tables = tables;
    }

    public List<String> getGroupStageMatches() {
        return groupStageMatches;
    }

    public void setGroupStageMatches(List<String> groupStageMatches) {
        this.groupStageMatches = groupStageMatches;
    }

    public List<String> getFinalStageMatches() {
        return finalStageMatches;
    }

    public void setFinalStageMatches(List<String> finalStageMatches) {
        this.finalStageMatches = finalStageMatches;
    }
}
