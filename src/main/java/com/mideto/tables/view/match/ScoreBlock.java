/*
 * A fixed-size score cell whose size comes from resources. layout places it and picks its colours
 * from the style set. draw paints the box and renders the value as centred text each time, so a
 * setValue shows at the next draw.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.LabelView;
import com.mideto.tables.view.LayoutCell;

import java.util.Map;

/**
 * One score value in a box; -1 (not played) shows as a dash. Primary blocks hold goals, the
 * others penalties.
 */
public class ScoreBlock extends LayoutCell
{
    private int value = -1;
    private boolean primary;
    private final LabelView label;

    public ScoreBlock(Context context)
    {
        super(context);
        width = resources.getDimension(R.dimen.tbWidth_score_mv);
        height = resources.getDimension(R.dimen.tbHeight_score_mv);
        label = new LabelView(context);
        label.setAlignment(1);
    }

    public void setPrimary(boolean primary)
    {
        this.primary = primary;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    /**
     * A null rect keeps the bounds already set on the block.
     */
    public void layout(RectF rect, StyleSet styleSet)
    {
        if (rect != null)
        {
            // The block keeps its own size and takes only the rect's top-left corner.
            bounds.set(rect.left, rect.top, rect.left + width, rect.top + height);
        }
        Map<String, Object> values = styleSet.getValues();
        // Primary blocks use the score-button colour, the others the team colour.
        paint.setColor((Integer) values.get(primary ? "color_background_score_button" : "color_background_score_team_mv"));
        label.setTextColor((Integer) values.get("color_text_score_button_mv"));
        label.setTextSize((Float) values.get("tbTextsize_header1"));
    }

    public void draw(Canvas canvas)
    {
        canvas.drawRect(bounds, paint);
        label.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // Any negative value shows as a dash: 3 draws "3", and -1 draws "-".
        label.setText(value < 0 ? "-" : String.valueOf(value));
        label.draw(canvas);
    }
}
