/*
 * Callback that receives a clicked pager image with its position and URL.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.widget.ImageView;

public interface ImageClickListener {
    void onClick(int position, ImageView view, String url);
}
