package com.fenvolia.android.dailyloanword.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that never scrolls itself, so the page's ScrollView scrolls the whole description.
 */
public class NoScrollWebView extends WebView {

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // the surrounding ScrollView scrolls
    }
}
