/*
 * Draws a match-view header made of two side-by-side cells. The first cell has a background, a
 * centred label between two icons and a separator; the second has its own colour and a centred
 * logo. layout builds every child view and both click areas, so it must run before draw, reset or
 * any getter is used. draw paints the backgrounds, separator and logo, and adds the icons and
 * label only while iconsVisible is true. A tap on each cell goes to one of the two Header1Listener
 * methods.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.ClickArea;
import com.mideto.tables.view.IconView;
import com.mideto.tables.view.LabelView;
import com.mideto.tables.view.LayoutCell;

public class Header1 extends LayoutCell
{
    /**
     * Starts as false, so the icons and label stay hidden until setIconsVisible(true) is called.
     */
    private boolean iconsVisible = false;

    public interface Header1Listener
    {
        void onFirstClick();
        void onSecondClick();
    }
    private Header1Listener listener;
    private int backgroundColor;
    private IconView firstIcon;
    private IconView secondIcon;
    private LabelView label;
    private int separatorColor;
    /**
     * Both cell rects are built from the origin rather than from bounds, so they sit at the
     * top-left of the canvas whatever invisibleRect holds.
     */
    private RectF firstRect;
    private RectF secondRect;
    private int secondColor;


    private IconView logo;

    private float separatorY;

    private float strokeWidth;
    private float separatorLength;


    public Header1(Context context)
    {
        super(context);
        width = resources.getDimension(R.dimen.mvHeader1_1_width);
        height = resources.getDimension(R.dimen.mvHeader1_1_height);
    }

    public void setBackgroundColor(int color)
    {
        backgroundColor = color;
    }

    public void setSecondColor(int secondColor)
    {
        this.secondColor = secondColor;
    }

    public IconView getSecondIcon()
    {
        return secondIcon;
    }

    public IconView getFirstIcon()
    {
        return firstIcon;
    }

    public IconView getLogo()
    {
        return logo;
    }


    public LabelView getLabel()
    {
        return label;
    }

    public void layout(RectF invisibleRect, final StyleSet styleSet)
    {
        // The header starts at the top of invisibleRect, not below it as the footers and the other
        // headers do.
        bounds.left = invisibleRect.left;
        bounds.top = invisibleRect.top;
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;

        float cellWidth = resources.getDimension(R.dimen.mvHeader1_1_width);
        float cellHeight = resources.getDimension(R.dimen.mvHeader1_1_height);
        // The first cell spans (0, 0) to its dimension size; the second starts at the first cell's
        // right edge and uses its own width and height.
        firstRect = new RectF(0f, 0f, cellWidth, cellHeight);

        cellWidth = resources.getDimension(R.dimen.mvHeader1_2_width);
        cellHeight = resources.getDimension(R.dimen.mvHeader1_2_height);
        secondRect = new RectF();
        secondRect.left = firstRect.right;
        secondRect.top = 0f;
        secondRect.right = secondRect.left + cellWidth;
        secondRect.bottom = secondRect.top + cellHeight;

        float iconWidth = resources.getDimension(R.dimen.mvWidth_image_header1_2);
        float iconHeight = resources.getDimension(R.dimen.mvHeight_image_header1_2);

        logo = new IconView(context);

        // Centres the logo in the second cell: for a cell from x 100 to 200 and an icon 40 wide,
        // left = 150 - 20 = 130.
        float iconTop = (secondRect.top + secondRect.bottom) / 2f - iconHeight / 2f;
        float iconLeft = (secondRect.left + secondRect.right) / 2f - iconWidth / 2f;

        logo.setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);


        ClickArea[] clickAreas = new ClickArea[2];

        // Tapping the first cell reports onFirstClick and tapping the second reports
        // onSecondClick. The listener must be set before any tap.
        ClickArea clickArea = new ClickArea(firstRect);
        clickArea.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onFirstClick();
            }
        });

        ClickArea clickArea2 = new ClickArea(secondRect);
        clickArea2.setListener(new ClickArea.ClickListener() {
            @Override
            public void onClick() {
                listener.onSecondClick();
            }
        });


        clickAreas[0] = clickArea;
        clickAreas[1] = clickArea2;
        setAreas(clickAreas);

        // first layout the mode.
        float modeWidth = resources.getDimension(R.dimen.tbWidth_mode2_header1_1_mv);
        float modeHeight = resources.getDimension(R.dimen.tbHeight_mode2_header1_1_mv);

        RectF modeRect = new RectF();
        // The mode rect is centred horizontally in the first cell but vertically in bounds.
        modeRect.left = (firstRect.left + firstRect.right) / 2f - modeWidth / 2f;
        modeRect.top = (bounds.top + bounds.bottom) / 2f - modeHeight / 2f;
        modeRect.right = modeRect.left + modeWidth;
        modeRect.bottom = modeRect.top + modeHeight;

        float iconSize = resources.getDimension(R.dimen.tbWidth_image_header1_1_mv);
        float iconSize2 = resources.getDimension(R.dimen.tbHeight_image_header1_1_mv);

        firstIcon = new IconView(context);
        // The first icon sits on the mode rect's left edge and the second on its right edge, both
        // aligned to the mode rect's top.
        firstIcon.setBounds(modeRect.left, modeRect.top, modeRect.left + iconSize, modeRect.top + iconSize2);

        secondIcon = new IconView(context);
        secondIcon.setBounds(modeRect.right - iconSize, modeRect.top, modeRect.right, modeRect.top + iconSize2);

        firstIcon.getPaint().setColor(resources.getColor(R.color.blue));



        float scoreWidth = resources.getDimension(R.dimen.tbWidth_score_header1_1_mv);
        // The label is centred across the whole header width and shares the mode rect's vertical
        // extent.
        float scoreX = (bounds.left + bounds.right) / 2f - scoreWidth / 2f;

        label = new LabelView(context);
        label.setBounds(scoreX, modeRect.top, scoreX + scoreWidth, modeRect.bottom);
        label.setTextColor(resources.getColor(R.color.blue));
        label.setAlignment(1);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextSize(resources.getDimension(R.dimen.tbTextSize_header1_1_mv));

        strokeWidth = resources.getDimension(R.dimen.strokeWidth_lineSeparator);
        separatorLength = resources.getDimension(R.dimen.height_separator);

        // Centres the separator vertically within bounds.
        separatorY = (bounds.top + bounds.bottom) / 2f - separatorLength / 2f;


    }

    public void draw(Canvas canvas)
    {
        paint.setColor(backgroundColor);
        // The first cell is filled before the separator is drawn, so the line stays visible on it.
        // The line's x is bounds.right minus the stroke width, so a right edge of 100 with a
        // stroke of 2 draws it at 98.
        canvas.drawRect(firstRect, paint);


        paint.setColor(separatorColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(bounds.right - strokeWidth, separatorY, bounds.right - strokeWidth,
                separatorY + separatorLength, paint);

        paint.setColor(secondColor);

        canvas.drawRect(secondRect, paint);

        logo.draw(canvas);

        // The label and both icons are hidden together; the logo is always drawn.
        if (iconsVisible)
        {
            firstIcon.draw(canvas);
            secondIcon.draw(canvas);
            label.draw(canvas);
        }
    }

    public void setListener(Header1Listener listener)
    {
        this.listener = listener;
    }

    public void setIconsVisible(boolean visible)
    {
        this.iconsVisible = visible;
    }

    public void setSeparatorColor(int color)
    {
        separatorColor = color;
    }

    @Override
    public void reset()
    {
        super.reset();
        // Requires an earlier layout call, because the child views reset here are created there.
        firstRect = null;
        secondRect = null;
        firstIcon.reset();
        secondIcon.reset();
        label.reset();
        listener = null;
        logo.reset();
    }
}
