/*
 * Loads two named style sets through StyleManager against the Robolectric application. It checks
 * the value types the views read from them: a typeface, bitmaps for arrows and icons, a float text
 * size and an integer colour.
 */
package app.style;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StyleManagerTest {

    @Test
    public void styleSetsHoldTheFontColoursSizesAndBitmapsTheViewsRead() {
        StyleManager manager = new StyleManager(RuntimeEnvironment.getApplication());
        Map<String, Object> first = manager.loadStyleSet("style_1").getValues();
        Map<String, Object> second = manager.loadStyleSet("style_2").getValues();

        assertNotNull(manager.getTypeface());
        assertTrue(first.get("bitmap_arrow_up_header_2_mv") instanceof Bitmap);
        assertTrue(first.get("icon_padlock_main_mv") instanceof Bitmap);
        assertTrue(first.get("textsize_header2_mv") instanceof Float);
        assertTrue(first.get("color_text_header3_mv") instanceof Integer);
        // The team background colour has to differ between style_1 and style_2, so the two sets
        // are not the same in this key.
        assertNotEquals(first.get("color_background_team_main_match"), second.get("color_background_team_main_match"));
    }
}
