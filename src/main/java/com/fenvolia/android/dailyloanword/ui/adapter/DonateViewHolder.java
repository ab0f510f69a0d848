/*
 * Holds the four views of a donation row, so getView looks them up once per inflated row.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DonateViewHolder {
    public ImageView icon;
    public TextView title, description, price;
}
