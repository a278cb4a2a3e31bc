/*
 * Draws one bitmap scaled to fill bounds, using the whole source because the source rect is null;
 * without a bitmap it fills bounds with the paint. reset also clears the bitmap.
 */
package com.mideto.tables.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An image stretched over its rect, or a plain block in the paint's colour when it has none.
 */
public class IconView extends LayoutCell {

    private Bitmap bitmap;

    public IconView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public void reset() {
        super.reset();
        bitmap = null;
    }
}
