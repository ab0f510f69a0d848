/*
 * Handles the backend's reply to a vote PUT. An empty reply reaches the listener with no word.
 * Otherwise the returned word is parsed and stored, the vote is marked transmitted and saved, and
 * the listener receives both. A parse or store failure is passed to the listener as its exception.
 */
package com.fenvolia.android.dailyloanword.ads;

import android.text.TextUtils;

import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;
import com.fenvolia.android.dailyloanword.parser.LoanwordParser;
import com.koushikdutta.async.future.FutureCallback;

final class VoteCallback implements FutureCallback<String> {
    final VoteListener listener;
    final LoanwordVote vote;

    VoteCallback(VoteListener listener, LoanwordVote vote) {
        this.listener = listener;
        this.vote = vote;
    }

    @Override
    public void onCompleted(Exception e, String response) {
        // Ion's exception is passed through as is and may be null, in which case listeners see an
        // empty reply with no error.
        if(TextUtils.isEmpty(response)) {
            listener.onComplete(null, vote, e);
        }
        else {
            try {
                Loanword loanword = LoanwordParser.parseLoanword(response);

                // store in db
                LoanwordController.storeLoanword(loanword);

                // mark as transmitted
                vote.setTransmitted(true);
                // Saved after the flag changes so the database keeps the transmitted state.
                VoteController.storeVote(vote);

                listener.onComplete(loanword, vote, e);
            }
            catch(Exception e2) {
                listener.onComplete(null, vote, e2);
            }
        }
    }
}
