/*
 * Draws a header band directly below a given rectangle, filled with a background colour and
 * spanned by one bold label. layout creates the label, takes its text colour and size from the
 * StyleSet values map and lays out the text, so it must run before draw, getLabel or reset.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.LabelView;
import com.mideto.tables.view.LayoutCell;

public class Header3 extends LayoutCell
{

    private LabelView label;

    public interface Header3Listener
    {
    }

    private int backgroundColor;


    public Header3(Context context)
    {
        super(context);
        width = resources.getDimension(R.dimen.tb_width_header3_mv);
        height = resources.getDimension(R.dimen.tb_height_header3_mv);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void layout(RectF invisibleRect, final StyleSet styleSet)
    {
        bounds = new RectF();
        bounds.left = invisibleRect.left;
        bounds.top = invisibleRect.bottom;
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;

        label = new LabelView(context);
        label.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        label.setTextColor((int) styleSet.getValues().get("color_text_header3_mv"));
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextSize(((Float) styleSet.getValues().get("textsize_header3_mv")));
        label.setAlignment(1);
        // Called after colour, typeface, size and alignment are set, so the text layout uses all
        // of them.
        label.layoutText();
    }

    /**
     * Does nothing; Header3Listener declares no methods.
     */
    public void setListener(Header3Listener listener)
    {
    }

    public LabelView getLabel()
    {
        return label;
    }

    public void draw(Canvas canvas)
    {
        paint.setColor(backgroundColor);

        canvas.drawRect(bounds, paint);

        label.draw(canvas);
    }

    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void reset()
    {
        super.reset();
        label.reset();
    }
}
