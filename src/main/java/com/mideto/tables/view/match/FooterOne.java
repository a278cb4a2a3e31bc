/*
 * Draws a footer rectangle of fixed size, taken from dimension resources in the constructor.
 * layout places it directly below a given rectangle, and draw fills it with a settable colour.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.mideto.championsleague.R;
import com.mideto.tables.view.LayoutCell;

public class FooterOne extends LayoutCell
{
    private int color;


    public FooterOne(Context context)
    {
        super(context);
        width = resources.getDimension(R.dimen.tbFooter1_width_matchView);
        height = resources.getDimension(R.dimen.tbFooter1_height_matchView);
    }

    public void draw(Canvas canvas)
    {
        paint.setColor(color);
        canvas.drawRect(bounds, paint);
    }

    /**
     * Aligns the left edge with invisibleRect and starts at its bottom; only the left and bottom
     * of the argument are read.
     */
    public void layout(RectF invisibleRect)
    {
        bounds.left = invisibleRect.left;
        bounds.top = invisibleRect.bottom;
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public void reset()
    {
        super.reset();
    }
}
