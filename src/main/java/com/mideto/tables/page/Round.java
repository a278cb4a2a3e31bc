/*
 * Couples a page row with its title and stage. After LayoutFactory builds the views, setView
 * stores the scroll view, the inner container and the match board. The id and group id are read
 * straight from the page row.
 */
package com.mideto.tables.page;

import android.view.View;
import android.widget.LinearLayout;

import com.mideto.tables.model.Draw;
import com.mideto.tables.model.Stage;
import com.mideto.tables.view.match.MatchBoard;

/**
 * One page of the season's pager, built from its page row: a group (its table and matches) or a
 * knockout stage (its matches). The container holds the page's table and match board, and the
 * page's native ad.
 */
public class Round {

    private final Draw settings;
    private final String title;
    private final Stage stage;
    /**
     * The view fields stay null until setView runs. LayoutFactory calls it before returning the
     * round, but a Round made elsewhere needs the call before getView.
     */
    private View view;
    private LinearLayout container;
    private MatchBoard matchBoard;

    public Round(Draw settings, String title, Stage stage) {
        this.settings = settings;
        // Fixed at construction, so renaming the group or the stage later does not change the page
        // title.
        this.title = title;
        this.stage = stage;
    }

    public long getId() {
        return settings.getId();
    }

    public long getGroupId() {
        // Returns 0 for knockout pages, because LayoutFactory looks up a group only for a nonzero
        // party id.
        return settings.getPartyId();
    }

    public Draw getSettings() {
        return settings;
    }

    public String getTitle() {
        return title;
    }

    public Stage getStage() {
        return stage;
    }

    public View getView() {
        return view;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public MatchBoard getMatchBoard() {
        return matchBoard;
    }

    public void setView(View view, LinearLayout container, MatchBoard matchBoard) {
        this.view = view;
        this.container = container;
        this.matchBoard = matchBoard;
    }
}
