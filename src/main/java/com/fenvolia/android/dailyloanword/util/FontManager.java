/*
 * Loads two typefaces from assets and hands them out through static getters. initialize must run
 * before either getter, since each getter throws IllegalStateException while its typeface is still
 * null.
 */
package com.fenvolia.android.dailyloanword.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager {

    public static final String TAG = FontManager.class.getSimpleName();
    private static Typeface bodyTypeface;
    private static Typeface titleTypeface;

    public static Typeface getBodyTypeface() {
        if (bodyTypeface == null) {
            throw new IllegalStateException("font manager uninitialized");
        }
        return bodyTypeface;
    }

    public static Typeface getTitleTypeface() {
        if (titleTypeface == null) {
            throw new IllegalStateException("font manager uninitialized");
        }
        return titleTypeface;
    }

    /**
     * Both fields are set here, replacing earlier instances if this is called again; both font
     * paths must exist in the app's assets.
     */
    public static void initialize(Context context) {
        final AssetManager assetManager = context.getAssets();
        titleTypeface = Typeface.createFromAsset(assetManager, "fonts/SonsieOne-Regular.ttf");
        bodyTypeface = Typeface.createFromAsset(assetManager, "fonts/LibreBaskerville-Regular.ttf");
        AppLog.debug(TAG, "font manager initialized");
    }
}
