/*
 * Pairs a group's id and names with the Group that holds its standings. The table stays null until
 * setTable attaches one.
 */
package com.mideto.tables.model;

/**
 * A group of a competition, with its table.
 */
public class Party {

    private long id;
    private String name;
    private String resName;
    /**
     * LayoutFactory matches a Match's party id against a Group id, so a table attached here needs
     * this party's id to collect its matches.
     */
    private Group table;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public Group getTable() {
        return table;
    }

    public void setTable(Group table) {
        this.table = table;
    }
}
