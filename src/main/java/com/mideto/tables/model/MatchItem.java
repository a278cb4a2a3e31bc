/*
 * Describes ad placement per page: a page key, a type, an ad unit id and a position in the page's
 * list. find picks an entry by page key.
 */
package com.mideto.tables.model;

import java.util.List;

/**
 * An ad slot of a page: type 1 shows a native ad at the given position of the page's list.
 */
public class MatchItem {

    private long page;
    private int type;
    private String adUnitId;
    private int position;

    /**
     * Returns null when the list is null or holds no item for the page.
     */
    public static MatchItem find(List<MatchItem> items, long page) {
        // When several items share a page, only the first in list order is returned, and the later
        // ones are never reached.
        if (items != null)
            for (MatchItem item : items)
                if (item.getPage() == page)
                    return item;
        return null;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The position is stored as given, and nothing here checks it against the size of the page's
     * list.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
