/*
 * Callback for a vote send, receiving the returned word, the vote and any failure.
 */
package com.fenvolia.android.dailyloanword.ads;

import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;

public interface VoteListener {
    public void onComplete(Loanword loanword, LoanwordVote vote, Exception e);
}
