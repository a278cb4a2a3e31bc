/*
 * Read-only score row that creates four new score blocks on each layout and places them from the
 * row's current bounds. The goals go at the row's top corners, and the penalties go in a second
 * row that starts at its bottom edge.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.RectF;

import com.mideto.tables.style.StyleSet;

/**
 * A read-only score row: the two scores side by side in the row's bounds, the penalties in the
 * row below.
 */
public class PlainScoreRow extends ScoreRow
{
    public PlainScoreRow(Context context)
    {
        super(context);
    }

    @Override
    public void layout(RectF rect, StyleSet styleSet)
    {
        // Positions come from the row's bounds, which must already be set when this runs.
        paint.setColor((Integer) styleSet.getValues().get("color_background_score_main_match"));
        topLeft = place(true, false, bounds.top, styleSet);
        topRight = place(true, true, bounds.top, styleSet);
        bottomLeft = place(false, false, bounds.bottom, styleSet);
        bottomRight = place(false, true, bounds.bottom, styleSet);
    }

    private ScoreBlock place(boolean primary, boolean right, float rowTop, StyleSet styleSet)
    {
        ScoreBlock block = new ScoreBlock(context);
        block.setPrimary(primary);
        float left = right ? bounds.right - block.getWidth() : bounds.left;
        // Each block is centred vertically in a band of the row's height: a row 60 high with
        // blocks 40 high puts the block 10 below rowTop. Right-hand blocks end flush with the
        // right edge.
        float top = rowTop + (height - block.getHeight()) / 2f;
        block.getBounds().set(left, top, left + block.getWidth(), top + block.getHeight());
        // A null rect makes the block keep the bounds just set and only take its colours.
        block.layout(null, styleSet);
        return block;
    }
}
