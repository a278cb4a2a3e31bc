/*
 * setStyles must run before setNativeAd, because setNativeAd reads a typeface and a size for each
 * of the three texts from the styles without a null check. The view keeps the ad it was given
 * until destroyNativeAd releases it.
 */
package com.mideto.tables.ads.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mideto.championsleague.R;

/**
 * The root of an ad layout: shows a native ad's headline in "primary", its body in "secondary"
 * (where the layout has one) and its call to action in "cta", styled by TemplateStyles.
 */
public class TemplateView extends FrameLayout {

    private TemplateStyles styles;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyles styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        bind(R.id.primary, nativeAd.getHeadline(), styles.getPrimaryTextTypeface(), styles.getPrimaryTextSize());
        bind(R.id.secondary, nativeAd.getBody(), styles.getSecondaryTextTypeface(), styles.getSecondaryTextSize());
        bind(R.id.cta, nativeAd.getCallToAction(), styles.getCallToActionTextTypeface(), styles.getCallToActionTextSize());
    }

    /**
     * A layout that lacks one of the ids is skipped quietly, so partial layouts still bind. A null
     * typeface or a size of 0 or less leaves that view as the layout made it.
     */
    private void bind(int id, String text, Typeface typeface, float size) {
        TextView view = findViewById(id);
        if (view == null) {
            return;
        }
        view.setText(text);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        if (size > 0) {
            // The one-argument setTextSize reads the value as scaled pixels, so a size of 14 gives
            // 14sp.
            view.setTextSize(size);
        }
    }

    public void destroyNativeAd() {
        // The null check and the reset make a second call, or a call before any ad was set, do
        // nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
