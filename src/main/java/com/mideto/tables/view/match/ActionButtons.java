/*
 * Draws three indicator buttons around a given rectangle, each mapped to one method of
 * ActionCallback, and fires a fourth callback method when the active flag is cleared. The
 * constructor builds each button with its own ClickArea and tap listener. layout positions the
 * buttons and their areas around the rectangle, while draw and onTouchEvent pass work to all three
 * buttons in a fixed order. The listener field is read on every tap and on deactivation, so it
 * must be set before either can happen; reset clears it along with the click areas.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.ClickArea;
import com.mideto.tables.view.LayoutCell;

public class ActionButtons extends LayoutCell
{
    private IndicatorButton firstButton;
    private IndicatorButton secondButton;
    private IndicatorButton thirdButton;
    /**
     * Holds the last value passed to layout; it is only stored here and read back through
     * getSelectedIndex.
     */
    private int selectedIndex;
    /**
     * Changes only through setActive; while it is true, each layout call and each switch to false
     * fire onFirstAction.
     */
    private boolean active;

    private ClickArea firstArea;
    private ClickArea secondArea;
    private ClickArea thirdArea;

    /**
     * The constructor maps taps as follows: the first button calls onThirdAction, the second
     * onSecondAction and the third onFourthAction. onFirstAction comes from layout and setActive,
     * never from a tap.
     */
    public interface ActionCallback
    {
        void onFirstAction();
        void onSecondAction();
        void onThirdAction();
        void onFourthAction();
    }
    
    public ActionButtons(Context context, StyleSet styleSet)
    {
        super(context);

        // All three buttons share this one colour from resources.
        final int color = resources.getColor(R.color.blue);

        firstButton = new IndicatorButton(context, styleSet);
        firstButton.setIndex(1);
        firstButton.getPaint().setColor(color);

        firstArea = new ClickArea();
        firstArea.setEnabled(true);
        firstButton.setClickArea(firstArea);
        firstArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onThirdAction();
            }
        });

        secondButton = new IndicatorButton(context, styleSet);
        secondButton.setIndex(2);
        secondButton.getPaint().setColor(color);

        secondArea = new ClickArea();
        secondArea.setEnabled(true);
        secondButton.setClickArea(secondArea);
        secondArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onSecondAction();
            }
        });

        thirdButton = new IndicatorButton(context, styleSet);
        thirdButton.setIndex(3);
        thirdButton.getPaint().setColor(color);

        thirdArea = new ClickArea();
        thirdArea.setEnabled(true);
        thirdButton.setClickArea(thirdArea);
        thirdArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onFourthAction();
            }
        });
    }

    public ActionCallback listener;

    public void setListener(ActionCallback listener)
    {
        this.listener = listener;
    }

    /**
     * Places the first button as a strip directly above b and the second as a strip directly below
     * b, both as wide as b and selectedHeight tall. The third goes to the right of b, as tall as b
     * and selectedWidth wide. Example: b = (10, 50, 110, 90) with height 20 and width 30 gives
     * (10, 30, 110, 50), (10, 90, 110, 110) and (110, 50, 140, 90).
     */
    public void layout(RectF b, int selected)
    {
        // Fires before the new selection is stored, so a callback that reads getSelectedIndex
        // still sees the previous value.
        if (active)
        {
            listener.onFirstAction();
        }
        this.selectedIndex = selected;

        float selectedWidth = resources.getDimension(R.dimen.tbWidth_score_mv);
        float selectedHeight = resources.getDimension(R.dimen.tbHeight_score_mv);

        RectF buttonBounds = firstButton.getBounds();
            buttonBounds.left = b.left;
            buttonBounds.top = b.top - selectedHeight;
            buttonBounds.right = b.right;
            buttonBounds.bottom = b.top;

        // Each click area gets the same rect its button was just laid out into, so the tap region
        // matches what is drawn.
        firstArea.setBounds(buttonBounds);

        buttonBounds = secondButton.getBounds();
            buttonBounds.left = b.left;
            buttonBounds.top = b.bottom;
            buttonBounds.right = b.right;
            buttonBounds.bottom = buttonBounds.top + selectedHeight;

        secondArea.setBounds(buttonBounds);

        buttonBounds = thirdButton.getBounds();
        buttonBounds.left = b.right;
        buttonBounds.top = b.top;
        buttonBounds.right = buttonBounds.left + selectedWidth;
        buttonBounds.bottom = b.bottom;

        thirdArea.setBounds(buttonBounds);

    }

    public IndicatorButton getThirdButton()
    {
        return thirdButton;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public boolean isActive()
    {
        return active;
    }

    public void draw(Canvas c)
    {
        firstButton.draw(c);
        secondButton.draw(c);
        thirdButton.draw(c);
    }

    public void setActive(boolean a)
    {
        // Only a change from true to false notifies the listener; activating or setting the same
        // value again does nothing.
        if (active && !a)
        {
            listener.onFirstAction();
        }

        active = a;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        firstButton.onTouchEvent(event);
        secondButton.onTouchEvent(event);
        thirdButton.onTouchEvent(event);
        // Every button sees every event, and the event is always reported as consumed, even when
        // it falls outside all buttons.
        return true;
    }

    @Override
    public void reset()
    {
        super.reset();
        firstButton.reset();
        secondButton.reset();
        thirdButton.reset();
        // After reset the areas and the listener are gone, so this instance must not be laid out,
        // deactivated or tapped again.
        firstArea = null;
        secondArea = null;
        thirdArea = null;
        listener = null;
    }
}
