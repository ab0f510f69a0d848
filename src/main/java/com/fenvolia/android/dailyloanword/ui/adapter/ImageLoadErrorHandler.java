/*
 * Completion callback for list thumbnails that dims the view to 20% opacity when loading fails,
 * like the no-image rows; a successful load leaves the view untouched.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;

class ImageLoadErrorHandler implements FutureCallback<ImageView> {
    final LoanwordAdapter adapter;

    ImageLoadErrorHandler(LoanwordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompleted(Exception e, ImageView view) {
        if (e != null) {
            if (view != null) {
                view.setAlpha(0.2f);
            }
        }
    }
}
