/*
 * Keeps one up or down vote per word in the local database and sends pending votes to the backend
 * by PUT. recordVote creates or updates the stored vote and marks it untransmitted. sendVoteRemote
 * starts an asynchronous request whose VoteCallback stores the returned word and marks the vote
 * transmitted. sendUntransmittedVotesRemote sends every stored untransmitted vote this way.
 */
package com.fenvolia.android.dailyloanword.ads;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.List;
import java.util.concurrent.Future;

public class VoteController {
    static final String TAG = VoteController.class.getSimpleName();

    public static LoanwordVote fetchVote(String word) {
        LoanwordVote vote = DbHelper.getInstance().fetchLoanwordVote(word);
        if(AppConfig.debug && vote != null) {
            AppLog.debug(TAG, "fetched vote: " + vote);
        }

        return vote;
    }

    public static LoanwordVote recordVote(String word, int direction) {
        LoanwordVote vote = null;

        // A null or empty word stores nothing and returns null.
        if(!TextUtils.isEmpty(word)) {
            vote = fetchVote(word);

            if(vote == null) {
                vote = new LoanwordVote();
                vote.setLoanword(word);
            }

            // Any positive direction counts as up; 0 and negatives both count as down, so -1 and 0
            // give the same vote.
            vote.setVote(direction > 0 ? LoanwordVote.VOTE_UP : LoanwordVote.VOTE_DOWN);
            vote.setVoted(true); // has been voted
            vote.setTransmitted(false); // a new vote is to be sent

            storeVote(vote);
        }

        return vote;
    }

    public static List<LoanwordVote> fetchUntransmittedVotes() {
        List<LoanwordVote> votes = DbHelper.getInstance().fetchUntransmittedLoanwordVotes();
        AppLog.verbose(TAG, "fetched untransmitted votes: " + votes.size());
        return votes;
    }

    /**
     * Sends a vote that has not been transmitted yet to the backend.
     *
     * @param context
     * @param loanword the voted word, looked up by the vote if null
     * @param vote
     * @param callback
     * @return the pending request, or null if there is nothing to send
     */
    public static Future<String> sendVoteRemote(Context context, Loanword loanword, LoanwordVote vote, VoteListener callback) {
        Future<String> task = null;

        // A null or already transmitted vote starts no request, returns null and never calls the
        // listener.
        if(vote != null && !vote.isTransmitted()) {
            if(loanword == null) {
                // Without a word object, the word is looked up locally to get its show date for
                // the URL.
                loanword = LoanwordController.fetchByWord(vote.getLoanword());
            }

            AppLog.verbose(TAG, "putVoteRemote: " + loanword.getWord() + " | " + vote.getVote());
            Builders.Any.F builder = null;
            if(AppConfig.debug && AppConfig.stagingUrl != null) {
                // The path is endpoint, then the formatted show date, then the vote value, with no
                // request body.
                builder = Ion.with(context)
                        .load("PUT", AppConfig.stagingUrl + AppConfig.loanwordEndpoint + "/" + Loanword.dateFormat.format(loanword.getShowDate()) + "/" + vote.getVote())
                        .basicAuthentication(AppConfig.stagingUser, AppConfig.stagingPassword)
                        .setHeader("Accept", "application/json")
                        .setHeader("Content-Type", "application/json");
            }
            else {
                builder = Ion.with(context)
                        .load("PUT", AppConfig.backendUrl + AppConfig.loanwordEndpoint + "/" + Loanword.dateFormat.format(loanword.getShowDate()) + "/" + vote.getVote())
                        .setHeader("Accept", "application/json")
                        .setHeader("Content-Type", "application/json");
            }

            // The request runs asynchronously; the returned future completes after VoteCallback
            // has handled the reply.
            task = builder
                    .asString()
                    .setCallback(new VoteCallback(callback, vote));
        }
        else {
            AppLog.warning(TAG, "nothing to send");
        }

        return task;
    }

    public static void sendUntransmittedVotesRemote(Context context) {
        AppLog.debug(TAG, "putUntransmittedVotesRemote");

        List<LoanwordVote> votes = fetchUntransmittedVotes();
        if(!votes.isEmpty()) {
            int total = votes.size();
            // Counts from 1 only for the progress log.
            int i = 1;
            for(LoanwordVote vote : votes) {
                AppLog.verbose(TAG, "sending vote " + i + "/" + total);
                // Each request is started without waiting for the previous one, so sends may
                // finish in any order.
                sendVoteRemote(context, null, vote, new LoggingVoteListener());
                i++;
            }
        }
        else {
            AppLog.verbose(TAG, "no votes to be sent");
        }
    }

    public static boolean storeVote(LoanwordVote vote) {
        boolean result = false;

        // A null vote is not stored and gives false.
        if(vote != null) {
            AppLog.verbose(TAG, "storing: " + vote);
            result = DbHelper.getInstance().storeLoanwordVote(vote);
        }

        return result;
    }
}
