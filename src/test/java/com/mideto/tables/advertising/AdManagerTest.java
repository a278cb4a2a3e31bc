/*
 * Exercises NativeBannerAd on pages built from plain LinearLayouts. It covers native ads placed in
 * a page's slot, a banner on the pager layout, and interstitials counted by page views. setUp
 * gives every test a database with competition 1, style_1 applied, and an interstitial schedule of
 * start page 5, interval 9 and limit 3. Ad loads post their results to the main looper, so tests
 * idle it before they read views or counters.
 */
package com.mideto.tables.advertising;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ads.AppAdConfig;
import app.ads.NativeBannerAd;
import app.database.DatabaseHelper;
import app.style.StyleManager;

import com.mideto.championsleague.R;
import com.mideto.tables.ads.view.TemplateView;
import com.mideto.tables.model.Competition;
import com.mideto.tables.model.Draw;
import com.mideto.tables.page.Round;
import com.mideto.tables.source.DataSourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 7: the ads, through the Mobile Ads stand-in, on the season 1 pages' ad slots. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private NativeBannerAd ads;
    private DataSourceProvider provider;
    private StyleManager styles;

    @Before
    public void setUp() {
        provider = new DataSourceProvider(new DatabaseHelper(context, "database", 7).getWritableDatabase());
        Competition competition = new Competition();
        competition.setId(1);
        provider.insertCompetition(competition);
        styles = new StyleManager(context);
        styles.setStyleSet(styles.loadStyleSet("style_1"));
        // The last argument is false here, while the final test builds an instance with true for
        // test mode.
        ads = new NativeBannerAd(context, new AppAdConfig(), provider, styles, false);
        ads.setInterstitialStartPage(5);
        ads.setInterstitialInterval(9);
        // These numbers put interstitials at views 5, 14 and 23: 5, then 5 + 9, then 14 + 9, with
        // none at 32 because the limit is 3.
        ads.setInterstitialLimit(3);
    }

    private Round page(long id) {
        Draw row = new Draw();
        row.setId(id);
        LinearLayout container = new LinearLayout(context);
        // Two children give the ad a position 1 to take in the container.
        container.addView(new View(context));
        container.addView(new View(context));
        Round round = new Round(row, "page " + id, null);
        // The same layout serves as both views of the round.
        round.setView(container, container, null);
        return round;
    }

    @Test
    public void nativeAdSitsAtTheSlotPositionAndMovesWithTheBoundPage() {
        Round first = page(1), second = page(2);

        ads.bindNativeAd(first);
        // The ad view appears only after the posted load has run.
        shadowOf(Looper.getMainLooper()).idle();
        View ad = first.getContainer().getChildAt(1);
        assertTrue(ad instanceof TemplateView);

        // Binding another page moves the same TemplateView instead of making a new one, leaving
        // the first page with two children and no ad at position 1.
        ads.bindNativeAd(second);

        assertEquals(2, first.getContainer().getChildCount());
        assertFalse(first.getContainer().getChildAt(1) instanceof TemplateView);
        assertSame(ad, second.getContainer().getChildAt(1));
    }

    @Test
    public void bannerGoesToTheFragmentContainerAndLiftsTheDrawButton() {
        View screen = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme)).inflate(R.layout.pager, null);
        ViewGroup.MarginLayoutParams button = (ViewGroup.MarginLayoutParams) screen.findViewById(R.id.buttonDraw).getLayoutParams();
        int margin = button.bottomMargin;

        ads.loadAd(screen, "unit");
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = screen.findViewById(R.id.container_fragment);
        assertTrue(container.getChildAt(0) instanceof TemplateView);
        // The draw button's bottom margin grows by the banner height, which the cast truncates to
        // whole pixels.
        assertEquals(margin + (int) context.getResources().getDimension(R.dimen.height_native_banner), button.bottomMargin);
    }

    @Test
    public void interstitialComesAfterTheStartPageThenEachIntervalUpToTheLimit() {
        Round round = page(1);
        ads.bindNativeAd(round);
        List<Integer> shownAt = new ArrayList<>();

        for (int view = 1; view <= 40; view++) {
            // Each pass records a view, rebinds and idles; a rise in interstitialsShown marks the
            // view number that brought one.
            int before = ads.interstitialsShown;
            ads.recordPageView();
            ads.bindNativeAd(round);
            shadowOf(Looper.getMainLooper()).idle();
            if (ads.interstitialsShown > before) shownAt.add(view);
        }

        assertArrayEquals(new Integer[]{5, 14, 23}, shownAt.toArray());
    }

    @Test
    public void testModeAsksForNoInterstitialOnAnEmptyPage() {
        NativeBannerAd testAds = new NativeBannerAd(context, new AppAdConfig(), provider, styles, true);
        Round empty = page(1);
        // With no children there is no slot, and in test mode no interstitial is asked for, so
        // interstitialAd stays null.
        empty.getContainer().removeAllViews();

        testAds.bindNativeAd(empty);

        assertNull(testAds.interstitialAd);
    }
}
