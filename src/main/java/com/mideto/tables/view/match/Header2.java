/*
 * Draws a header band directly below a given rectangle, showing an optional number on a circle and
 * a text label across the band. layout reads the text size and text colour from the StyleSet
 * values map and creates both labels, so it must run before draw or the label getters. Setters
 * supply the background, circle and number colours.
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

public class Header2 extends LayoutCell
{
    private LabelView numberLabel;
    private LabelView textLabel;
    private int backgroundColor;


    public interface Header2Listener
    {
    }

    private int circleColor;
    private int labelColor;
    private int textColor;


    public Header2(Context context)
    {
        super(context);
        width = resources.getDimension(R.dimen.tb_width_header2_mv);
        height = resources.getDimension(R.dimen.tb_height_header2_mv);

        // Replaces the inherited paint with an anti-aliased one so the circle's edges are smooth.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void layout(RectF invisibleRect, final StyleSet styleSet)
    {
        // Creates a new bounds rect on each layout, so any rect taken from bounds earlier no
        // longer follows it.
        bounds = new RectF();
        bounds.left = invisibleRect.left;
        bounds.top = invisibleRect.bottom;
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;

        float marginLeft = resources.getDimension(R.dimen.tb_marginLeft_number_mv);

        numberLabel = new LabelView(context);
        numberLabel.setBounds(bounds.left + marginLeft, bounds.top, bounds.right, bounds.bottom);
        // The map value is cast to Float, so this style entry must hold a Float or a
        // ClassCastException is thrown.
        numberLabel.setTextSize(((Float) styleSet.getValues().get("textsize_header2_mv")));
        numberLabel.setAlignment(0);
        numberLabel.setTypeface(Typeface.DEFAULT_BOLD);

        textLabel = new LabelView(context);
        textLabel.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // The cast unboxes the map value, so this style entry must hold an Integer.
        textColor = (int) styleSet.getValues().get("color_text_header2_mv");
        textLabel.setTextSize(((Float) styleSet.getValues().get("textsize_header2_mv")));
        textLabel.setAlignment(1);
        textLabel.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Does nothing; Header2Listener declares no methods.
     */
    public void setListener(Header2Listener listener)
    {
    }


    public void setLabelColor(int labelColor)
    {
        this.labelColor = labelColor;
    }

    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public LabelView getNumberLabel()
    {
        return numberLabel;
    }

    public LabelView getTextLabel()
    {
        return textLabel;
    }

    public void draw(Canvas canvas)
    {
        paint.setColor(backgroundColor);

        canvas.drawRect(bounds, paint);

        // When there is no number text, neither the circle nor the number is drawn; the text label
        // always is.
        if (numberLabel.getText() != null)
        {
            paint.setColor(circleColor);

            // The radius is half the band height, so the circle spans the full height: a band 40
            // high gives a radius of 20 around the number's centre.
            canvas.drawCircle(numberLabel.getCenterX(), numberLabel.getCenterY(), height / 2f, paint);

            numberLabel.setTextColor(labelColor);
            numberLabel.draw(canvas);
        }

        textLabel.setTextColor(textColor);
        textLabel.draw(canvas);
    }

    public void setCircleColor(int circleColor)
    {
        this.circleColor = circleColor;
    }

    @Override
    public void reset()
    {
        super.reset();
        textLabel.reset();
    }
}
