package com.fenvolia.android.dailyloanword.ui;

/**
 * Implemented by views that can show or hide ads.
 */
public interface AdsToggle {
    /**
     * Called with true to show ads and false to hide them.
     */
    void showAds(boolean visible);
}
