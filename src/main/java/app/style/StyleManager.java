/*
 * Fills the inherited typeface and named style map with values read from app resources, so views
 * can look up colours, text sizes and bitmaps by string key. The constructor sets the font to the
 * bundled Bebas Neue resource. It then builds three StyleSet objects, each backed by its own
 * HashMap, and stores them under "style_1", "style_2" and "style_3". Colours enter the maps as
 * boxed int values, dimensions as floats in pixels, and arrow and padlock images as decoded
 * bitmaps, so a reader must cast each entry to the matching type.
 */
package app.style;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mideto.championsleague.R;
import com.mideto.tables.style.StyleSet;
import com.mideto.tables.style.ThemeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * classe de définition de styles graphiques pour la visualisation des compétitions.
 */
public class StyleManager extends ThemeProvider {

    /**
     * Registers three style sets keyed by name. "style_1" fills the full set of table and
     * match-view keys. "style_2" defines only three keys, "style_3" only the team cell colour.
     */
    public StyleManager(Context context){
        // Java requires the superclass constructor first; the styles map and the decode options
        // used below are inherited fields that this class never assigns.
        super(context);
        // Every colour, dimension and drawable below is read through this one Resources object, so
        // the values follow the device's current configuration.
        Resources resources = context.getResources();

        /**
         * Initialise la police.
         */
        this.typeface = ResourcesCompat.getFont(context, R.font.bebas_neue);
        /*
          Style 1
         */
        Map<String, Object> values = new HashMap<>();
        // Each set gets type 2 and a name equal to the key it is stored under, so the set found
        // under "style_1" also reports "style_1" as its name.
        StyleSet styleSet = new StyleSet();
        styleSet.setType(2);
        styleSet.setName("style_1");
        // The map is attached before it is filled. A later setValues call attaches it again once
        // full, so the set ends up with the completed map whether StyleSet keeps the reference or
        // copies it.
        styleSet.setValues(values);
        /******** Cutom style ***********/
        values.put("color_background_page", resources.getColor(R.color.colorPrimaryDark));
        values.put("color_separator", resources.getColor(R.color.white));
        values.put("color_primary_bright", resources.getColor(R.color.colorPrimaryBright));

        values.put("tbColor_text_header1", resources.getColor(R.color.white));
        // getDimension returns the size already scaled to pixels as a float; for example, 16dp on
        // a screen of density 2.0 gives 32.0f.
        values.put("tbTextsize_header1", resources.getDimension(R.dimen.tbTextSize_header1));
        values.put("color_background_header1_1_table", resources.getColor(R.color.colorPrimary));
        values.put("color_background_header1_2_table", resources.getColor(R.color.colorPrimary));
        values.put("color_background_header2_table", resources.getColor(R.color.colorTableViewHeader));
        // Each decodeResource call builds its own Bitmap, so these table header arrows and the
        // match view arrows further down are separate objects, even though they come from the same
        // drawables.
        values.put("bitmap_arrow_up_header2", BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_up, options));
        values.put("bitmap_arrow_down_header2", BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_down, options));

        values.put("color1_theaders", resources.getColor(R.color.white));
        values.put("color2_theaders", resources.getColor(R.color.white));
        values.put("textsize_theaders", resources.getDimension(R.dimen.tbTextSize_th));
        values.put("color_text_theaders", resources.getColor(R.color.black));
        values.put("color1_background_row_tv", resources.getColor(R.color.gray));
        values.put("color2_background_row_tv", resources.getColor(R.color.white));

        values.put("color_textsize_td0", resources.getDimension(R.dimen.tbTextSize_td0));
        values.put("color_text_td0", resources.getColor(R.color.black));

        values.put("textsize_td_pts", resources.getDimension(R.dimen.tbTextSize_td_pts));
        values.put("textsize_td_default", resources.getDimension(R.dimen.tbTextSize_td_default));
        values.put("color_text_td", resources.getColor(R.color.tbColorText_td));
        values.put("color1_background_match", resources.getColor(R.color.white));
        values.put("color2_background_match", resources.getColor(R.color.black));

        /**
         * matches views
         */
        values.put("bitmap_arrow_up_header_2_mv", BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_up, options));
        values.put("bitmap_arrow_down_header2_mv", BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_down, options));
        values.put("color_header1_1_background_match", resources.getColor(R.color.colorPrimary));
        values.put("color_header1_2_background_match", resources.getColor(R.color.colorPrimary));
        values.put("color_text_header1_match", resources.getColor(R.color.white));
        values.put("color_header2_background_match", resources.getColor(R.color.white));
        values.put("color_text_header2_mv", resources.getColor(R.color.black));
        values.put("textsize_header2_mv", resources.getDimension(R.dimen.tb_textsize_header2_mv));
        values.put("color_header3_background_match", resources.getColor(R.color.gray));
        values.put("color_text_header3_mv", resources.getColor(R.color.black));
        values.put("textsize_header3_mv", resources.getDimension(R.dimen.tb_textsize_header3_mv));
        // Keys are matched as exact strings by whatever reads the map, so renaming any key here
        // also requires changing its readers.
        values.put("icon_padlock_main_mv", BitmapFactory.decodeResource(resources, R.drawable.ic_padlock, options));
        values.put("color_main_background_match", resources.getColor(R.color.white));
        values.put("color_background_team_main_match", resources.getColor(R.color.white));
        values.put("color_background_score_main_match", resources.getColor(R.color.colorBackgroundScoreMainMatch_mv));
        values.put("color_background_score_team_mv", resources.getColor(R.color.colorPrimaryDark));
        values.put("color_underline_team_mv", resources.getColor(R.color.colorUnderlineScoreTeam_mv));
        values.put("color_background_score_button", resources.getColor(R.color.colorAccent));
        values.put("color_text_score_button_mv", resources.getColor(R.color.colorTextScoreButton_mv));
        values.put("color_text_team_name_mv", resources.getColor(R.color.black));
        values.put("color_footer1_background_match", resources.getColor(R.color.colorPrimary));
        values.put("color_footer2_background_match", resources.getColor(R.color.colorMatchViewFooter2));
        values.put("color_text_call_to_action_ad", resources.getColor(R.color.white));

        // Attaches the filled map again, so the set holds it whatever the earlier call did with
        // the empty one.
        styleSet.setValues(values);
        // put replaces any set already stored under the same key.
        this.styles.put("style_1", styleSet);


        /*
          Style 2
         */
        values = new HashMap<>();
        // Style 2 holds only three keys, two of them with the same colours as style 1; a lookup of
        // any other key finds nothing in this map.
        styleSet = new StyleSet();
        styleSet.setType(2);
        styleSet.setName("style_2");
        styleSet.setValues(values);
        /******** Cutom style ***********/
        values.put("color_background_team_main_match", resources.getColor(R.color.colorPrimaryDark));
        values.put("color1_background_match", resources.getColor(R.color.white));
        values.put("color2_background_match", resources.getColor(R.color.black));

        styleSet.setValues(values);
        this.styles.put("style_2", styleSet);

        /*
          Style 3
         */
        values = new HashMap<>();
        styleSet = new StyleSet();
        styleSet.setType(2);
        styleSet.setName("style_3");
        // Unlike the two sets above, style 3 fills its map before calling setValues, so the map is
        // attached once, already holding its single entry.
        values.put("color_background_team_main_match", resources.getColor(R.color.colorAccent));
        styleSet.setValues(values);
        this.styles.put("style_3", styleSet);
    }

    /**
     * Libère les ressources utilisées par ce fournisseur de style
     */
    @Override
    public void destroy() {
        // Writes a debug log entry and does nothing else.
        Log.d("destroy", "Style Manager ");
    }
}
