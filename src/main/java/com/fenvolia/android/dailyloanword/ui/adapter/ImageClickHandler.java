/*
 * Click listener for one pager image. It passes the position, the view and the URL now stored at
 * that position to the adapter's listener. ImagePagerAdapter attaches it only when that listener
 * is set.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageClickHandler implements View.OnClickListener {
    final ImagePagerAdapter adapter;
    final int position;
    final ImageView view;

    ImageClickHandler(ImagePagerAdapter adapter, int position, ImageView view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onClick(position, view, adapter.images.get(position).url);
    }
}
