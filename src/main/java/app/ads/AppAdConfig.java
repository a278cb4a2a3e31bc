package app.ads;

/**
 * Page changes are ignored because this config keeps no page state.
 */
public class AppAdConfig implements com.mideto.tables.advertising.AdConfig {

    @Override
    public String getAdUnitId() {
        return "ADMOB_APP_ID_PLACEHOLDER";
    }

    @Override
    public void setCurrentPage(int currentPage) {

    }
}
