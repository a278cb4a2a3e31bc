/*
 * Draws a match row made of a home ScoreCell, a ScoreRow in the middle and an away ScoreCell, laid
 * out left to right below a given rectangle, plus an optional padlock icon centred at the top.
 * setHasPenalties must be called before layout, which uses it to choose a taller height and an
 * editable ButtonScoreRow instead of a PlainScoreRow. Taps reach only the score row, whose
 * callbacks are passed on to the MatchListener with the third and fourth swapped. layout must run
 * before draw, touch handling or reset.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.IconView;
import com.mideto.tables.view.LayoutCell;

public class MatchBox extends LayoutCell
{
    /**
     * Read only in layout, where it chooses the box height and the score row type.
     */
    private boolean hasPenalties;
    private ScoreCell homeCell;
    private ScoreCell awayCell;
    private ScoreRow scoreRow;
    private IconView padlock;
    private int backgroundColor;

    public interface MatchListener
    {
        void onFirstAction();

        void onSecondAction();

        void onThirdAction();

        void onFourthAction();
    }

    private MatchListener listener;


    private boolean showPadlock;

    public MatchBox(Context context)
    {
        super(context);
        width = resources.getDimension(R.dimen.tbMain_width_matchView);
        height = resources.getDimension(R.dimen.tbMain_height_matchView);
    }

    public void setShowPadlock(boolean show)
    {
        showPadlock = show;
    }

    public IconView getPadlock()
    {
        return padlock;
    }

    public ScoreRow getScoreRow()
    {
        return scoreRow;
    }

    public ScoreCell getHomeCell()
    {
        return homeCell;
    }

    public ScoreCell getAwayCell()
    {
        return awayCell;
    }


    public void layout(RectF invisibleRect, final StyleSet styleSet)
    {
        if (hasPenalties)
        {
            // The height is only ever raised here, so clearing hasPenalties later keeps the taller
            // height on the next layout.
            height = resources.getDimension(R.dimen.tbHeight_mainPenalties_matchView);
        }

        bounds.left = invisibleRect.left;
        bounds.top = invisibleRect.bottom;
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;

        homeCell = new ScoreCell(context);
        // The home cell is given the whole box bounds; the score row then starts at the home
        // cell's right edge.
        homeCell.layout(bounds, styleSet);


        if (hasPenalties)
        {
            scoreRow = new ButtonScoreRow(context);
            scoreRow.setEditable(true);
            // Indicators are turned off only on the penalties row; the plain row keeps its
            // default.
            scoreRow.setShowIndicators(false);
        } else
        {
            scoreRow = new PlainScoreRow(context);
            scoreRow.setEditable(false);
        }

        RectF scoreBounds = scoreRow.getBounds();
            scoreBounds.left = homeCell.getBounds().right;

            scoreBounds.top = bounds.top;
            scoreBounds.right = scoreBounds.left + scoreRow.getWidth();
            scoreBounds.bottom = scoreBounds.top + scoreRow.getHeight();

        scoreRow.layout(scoreBounds, styleSet);
        // Third and fourth are crossed: a score-row onThirdAction reaches listener.onFourthAction
        // and the reverse. With ButtonScoreRow, a top-left tap therefore ends at onThirdAction.
        // The listener must be set before any tap.
        scoreRow.setListener(new ScoreRow.ScoreRowListener() {
            @Override
            public void onFirstAction() {
                listener.onFirstAction();
            }

            @Override
            public void onSecondAction() {
                listener.onSecondAction();
            }

            @Override
            public void onThirdAction() {
                listener.onFourthAction();
            }

            @Override
            public void onFourthAction() {
                listener.onThirdAction();
            }
        });

        awayCell = new ScoreCell(context);

        RectF scoreCellBounds = awayCell.getBounds();

            scoreCellBounds.left = scoreRow.getBounds().right;
            scoreCellBounds.top = scoreRow.getBounds().top;
            scoreCellBounds.left = scoreRow.getBounds().right;
            scoreCellBounds.bottom = scoreRow.getBounds().bottom;

        awayCell.layout(scoreCellBounds, styleSet);

        final float padlockWidth = resources.getDimension(R.dimen.tbWidth_padlock_mv);
        final float padlockHeight = resources.getDimension(R.dimen.tbHeight_padlock_mv);

        padlock = new IconView(context);
        RectF padRect = padlock.getBounds();
        // Centres the padlock horizontally and pins it to the top edge: a box from x 0 to 300 with
        // a padlock 30 wide gives left = 150 - 15 = 135.
        padRect.left = (bounds.left + bounds.right) / 2f - padlockWidth / 2f;
        padRect.top = bounds.top;
        padRect.right = padRect.left + padlockWidth;
        padRect.bottom = bounds.top + padlockHeight;

    }

    public void draw(Canvas canvas)
    {
        paint.setColor(backgroundColor);
        canvas.drawRect(bounds, paint);
        homeCell.draw(canvas);
        awayCell.draw(canvas);

        scoreRow.draw(canvas);

        // The padlock is laid out on every layout but drawn only while showPadlock is true.
        if (showPadlock)
        {
            padlock.draw(canvas);
        }
    }

    public void setHasPenalties(boolean hasPenalties)
    {
        this.hasPenalties = hasPenalties;
    }

    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the score row receives touch events, so the cells and the padlock do not respond to
        // taps; the event is always reported as consumed.
        scoreRow.onTouchEvent(event);
        return true;
    }

    public void setListener(MatchListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void reset()
    {
        super.reset();
        listener = null;
        homeCell.reset();
        awayCell.reset();
        scoreRow.reset();
    }
}
