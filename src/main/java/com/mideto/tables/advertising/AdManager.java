/*
 * Decides when to show full-screen interstitial ads and places a single native ad among a round's
 * match views, both driven by page views and match metadata. The constructor initialises the ads
 * SDK and loads the competition's match items once; setters then fix the interstitial thresholds.
 * Each recordPageView call raises a counter that showInterstitial compares against those
 * thresholds. Each bindNativeAd call runs the interstitial check and may load the native ad or
 * move the already loaded one into the current container. destroy drops the ad objects and
 * repository references.
 */
package com.mideto.tables.advertising;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideto.championsleague.R;
import com.mideto.tables.ads.view.TemplateStyles;
import com.mideto.tables.ads.view.TemplateView;
import com.mideto.tables.source.DataSourceProvider;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.MatchItem;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.DataRepository;
import com.mideto.tables.storage.sqlite.DaoFactory;
import com.mideto.tables.style.ThemeProvider;
import com.mideto.tables.page.Round;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;
import java.util.Map;

/**
 * Manager of interstitial and native banner ads.
 */
public class AdManager {
    private static final String TAG = "AdManager";

    // Interstitial
    protected int interstitialStartPage;    // The page to start showing the ad.
    protected int interstitialLimit;        // Limit i.e. stop showing ads.
    protected int interstitialInterval;     // Number of pages to show next ad.
    protected int interstitialsShown;       // Number of interstitial ads shown.
    protected int pageViews;                // Number of pages viewed
    protected String adUnitId;              // Interstitial ad unit id used outside test mode.
    /**
     * Selects fixed test ids and a registered test device instead of configured ids.
     */
    protected boolean testMode;

    // This flag indicates whether the first interstitial has been shown yet. Otherwise
    // an ad will be triggered whenever the number of pageViews is greater than
    // interstitialStartPage
    private boolean interstitialShownOnce;

    /**
     * Used to initialise the SDK, build ads, read dimensions and inflate the native ad layout.
     */
    protected Context context;

    /**
     * Loaded once in the constructor and searched by round id in bindNativeAd.
     */
    protected List<MatchItem> items;
    /**
     * Container currently holding nativeAdView, kept so the view can be detached before it moves.
     */
    private LinearLayout adContainer;
    protected Competition settings;

    // NativeAdvanced
    private TemplateView nativeAdView;
    /**
     * Created lazily by the first showInterstitial call.
     */
    protected InterstitialAd interstitialAd;
    /**
     * Non-null while a native load is pending or after it succeeded, which blocks a second
     * request.
     */
    private AdLoader adLoader;
    /**
     * True once the native ad has been added to a container; later binds then move it instead of
     * loading again.
     */
    protected boolean nativeAdLoaded;
    protected DataRepository dataSource;

    // Theme
    protected ThemeProvider themeProvider;


    /**
     * The context, theme provider and test flag are stored before config is checked, but a null
     * config still aborts construction.
     */
    public AdManager(Context context, AdConfig config,
                     DataSourceProvider dsp, ThemeProvider themeProvider,
                     boolean testMode) {
        this.context = context;

        this.themeProvider = themeProvider;
        this.testMode = testMode;
        nativeAdLoaded = false;

        if (config == null)
            throw new RuntimeException("Ad config cannot be null");

        DaoFactory factory = dsp.getDaoFactory();
        this.settings = dsp.getCompetition();
        this.dataSource = factory.getCompetitionRepository();
        try {
            // A repository failure is only printed, so construction continues with items unset.
            this.items = dataSource.getMatchItems(settings.getId());
        } catch (DataException e) {
            e.printStackTrace();
        }

        // The app id comes from config only outside test mode.
        if (testMode) {
            MobileAds.initialize(context, "ca-app-pub-3940256099942544~3347511713");
        } else {
            MobileAds.initialize(context,config.getAppId());
        }
    }

    /**
     * Compared with pageViews only until the first interstitial has been shown.
     */
    public void setInterstitialStartPage(int page) {
        this.interstitialStartPage = page;
    }

    /**
     * Compared with pageViews after the first show; since onAdClosed resets pageViews, the count
     * runs from the last dismissal.
     */
    public void setInterstitialInterval(int interval) {
        this.interstitialInterval = interval;
    }

    public void setInterstitialLimit(int limit) {
        this.interstitialLimit = limit;
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    /**
     * The interstitial thresholds depend on this being called for each page; showInterstitial
     * never increments pageViews itself.
     */
    public void recordPageView() {
        pageViews++;
    }

    /**
     * Requires interstitialAd to exist; showInterstitial creates it before the first call.
     */
    private void loadInterstitialAd() {
        if (testMode) {
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build());
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The first call only creates and starts loading the ad and returns, so an ad can appear no
     * earlier than the next call.
     */
    private void showInterstitial(String adUnitId) {

        // Create an instance of the interstitial if it doesn't exist.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);

            //  Load listener.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    pageViews = 0;  // Set this here because this is called when the ad is dismissed.
                    // No new ad is requested once interstitialsShown reaches interstitialLimit.
                    if (interstitialsShown < interstitialLimit)
                        loadInterstitialAd();
                }
            });
            interstitialAd.setAdUnitId(adUnitId);
            loadInterstitialAd();
            return;
        }

        // See if interstitial should be shown.
        if (!interstitialShownOnce && pageViews >= interstitialStartPage && interstitialAd.isLoaded()) {
            // For example, with start page 3 and interval 5, the first ad appears on a bind with
            // at least 3 recorded views and a loaded ad. After it is dismissed, the next one waits
            // for 5 more views.
            interstitialAd.show();
            interstitialsShown++;
            interstitialShownOnce = true;
        } else if(interstitialShownOnce && pageViews >= interstitialInterval && interstitialAd.isLoaded()) {
            // After the first show, only the interval threshold applies.
            interstitialAd.show();
            interstitialsShown++;
        }
    }

    /**
     * Runs the interstitial check and native ad placement for one round; the match item is looked
     * up by the round's id.
     */
    public void bindNativeAd(Round round) {
        MatchItem matchItem = MatchItem.find(items, round.getId());
        // A round without a match item is treated as type 1, so it can still receive the native
        // ad.
        int matchType;
        if (matchItem != null)
            matchType = matchItem.getType();
        else
            matchType = 1;

        LinearLayout container = round.getContainer();
        // The number of views already in the container; zero means the round has no views yet.
        int adPosition = container.getChildCount();
        // In test mode, nothing happens for an empty container, including the interstitial check.
        if (testMode && adPosition > 0) {
            showInterstitial("ca-app-pub-3940256099942544/1033173712");  // Test interstitial
            if (matchType == 1)
                insertNativeAd(container, matchItem);
        } else if (!testMode) {
            // Outside test mode, the interstitial check runs on every bind, but the native ad
            // still needs a non-empty container and type 1.
            showInterstitial(adUnitId);
            if (adPosition > 0 && matchType == 1)
                insertNativeAd(container, matchItem);
        }
    }

    /**
     * Loads a native ad into the container, or moves an already loaded ad there.
     * @param container LinearLayout that contains the matches.
     * @param matchItem The match item.
     */
    private void insertNativeAd(final LinearLayout container,
                                final MatchItem matchItem) {
        // Outside test mode, the unit id comes from the match item. With no match item the load
        // branch below is skipped, so the null id is never used to load.
        String adUnitId;
        if (testMode)
            adUnitId = "ca-app-pub-3940256099942544/2247696110";
        else
            adUnitId = matchItem != null ? matchItem.getAdUnitId() : null;

        float margin = context.getResources()
                .getDimension(R.dimen.tb_marginBottom_matchView);
        // The requested index among the container's children, defaulting to the top.
        int position;
        if (matchItem != null)
            position = matchItem.getPosition();
        else
            position = 0;

        // Captured now and used later in the load callback, so the ad's placement reflects the
        // child count at request time.
        int adPosition = container.getChildCount();
        final Typeface typeface = themeProvider.getTypeface();
        // Every theme key read in the callback must exist with an Integer or Float value, or the
        // cast or unboxing throws.
        final Map<String, Object> themeValues = themeProvider.getStyleSet().getValues();

        // Build ad.
        if (adLoader == null && !nativeAdLoaded && nativeAdView == null && matchItem != null) {
            // Loads only when no request is pending, nothing is loaded or inflated yet, and a
            // match item exists.
            Log.d(TAG, "loading ad");
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            // Copied into a final local so the listener can capture it.
            final int finalPosition = position;
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Applies the theme typeface to all four text roles with fixed sizes. Several
                    // views are then overridden below with theme colours and pixel sizes.
                    TemplateStyles.Builder templateStylesBuilder = new TemplateStyles.Builder();

                    templateStylesBuilder.withCallToActionTextTypeface(typeface);
                    templateStylesBuilder.withPrimaryTextTypeface(typeface);
                    templateStylesBuilder.withSecondaryTextTypeface(typeface);
                    templateStylesBuilder.withTertiaryTextTypeface(typeface);
                    templateStylesBuilder.withPrimaryTextSize(16);
                    templateStylesBuilder.withSecondaryTextSize(14);
                    templateStylesBuilder.withCallToActionTextSize(12);
                    TemplateStyles templateStyles = templateStylesBuilder.build();

                    LayoutInflater inflater = LayoutInflater.from(context);
                    nativeAdView = (TemplateView) inflater.inflate(R.layout.ad_matchview, null);
                    nativeAdView.setStyles(templateStyles);
                    nativeAdView.setNativeAd(unifiedNativeAd);

                    TextView primary = nativeAdView.findViewById(R.id.primary);
                    primary.setTypeface(typeface, Typeface.BOLD);
                    primary.setTextColor((Integer)themeValues.get("tbColor_text_header1"));
                    float primaryTextSize = (Float)themeValues.get("tbTextsize_header1");
                    primary.setTextSize(TypedValue.COMPLEX_UNIT_PX, primaryTextSize);

                    TextView secondary = nativeAdView.findViewById(R.id.secondary);
                    secondary.setTypeface(typeface);
                    secondary.setTextColor((Integer)themeValues.get("color_text_header2_mv"));
                    float textSize = (Float)themeValues.get("textsize_header3_mv");
                    secondary.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                    View footer = nativeAdView.findViewById(R.id.footer);
                    int color = (Integer)themeValues.get("color_header1_1_background_match");
                    footer.setBackgroundColor(color);

                    Button button = nativeAdView.findViewById(R.id.cta);
                    color = (Integer)themeValues.get("color_background_score_team_mv");
                    button.setBackgroundColor(color);
                    button.setTypeface(typeface, Typeface.BOLD);
                    color = (Integer)themeValues.get("color_text_call_to_action_ad");
                    button.setTextColor(color);
                    textSize = (Float)themeValues.get("tbTextsize_header1");
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                    TextView adIndicator = nativeAdView.findViewById(R.id.adIndicator);
                    adIndicator.setTypeface(typeface);

                    // Header uses the same color as the footer.
                    String key = "color_header1_1_background_match";
                    View header = nativeAdView.findViewById(R.id.header1);
                    color = (Integer)themeValues.get(key);
                    header.setBackgroundColor(color);

                    // Body should be same as backdrop
                    key = "color_main_background_match";
                    View body = nativeAdView.findViewById(R.id.body);
                    color = (Integer)themeValues.get(key);
                    body.setBackgroundColor(color);

                    key = "color_header3_background_match";
                    View header2 = nativeAdView.findViewById(R.id.header2);
                    color = (Integer)themeValues.get(key);
                    header2.setBackgroundColor(color);

                    // matchItem is non-null here because the load branch requires it.
                    Log.d(TAG, "onUnifiedNativeAdLoaded, page: " + matchItem.getPage());

                    // Fall back to the top when the position is past the children counted
                    // before the ad was requested.
                    if (finalPosition <= adPosition)
                        container.addView(nativeAdView, finalPosition);
                    else
                        container.addView(nativeAdView, 0);

                    // adLoader stays non-null after success, so only the move branch runs from now
                    // on.
                    nativeAdLoaded = true;

                    // Remember the container that now holds the ad.
                    adContainer = container;
                }
            });

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "onAdFailedToLoad");
                    nativeAdLoaded = false;
                    // A later bind requests the ad again.
                    adLoader = null;
                }
            });

            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setAdChoicesPlacement(2);
            builder.withNativeAdOptions(adOptionsBuilder.build());

            // The loader and request are built only after the listeners and options are attached.
            adLoader = builder.build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);

        } else if (nativeAdLoaded) {
            // Move the already loaded ad into this container.
            if (nativeAdView != null) {
                // The view is detached from its previous container first because an Android view
                // cannot be added while it still has a parent.
                adContainer.removeView(nativeAdView);
                // For example, position 4 in a container of 3 children falls back to index 0,
                // while position 2 inserts at index 2.
                if (position <= adPosition)
                    container.addView(nativeAdView, position);
                else
                    container.addView(nativeAdView,0);
                adContainer = container;
            }
        }
    }

    /**
     * After this call, the next showInterstitial creates a new interstitial and the next bind may
     * load a new native ad. dataSource and settings stay null.
     */
    public void destroy() {
        if (nativeAdView != null)
            nativeAdView.destroyNativeAd();
        nativeAdView = null;
        nativeAdLoaded = false;

        interstitialAd = null;
        adLoader = null;
        dataSource = null;
        settings = null;
    }
}
