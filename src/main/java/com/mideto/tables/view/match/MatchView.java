/*
 * Custom View that draws one match from cells it builds and places itself. Each header, the match
 * box and the footers are laid out from the bounds of the cell above, so build must create them in
 * that order, and it ends by calling refresh to copy the match's teams and scores in. In edit
 * mode, taps are shifted into the box's coordinates. They go first to the action buttons around a
 * selected score and otherwise to the match box, whose listener selects a score block. The buttons
 * then step that block's value and notify the callback after each step.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.mideto.tables.model.Match;
import com.mideto.tables.model.Team;
import com.mideto.tables.style.StyleSet;

import java.util.Map;

/**
 * One match, drawn from the match view cells stacked top to bottom: the headers, the match box
 * (teams and scores) and the footers. In edit mode (2) a tap on a score selects it, the buttons
 * around it raise or lower it, and every change is reported to the callback.
 */
public class MatchView extends View
{
    private final Match match;
    private final StyleSet styleSet;
    /**
     * Mode 1 shows the scores and 2 edits them; build reads the mode, so it must be set before the
     * cells are rebuilt.
     */
    private int mode = 1;
    private Header1 header1;
    private Header2 header2;
    private Header3 header3;
    private MatchBox mainMatchFigure;
    private FooterOne footerOne;
    private FooterTwo footerTwo;
    private ActionButtons actionButtons;
    /**
     * The score block the action buttons act on, or null when none is selected; build clears it
     * because the blocks it pointed to are replaced.
     */
    private ScoreBlock selected;
    /**
     * Set by the action-button callbacks during a tap, so onTouchEvent knows the buttons took the
     * tap and keeps it from the match box.
     */
    private boolean changed;
    private SelectionCallback callback;

    public MatchView(Context context, Match match, StyleSet styleSet)
    {
        super(context);
        this.match = match;
        this.styleSet = styleSet;
        build();
    }

    public Match getMatch()
    {
        return match;
    }

    public MatchBox getMainMatchFigure()
    {
        return mainMatchFigure;
    }

    public void setCallback(SelectionCallback callback)
    {
        this.callback = callback;
    }

    /**
     * 1 shows the scores, 2 lets them be edited; a change of mode lays the cells out again and
     * keeps the team cells' colours and an open penalty row.
     */
    public void setMode(int mode)
    {
        if (this.mode != mode)
        {
            this.mode = mode;
            // The old box is kept only to copy its team colours and penalty-row flag into the
            // rebuilt box, which build creates with default values.
            MatchBox before = mainMatchFigure;
            build();
            mainMatchFigure.getHomeCell().getPaint().setColor(before.getHomeCell().getPaint().getColor());
            mainMatchFigure.getAwayCell().getPaint().setColor(before.getAwayCell().getPaint().getColor());
            mainMatchFigure.getScoreRow().setActive(before.getScoreRow().isActive());
            // The rebuilt cells follow the new mode (penalties, header icons), so the view is
            // measured again.
            requestLayout();
        }
    }

    /**
     * Reads the teams and scores again from the match.
     */
    public void refresh()
    {
        Team home = match.getHomeTeam(), away = match.getAwayTeam();
        mainMatchFigure.getHomeCell().setText(home != null ? home.getName() : null);
        mainMatchFigure.getAwayCell().setText(away != null ? away.getName() : null);
        // The padlock shows when either team is unknown, and the same case keeps the scores from
        // being edited even in mode 2.
        mainMatchFigure.setShowPadlock(home == null || away == null);
        ScoreRow scores = mainMatchFigure.getScoreRow();
        scores.setEditable(mode == 2 && home != null && away != null);
        // Values are copied as they are, so a negative value from the match shows as a dash in its
        // block.
        scores.getHomeScore().setValue(match.getHomeGoals());
        scores.getGuestScore().setValue(match.getAwayGoals());
        scores.getHomePenalties().setValue(match.getHomePenalties());
        scores.getGuestPenalties().setValue(match.getAwayPenalties());
        invalidate();
    }

    private void build()
    {
        Map<String, Object> values = styleSet.getValues();
        Context context = getContext();

        header1 = new Header1(context);
        // The first header starts from an empty rect at the origin; every later cell is placed
        // from the bounds of the cell above it.
        header1.layout(new RectF(), styleSet);
        header1.setBackgroundColor((Integer) values.get("color_header1_1_background_match"));
        header1.setSecondColor((Integer) values.get("color_header1_2_background_match"));
        header1.setSeparatorColor((Integer) values.get("color_separator"));
        header1.getLogo().getPaint().setColor((Integer) values.get("color_background_score_button"));
        header1.getSecondIcon().getPaint().setColor((Integer) values.get("color_background_score_button"));
        header1.setIconsVisible(mode == 2);

        header2 = new Header2(context);
        header2.layout(header1.getBounds(), styleSet);
        header2.setBackgroundColor((Integer) values.get("color_header2_background_match"));
        header2.setCircleColor((Integer) values.get("color_header1_1_background_match"));
        header2.setLabelColor((Integer) values.get("color_text_header1_match"));
        // The party's name is used when the match has a party, otherwise the stage's name.
        header2.getTextLabel().setText(match.getParty() != null ? match.getParty().getName() : match.getStage().getName());

        header3 = new Header3(context);
        header3.layout(header2.getBounds(), styleSet);
        header3.setBackgroundColor((Integer) values.get("color_header3_background_match"));
        // The date uses the device's short date format; a match without a date gives the label
        // null text.
        header3.getLabel().setText(match.getDate() != null ? android.text.format.DateFormat.getDateFormat(context).format(match.getDate()) : null);

        mainMatchFigure = new MatchBox(context);
        mainMatchFigure.setHasPenalties(mode == 2);
        mainMatchFigure.setBackgroundColor((Integer) values.get("color_main_background_match"));
        // The first two actions select the home and away penalty blocks, and the last two select
        // the home and away goal blocks.
        mainMatchFigure.setListener(new MatchBox.MatchListener() {
            @Override
            public void onFirstAction() {
                select(mainMatchFigure.getScoreRow().getHomePenalties());
            }

            @Override
            public void onSecondAction() {
                select(mainMatchFigure.getScoreRow().getGuestPenalties());
            }

            @Override
            public void onThirdAction() {
                select(mainMatchFigure.getScoreRow().getHomeScore());
            }

            @Override
            public void onFourthAction() {
                select(mainMatchFigure.getScoreRow().getGuestScore());
            }
        });
        mainMatchFigure.layout(header3.getBounds(), styleSet);
        mainMatchFigure.getPadlock().setBitmap((Bitmap) values.get("icon_padlock_main_mv"));

        footerOne = new FooterOne(context);
        footerOne.layout(mainMatchFigure.getBounds());
        footerOne.setColor((Integer) values.get("color_footer1_background_match"));
        footerTwo = new FooterTwo(context);
        footerTwo.layout(footerOne.getBounds());
        footerTwo.setColor((Integer) values.get("color_footer2_background_match"));

        selected = null;
        actionButtons = new ActionButtons(context, styleSet);
        // The first action drops the selection, the second and third step the value down and up,
        // and the fourth hides the buttons. Only the last three set changed, so a tap on the first
        // also reaches the match box.
        actionButtons.setListener(new ActionButtons.ActionCallback() {
            @Override
            public void onFirstAction() {
                selected = null;
            }

            @Override
            public void onSecondAction() {
                change(-1);
            }

            @Override
            public void onThirdAction() {
                change(1);
            }

            @Override
            public void onFourthAction() {
                actionButtons.setActive(false);
                changed = true;
            }
        });
        refresh();
    }

    private void select(ScoreBlock block)
    {
        // The buttons are placed from the chosen block's bounds before they are shown.
        actionButtons.layout(block.getBounds(), 0);
        selected = block;
        actionButtons.setActive(true);
        invalidate();
    }

    private void change(int step)
    {
        // Values never drop below -1, which shows as a dash: one step down from 0 gives -1, and
        // another step down stays at -1. Only the block's value changes here, not the match.
        selected.setValue(Math.max(-1, selected.getValue() + step));
        changed = true;
        invalidate();
        // The callback hears of every single step, not only the final value.
        if (callback != null)
        {
            callback.onSelected(this);
        }
    }

    private float offsetX()
    {
        // Left offset that centres the match box: a view 1080 wide with a box 900 wide gives 90.
        // onDraw and onTouchEvent use the same value, so drawn and touched positions agree.
        return (getWidth() - mainMatchFigure.getWidth()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width honours the parent's spec but asks for the box's width; the height is always
        // the bottom of the last footer, whatever the parent offers.
        setMeasuredDimension(resolveSize((int) Math.ceil(mainMatchFigure.getWidth()), widthMeasureSpec),
                (int) Math.ceil(footerTwo.getBounds().bottom));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        canvas.translate(offsetX(), 0);
        header1.draw(canvas);
        header2.draw(canvas);
        header3.draw(canvas);
        mainMatchFigure.draw(canvas);
        footerOne.draw(canvas);
        footerTwo.draw(canvas);
        // The buttons are drawn last so they lie over the score they belong to.
        if (actionButtons.isActive())
        {
            actionButtons.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * While a score is selected its buttons take the tap first; a tap they leave goes to the
     * match box.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Outside edit mode no touch is taken, so taps pass to the views that contain this one.
        if (mode != 2)
        {
            return false;
        }
        // Moves the event into the cells' coordinates in place, matching the translate in onDraw.
        event.offsetLocation(-offsetX(), 0);
        // Cleared for each event; the action-button callbacks set it when they take the tap.
        changed = false;
        if (actionButtons.isActive())
        {
            actionButtons.onTouchEvent(event);
        }
        if (!changed)
        {
            mainMatchFigure.onTouchEvent(event);
        }
        invalidate();
        // Returning true for every event in edit mode, ACTION_DOWN included, keeps the rest of the
        // gesture coming. The cells need this because they act only on ACTION_UP.
        return true;
    }
}
