/*
 * Callback that receives the loanword whose list row was clicked.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import com.fenvolia.android.dailyloanword.model.Loanword;

public interface LoanwordClickListener {
    void onClick(Loanword loanword);
}
