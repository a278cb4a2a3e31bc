/*
 * Custom View that draws a standings table directly on the canvas. onMeasure sizes it to one
 * header line plus one line per standing. onDraw paints each line through drawLine with its own
 * background, colour and text size. All lines share one row height and one column grid, so the
 * header titles from the string array line up with the values.
 */
package com.mideto.tables.view.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.mideto.championsleague.R;
import com.mideto.tables.model.Standing;
import com.mideto.tables.style.StyleSet;

import java.util.List;
import java.util.Map;

/**
 * A group table: a header line, then one line per standing in list order with position, team,
 * played, won, drawn, lost, goals for and against, goal difference and points.
 */
public class TableView extends View {

    private final Map<String, Object> values;
    private final String[] columns;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private List<Standing> tableRows;

    public TableView(Context context, StyleSet styleSet, Typeface typeface) {
        super(context);
        values = styleSet.getValues();
        columns = context.getResources().getStringArray(R.array.table_columns);
        paint.setTypeface(typeface);
        // Every line, the header included, is twice the default cell text size high.
        rowHeight = 2f * (Float) values.get("textsize_td_default");
    }

    public List<Standing> getTableRows() {
        return tableRows;
    }

    public void setTableRows(List<Standing> tableRows) {
        this.tableRows = tableRows;
        // A new list can change the line count, so the height is measured again; onDraw reads the
        // list as it stands each time.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = 1 + (tableRows != null ? tableRows.size() : 0);
        // The height is the line count times the row height, rounded up: 4 standings at 28 px give
        // 5 × 28 = 140. With no list, only the header line is counted.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) Math.ceil(rows * rowHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLine(canvas, 0, (Integer) values.get("color_background_header2_table"), (Integer) values.get("color_text_theaders"),
                (Float) values.get("textsize_theaders"), columns);
        if (tableRows == null) {
            return;
        }
        for (int i = 0; i < tableRows.size(); i++) {
            Standing s = tableRows.get(i);
            // The position is the list index plus one, so the list must already be in table order;
            // a missing team shows an empty name.
            String[] cells = {String.valueOf(i + 1), s.getTeam() != null ? s.getTeam().getName() : "",
                    String.valueOf(s.getPlayed()), String.valueOf(s.getWins()), String.valueOf(s.getDraws()),
                    String.valueOf(s.getLosses()), String.valueOf(s.getGoalsFor()), String.valueOf(s.getGoalsAgainst()),
                    String.valueOf(s.getGoalDifference()), String.valueOf(s.getPoints())};
            // Rows alternate backgrounds, with the first standing taking the color2 value.
            drawLine(canvas, i + 1, (Integer) values.get(i % 2 == 0 ? "color2_background_row_tv" : "color1_background_row_tv"),
                    (Integer) values.get("color_text_td"), (Float) values.get("textsize_td_default"), cells);
        }
    }

    // The team column takes the room the nine number columns leave.
    private void drawLine(Canvas canvas, int row, int background, int color, float textSize, String[] cells) {
        // The width is split into 14 equal units. At 700 px a unit is 50, so the position text
        // starts at 25, the team at 75, and cells 2 to 9 at units 6 to 13, that is 300 to 650. The
        // paint keeps its default left alignment, so each x is where the text starts.
        float top = row * rowHeight, cell = getWidth() / 14f;
        paint.setColor(background);
        canvas.drawRect(0, top, getWidth(), top + rowHeight, paint);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // Centres the text vertically: ascent is negative, so with an ascent of -20 and a descent
        // of 5 the baseline sits 7.5 below the line's middle.
        float y = top + rowHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(cells[0], cell / 2f, y, paint);
        canvas.drawText(cells[1], 1.5f * cell, y, paint);
        // The loop runs over whatever array it gets, so the header array needs the same ten
        // entries to line up with the values.
        for (int c = 2; c < cells.length; c++) {
            canvas.drawText(cells[c], (c + 4) * cell, y, paint);
        }
    }
}
