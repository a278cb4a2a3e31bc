/*
 * Collects optional typefaces and text sizes through a chained Builder, and TemplateView reads
 * them back when it binds an ad. A value that no with-method sets keeps its Java default:
 * typefaces stay null and sizes stay 0. TemplateView applies a typeface only when it is non-null
 * and a size only when it is above 0.
 */
package com.mideto.tables.ads.view;

import android.graphics.Typeface;

/**
 * Typefaces and text sizes for the texts of a native ad template; an unset value leaves the
 * layout's own.
 */
public class TemplateStyles {

    private Typeface primaryTextTypeface;
    private Typeface secondaryTextTypeface;
    private Typeface tertiaryTextTypeface;
    private Typeface callToActionTextTypeface;
    /**
     * A negative size is treated like 0, because TemplateView applies a size only when it is above
     * 0.
     */
    private float primaryTextSize;
    private float secondaryTextSize;
    private float callToActionTextSize;

    public Typeface getPrimaryTextTypeface() {
        return primaryTextTypeface;
    }

    public Typeface getSecondaryTextTypeface() {
        return secondaryTextTypeface;
    }

    public Typeface getCallToActionTextTypeface() {
        return callToActionTextTypeface;
    }

    public float getPrimaryTextSize() {
        return primaryTextSize;
    }

    public float getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public float getCallToActionTextSize() {
        return callToActionTextSize;
    }

    public static class Builder {

        /**
         * Every with-method writes straight into this one instance, and build returns that same
         * object. A with-method called after build therefore changes styles that were already
         * handed out, and calling build twice returns the same instance.
         */
        private final TemplateStyles styles = new TemplateStyles();

        public Builder withPrimaryTextTypeface(Typeface typeface) {
            styles.primaryTextTypeface = typeface;
            return this;
        }

        public Builder withSecondaryTextTypeface(Typeface typeface) {
            styles.secondaryTextTypeface = typeface;
            return this;
        }

        public Builder withTertiaryTextTypeface(Typeface typeface) {
            styles.tertiaryTextTypeface = typeface;
            return this;
        }

        public Builder withCallToActionTextTypeface(Typeface typeface) {
            styles.callToActionTextTypeface = typeface;
            return this;
        }

        public Builder withPrimaryTextSize(float size) {
            styles.primaryTextSize = size;
            return this;
        }

        public Builder withSecondaryTextSize(float size) {
            styles.secondaryTextSize = size;
            return this;
        }

        public Builder withCallToActionTextSize(float size) {
            styles.callToActionTextSize = size;
            return this;
        }

        /**
         * Sets nothing and checks nothing, so building without any with-call returns styles that
         * change no view.
         */
        public TemplateStyles build() {
            return styles;
        }
    }
}
