/*
 * Watches page loads in the fragment's description WebView and starts the fade-in when loading
 * finishes. The description is faded in only if it is not yet visible, so loading new content into
 * a view that is already shown does not replay the crossfade. onPageStarted only writes a verbose
 * log line.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolia.android.dailyloanword.util.AppLog;

/**
 * WebView client for loading the loanword description.
 */
class LoanwordWebViewClient extends WebViewClient {

    final LoanwordDetailFragment fragment;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLog.verbose(LoanwordDetailFragment.TAG, "onPageFinished");
        if (fragment.descriptionView.getVisibility() != View.VISIBLE) {
            fragment.fadeInWebview();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLog.verbose(LoanwordDetailFragment.TAG, "onPageStarted");
    }

    LoanwordWebViewClient(LoanwordDetailFragment fragment) {
        this.fragment = fragment;
    }
}
