/*
 * A team-name cell whose size derives from resource dimensions. layout places it and sets its
 * background and a bold centred label from the style set; draw paints the box, then the label.
 */
package com.mideto.tables.view.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.view.LabelView;
import com.mideto.tables.view.LayoutCell;

/**
 * A team's cell beside the score row: its name on the team background.
 */
public class ScoreCell extends LayoutCell
{
    private final LabelView label;

    public ScoreCell(Context context)
    {
        super(context);
        // Two team cells and a score row three score widths wide fill the match width. A width of
        // 300 with scores 40 wide leaves (300 - 120) / 2 = 90 for each cell.
        width = (resources.getDimension(R.dimen.tbMain_width_matchView) - 3 * resources.getDimension(R.dimen.tbWidth_score_mv)) / 2f;
        height = resources.getDimension(R.dimen.tbMain_height_matchView);
        label = new LabelView(context);
    }

    /**
     * Placed at the rect's top-left corner with the cell's own size; the rect may be the cell's
     * own bounds.
     */
    public void layout(RectF rect, StyleSet styleSet)
    {
        // The rect's fields are read before bounds is written, which is why the cell's own bounds
        // can be passed in.
        bounds.set(rect.left, rect.top, rect.left + width, rect.top + height);
        paint.setColor((Integer) styleSet.getValues().get("color_background_team_main_match"));
        label.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        label.setAlignment(1);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor((Integer) styleSet.getValues().get("color_text_team_name_mv"));
        label.setTextSize(resources.getDimension(R.dimen.tbTextSize_team_name_mv));
    }

    public void setText(String text)
    {
        label.setText(text);
    }

    public void draw(Canvas canvas)
    {
        canvas.drawRect(bounds, paint);
        label.draw(canvas);
    }

    @Override
    public void reset()
    {
        // Clears the label as well as the click areas.
        super.reset();
        label.reset();
    }
}
