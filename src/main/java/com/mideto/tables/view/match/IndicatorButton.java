/*
 * Draws one of the square buttons beside a selected score. It first paints a filled rectangle,
 * then either a centred text label or an arrow bitmap, both styled from the style set's values.
 * The label is built once in the constructor and is only moved to the current bounds on each draw.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.LabelView;
import com.mideto.tables.view.LayoutCell;

import java.util.Map;

/**
 * A drawn button beside the selected score: index 1 shows the up arrow, 2 the down arrow and 3
 * the word that closes the selection.
 */
public class IndicatorButton extends LayoutCell
{
    private final Map<String, Object> values;
    private final LabelView label;
    private final RectF arrowBounds = new RectF();
    /**
     * The index is read on every draw, so a new index shows at the next draw.
     */
    private int index;

    public IndicatorButton(Context context, StyleSet styleSet)
    {
        super(context);
        values = styleSet.getValues();
        label = new LabelView(context);
        label.setAlignment(1);
        label.setText(context.getString(R.string.label_ok));
        label.setTextColor((Integer) values.get("color_text_score_button_mv"));
        label.setTextSize((Float) values.get("textsize_header3_mv"));
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void draw(Canvas canvas)
    {
        canvas.drawRect(bounds, paint);
        if (index == 3)
        {
            label.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            label.draw(canvas);
        }
        else
        {
            // Any index other than 1 or 3, the default 0 included, draws the down arrow.
            Bitmap arrow = (Bitmap) values.get(index == 1 ? "bitmap_arrow_up_header_2_mv" : "bitmap_arrow_down_header2_mv");
            float size = Math.min(bounds.width(), bounds.height());
            // The arrow is a square with the shorter side, centred across and flush with the top.
            // Bounds 100 wide and 60 high starting at left 0 give a size of 60, so the arrow spans
            // 20 to 80 across.
            arrowBounds.set(bounds.centerX() - size / 2f, bounds.top, bounds.centerX() + size / 2f, bounds.top + size);
            // A null source rect scales the whole bitmap into arrowBounds.
            canvas.drawBitmap(arrow, null, arrowBounds, null);
        }
    }
}
