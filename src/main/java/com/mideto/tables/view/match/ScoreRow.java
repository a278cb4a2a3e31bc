/*
 * Base for the score rows: subclasses create and place the four score blocks in layout, and this
 * class draws them and forwards taps to them. The penalty pair is drawn and tappable only while
 * the row is active. Taps reach any block only while the row is editable, so both flags gate every
 * path to the bottom blocks.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.LayoutCell;

/**
 * The scores between the two team cells: home and away goals on top, and below them the home and
 * away penalties, which show only while the row is active (a level tie).
 */
public abstract class ScoreRow extends LayoutCell
{
    /**
     * Four callbacks whose meaning is left to the implementer; this class only stores the listener
     * and clears it.
     */
    public interface ScoreRowListener
    {
        void onFirstAction();

        void onSecondAction();

        void onThirdAction();

        void onFourthAction();
    }

    protected ScoreBlock topLeft;
    protected ScoreBlock topRight;
    protected ScoreBlock bottomLeft;
    protected ScoreBlock bottomRight;
    protected ScoreRowListener listener;
    private boolean editable;
    private boolean showIndicators = true;
    private boolean active;
    private final RectF penaltyRow = new RectF();

    public ScoreRow(Context context)
    {
        super(context);
        // The row is three score widths wide, so two blocks at its ends leave one block's width
        // between them.
        width = 3 * resources.getDimension(R.dimen.tbWidth_score_mv);
        height = resources.getDimension(R.dimen.tbMain_height_matchView);
    }

    public abstract void layout(RectF rect, StyleSet styleSet);

    public ScoreBlock getHomeScore()
    {
        return topLeft;
    }

    public ScoreBlock getGuestScore()
    {
        return topRight;
    }

    public ScoreBlock getHomePenalties()
    {
        return bottomLeft;
    }

    public ScoreBlock getGuestPenalties()
    {
        return bottomRight;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public void setShowIndicators(boolean showIndicators)
    {
        this.showIndicators = showIndicators;
    }

    public void setListener(ScoreRowListener listener)
    {
        this.listener = listener;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isActive()
    {
        return active;
    }

    public void draw(Canvas canvas)
    {
        canvas.drawRect(bounds, paint);
        topLeft.draw(canvas);
        topRight.draw(canvas);
        if (showIndicators)
        {
            // The line runs along the bottom of the top blocks, in the home goal block's colour.
            canvas.drawLine(topLeft.getBounds().left, topLeft.getBounds().bottom,
                    topRight.getBounds().right, topRight.getBounds().bottom, topLeft.getPaint());
        }
        if (active)
        {
            // The penalty row sits directly below the row's bounds, outside them, with the same
            // height, so the owner must leave room for it.
            penaltyRow.set(bounds.left, bounds.bottom, bounds.right, bounds.bottom + height);
            canvas.drawRect(penaltyRow, paint);
            bottomLeft.draw(canvas);
            bottomRight.draw(canvas);
        }
    }

    /**
     * Only an editable row takes taps, and the penalty blocks only while active.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!editable)
        {
            return false;
        }
        // The single | sends the event to every block, so each one gets it even after another has
        // taken it.
        boolean handled = topLeft.onTouchEvent(event) | topRight.onTouchEvent(event);
        if (active)
        {
            handled |= bottomLeft.onTouchEvent(event) | bottomRight.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public void reset()
    {
        super.reset();
        // Drops the listener as well as the click areas.
        listener = null;
    }
}
