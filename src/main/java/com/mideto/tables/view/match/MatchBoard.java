/*
 * Stacks match views vertically and keeps its own list of them in the order they were added, so
 * the list and the child views match index for index.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.widget.LinearLayout;

import com.mideto.championsleague.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's list of matches: child i is the MatchView of match i.
 */
public class MatchBoard extends LinearLayout
{
    private final List<MatchView> matches = new ArrayList<>();

    public MatchBoard(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addMatch(MatchView matchView)
    {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Each match fills the width and takes its own measured height, with a bottom margin from
        // resources that spaces it from the next.
        params.bottomMargin = (int) getResources().getDimension(R.dimen.tb_marginBottom_matchView);
        matches.add(matchView);
        addView(matchView, params);
    }

    public List<MatchView> getMatches()
    {
        // The live list is returned; changing it does not add or remove child views.
        return matches;
    }
}
