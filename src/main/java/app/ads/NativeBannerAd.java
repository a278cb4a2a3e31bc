/*
 * Loads one native banner ad and places it, styled from the theme, into a screen. loadAd starts an
 * asynchronous request only while no banner view exists. The loaded-ad callback inflates the
 * template, applies typeface, colours and text sizes from resources and the theme's style values,
 * adds the banner to the screen's fragment container and raises the draw button's bottom margin by
 * the banner height. A failed load only clears the inherited nativeAdLoaded flag. Context, theme
 * provider and test mode are the AdManager fields set through the constructor.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mideto.championsleague.R;
import com.mideto.tables.ads.view.TemplateStyles;
import com.mideto.tables.ads.view.TemplateView;
import com.mideto.tables.advertising.AdConfig;
import com.mideto.tables.advertising.AdManager;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.style.ThemeProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Map;

public class NativeBannerAd extends AdManager {

    /**
     * Set only inside the load callback; once it is non-null, later loadAd calls make no new
     * request.
     */
    private TemplateView bannerView;

    public NativeBannerAd(Context context, AdConfig adConfig, DataSourceProvider dataSource,
                          ThemeProvider themeProvider, boolean testMode) {

        super(context, adConfig, dataSource, themeProvider, testMode);
    }

    /**
     * The given view must contain views with ids container_fragment and buttonDraw, because the
     * callback looks both up on it and uses them without null checks.
     */
    public void loadAd(final View view, String id) {

        // In test mode the caller's ad unit id is replaced by a fixed test id, whatever was
        // passed.
        if (testMode) {
            id = "ca-app-pub-3940256099942544/2247696110"; // Test AdID
        }

        // Read now, at call time, and kept as finals so the anonymous callback can use them when
        // the ad arrives later; style values changed after this call are not seen.
        final Resources resources = context.getResources();
        final Typeface typeface = themeProvider.getTypeface();
        final Map<String, Object> styles = themeProvider.getStyleSet().getValues();

        if (bannerView == null) {
            AdLoader.Builder builder = new AdLoader.Builder(context, id);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                    final TemplateStyles.Builder styleBuilder = new TemplateStyles.Builder();
                    styleBuilder.withPrimaryTextTypeface(typeface);
                    styleBuilder.withSecondaryTextTypeface(typeface);
                    styleBuilder.withCallToActionTextTypeface(typeface);
                    final TemplateStyles templateStyles = styleBuilder.build();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflated without a parent; it gets one only when added to the container
                    // below.
                    bannerView = (TemplateView) inflater.inflate(R.layout.gnt_banner_template_view, null);
                    bannerView.setStyles(templateStyles);
                    bannerView.setNativeAd(nativeAd);

                    // Change background Drawable
                    View adView = bannerView.findViewById(R.id.native_ad_view);
                    // A white rectangle with a gray border replaces the ad view's background;
                    // getDimension returns pixels as a float, so the cast truncates, e.g. 1.5
                    // becomes a 1 px stroke.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(resources.getColor(R.color.white));
                    int width = (int) resources.getDimension(R.dimen.tb_ad_background_stroke_width);
                    int borderColor = resources.getColor(R.color.gray);
                    gradientDrawable.setStroke(width, borderColor);
                    adView.setBackground(gradientDrawable);

                    TextView contentPrimary = bannerView.findViewById(R.id.primary);
                    contentPrimary.setTypeface(typeface, Typeface.BOLD);
                    // Each style key used here must map to an Integer, or a Float for the button
                    // text size; a missing key would throw when unboxed.
                    contentPrimary.setTextColor((Integer) styles.get("color_text_team_name_mv"));
                    // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX
                    // to avoid scaling it a second time.
                    contentPrimary.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.tbTextSize_team_name_mv));
                    Button contentCta = bannerView.findViewById(R.id.cta);
                    contentCta.setBackgroundColor((Integer) styles.get("color_background_score_team_mv"));
                    contentCta.setTypeface(typeface, Typeface.BOLD);
                    contentCta.setTextColor((Integer) styles.get("color_text_call_to_action_ad"));
                    contentCta.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) styles.get("tbTextsize_header1"));
                    TextView contentNotification = bannerView.findViewById(R.id.ad_notification_view);
                    contentNotification.setTypeface(typeface);

                    // Added as the last child of the FrameLayout, so the banner draws above the
                    // children added earlier.
                    FrameLayout frameLayout = view.findViewById(R.id.container_fragment);
                    frameLayout.addView(bannerView);

                    // Shift the draw button above the banner
                    View buttonDraw = view.findViewById(R.id.buttonDraw);
                    // The draw button must have FrameLayout layout params; its margin grows by the
                    // banner height, e.g. 16 px plus a 60 px banner gives 76 px, so it sits above
                    // the banner.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) buttonDraw.getLayoutParams();
                    params.bottomMargin = (int) (params.bottomMargin + resources.getDimension(R.dimen.height_native_banner));
                }
            });

            AdListener adListener = new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Only the flag is cleared; bannerView stays null, so a later loadAd call
                    // requests again.
                    nativeAdLoaded = false;
                }
            };

            builder.withAdListener(adListener);
            NativeAdOptions.Builder options = new NativeAdOptions.Builder();
            options.setAdChoicesPlacement(2);
            builder.withNativeAdOptions(options.build());
            AdLoader ad = builder.build();
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            // The request is asynchronous: the styling and insertion above run in the callback
            // after this call has returned.
            ad.loadAd(requestBuilder.build());
        }
    }
}
