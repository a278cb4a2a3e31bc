/*
 * Holds one page row, which LayoutFactory and Round read. The stage id selects the page's stage,
 * and a nonzero party id selects its group.
 */
package com.mideto.tables.model;

/**
 * A page of a competition's pager: a group page or a knockout stage page, and whether its stage
 * may be drawn there.
 */
public class Draw {

    /**
     * Round.getId returns this id.
     */
    private long id;
    private long competitionId;
    private int type;
    private long stageId;
    /**
     * 0 means no group. LayoutFactory then builds a knockout page titled with the stage name, and
     * that page lists every match of the stage.
     */
    private long partyId;
    private int pos;
    private boolean drawActive;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(long competitionId) {
        this.competitionId = competitionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStageId() {
        return stageId;
    }

    public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isDrawActive() {
        return drawActive;
    }

    public void setDrawActive(boolean drawActive) {
        this.drawActive = drawActive;
    }
}
