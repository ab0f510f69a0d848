/*
 * Row click listener bound to one loanword. It passes that loanword to the adapter's listener,
 * which it reads at click time, and does nothing when that listener is null.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.view.View;

import com.fenvolia.android.dailyloanword.model.Loanword;

class LoanwordClickHandler implements View.OnClickListener {
    final LoanwordAdapter adapter;
    final Loanword loanword;

    LoanwordClickHandler(LoanwordAdapter adapter, Loanword loanword) {
        this.adapter = adapter;
        this.loanword = loanword;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(loanword);
        }
    }
}
