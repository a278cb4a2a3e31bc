/*
 * Supplies a fixed app id string for ads and accepts a current page number that it ignores.
 */
package app.ads;

public class AppAdConfig implements com.mideto.tables.advertising.AdConfig {

    @Override
    public String getAppId() {
        return "ADMOB_APP_ID_PLACEHOLDER";
    }

    @Override
    public void setCurrentPage(int currentPage) {

    }
}
