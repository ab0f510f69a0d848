package com.fenvolia.android.dailyloanword.ads;

import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;
import com.fenvolia.android.dailyloanword.util.AppLog;

/**
 * Listener for background resends that only logs a failed send under VoteController's tag and
 * ignores the returned word.
 */
final class LoggingVoteListener implements VoteListener {
    @Override
    public void onComplete(Loanword loanword, LoanwordVote vote, Exception e) {
        if(e != null) {
            AppLog.logException(VoteController.TAG, "failed sending vote", e);
        }
    }
}
