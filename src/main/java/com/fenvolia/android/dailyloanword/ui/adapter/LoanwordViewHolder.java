/*
 * Row holder for the loanword list that finds the icon, date and word views once for each inflated
 * row. It also sets the body typeface on both text views, so binding only has to set their
 * content.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.util.FontManager;

class LoanwordViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView date, text;

    public LoanwordViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.list_item_loanword_icon);
        date = (TextView) view.findViewById(R.id.list_item_loanword_date);
        date.setTypeface(FontManager.getBodyTypeface());
        text = (TextView) view.findViewById(R.id.list_item_loanword_text);
        text.setTypeface(FontManager.getBodyTypeface());
    }
}
