/*
 * Lays out a two-row grid of four ScoreBlocks, with primary blocks on the first row and
 * non-primary ones on the second. Each block is pinned to the left or right edge of bounds and
 * centred vertically in its row. Each block gets a ClickArea over its bounds whose tap calls one
 * method of the inherited listener. The rect argument is not read: positions come from the bounds
 * field, so bounds must be set before layout.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.RectF;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.ClickArea;

public class ButtonScoreRow extends ScoreRow
{
    public ButtonScoreRow(Context context)
    {
        super(context);
    }

    @Override
    public void layout(RectF rect, StyleSet styleSet)
    {
        // Each row is one main match-view height tall; the second row sits directly below the
        // first.
        final float cellHeight = resources.getDimension(R.dimen.tbMain_height_matchView);

        RectF b = new RectF();
        b.left = bounds.left;
        b.top = bounds.top;
        b.right = bounds.right;
        b.bottom = bounds.top + cellHeight;

        paint.setColor((int) styleSet.getValues().get("color_background_score_main_match"));

        topLeft = new ScoreBlock(context);
        topLeft.setPrimary(true);
        RectF tlBounds = topLeft.getBounds();

            tlBounds.left = b.left;
            // Centres the block vertically in its row: for a row from 0 to 60 and a block 20 tall,
            // top = 30 - 10 = 20.
            tlBounds.top = (b.top + b.bottom) / 2f - (topLeft.getHeight() / 2f);
            tlBounds.right = b.left + topLeft.getWidth();
            tlBounds.bottom = tlBounds.top + topLeft.getHeight();

        // The left-hand blocks get their bounds before their own layout call; the right-hand ones
        // get them after it.
        topLeft.layout(null, styleSet);

        ClickArea topLeftClickArea = new ClickArea(topLeft.getBounds());
        topLeft.setClickArea(topLeftClickArea);
        topLeftClickArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                // Taps map as follows: top-left sends onFourthAction, top-right onThirdAction,
                // bottom-left onFirstAction and bottom-right onSecondAction.
                listener.onFourthAction();
            }
        });

        topRight = new ScoreBlock(context);
        topRight.setPrimary(true);
        topRight.layout(null, styleSet);
        RectF trBounds = topRight.getBounds();
            // Each right-hand block takes its top and bottom from the left block in the same row,
            // so the pair lines up.
            trBounds.right = bounds.right;
            trBounds.top = tlBounds.top;
            trBounds.left = trBounds.right - topRight.getWidth();
            trBounds.bottom = tlBounds.bottom;

        ClickArea topRightClickArea = new ClickArea(topRight.getBounds());
        topRightClickArea.setEnabled(true);
        topRight.setClickArea(topRightClickArea);
        topRightClickArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onThirdAction();
            }
        });

        // the second row starts below the first one
        b.top = b.bottom;
        b.bottom = b.top + cellHeight;

        bottomLeft = new ScoreBlock(context);
        bottomLeft.setPrimary(false);
        RectF blBounds = bottomLeft.getBounds();
            blBounds.left = b.left;
            // Sizes the bottom-left block from the top-left block's height and width, so both rows
            // use the same block size.
            blBounds.top = (b.top + b.bottom) / 2f - (topLeft.getHeight() / 2f);
            blBounds.right = b.left + topLeft.getWidth();
            blBounds.bottom = blBounds.top + topLeft.getHeight();

        bottomLeft.layout(null, styleSet);

        bottomRight = new ScoreBlock(context);
        bottomRight.setPrimary(false);
        bottomRight.layout(null, styleSet);
        RectF brBounds = bottomRight.getBounds();
            brBounds.right = bounds.right;
            brBounds.top = blBounds.top;
            brBounds.left = brBounds.right - bottomRight.getWidth();
            brBounds.bottom = blBounds.bottom;

        ClickArea bottomLeftClickArea = new ClickArea(bottomLeft.getBounds());
        bottomLeft.setClickArea(bottomLeftClickArea);

        bottomLeftClickArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onFirstAction();
            }
        });

        ClickArea brRightClickArea = new ClickArea(bottomRight.getBounds());
        bottomRight.setClickArea(brRightClickArea);
        brRightClickArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onSecondAction();
            }
        });


    }
}
