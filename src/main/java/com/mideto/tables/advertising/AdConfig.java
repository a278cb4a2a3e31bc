/*
 * Declares the paging callback and app id an ad configuration supplies.
 */
package com.mideto.tables.advertising;

public interface AdConfig {
    void setCurrentPage(int page);
    String getAppId();
}
