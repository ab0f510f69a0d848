/*
 * Routes clicks from the thumb buttons, the inline vote buttons, the vote progress bar and the
 * donate button to the owning LoanwordDetailFragment, choosing the action by view id. Both down
 * ids lead to the same vote call, and so do both up ids. Tapping the progress bar shows the
 * current split as a toast and then starts a remote reload. Donate is forwarded only when the host
 * activity is a HomeActivity. Every click, even one from an id no case matches, ends by collapsing
 * the floating action menu.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;

/**
 * Handler for actions: thumbs up, thumbs down, donate
 */
class ActionButtonClickListener implements View.OnClickListener {

    final LoanwordDetailFragment fragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_loanword_detail_vote_down:
            case R.id.fragment_loanword_detail_action_thumb_down:
                fragment.vote(LoanwordVote.VOTE_DOWN);
                break;

            case R.id.fragment_loanword_detail_vote_progress:
                if (fragment.loanword != null) {
                    int totalVotes = fragment.loanword.getVotesUp() + fragment.loanword.getVotesDown();
                    // Example: 3 up and 1 down give a total of 4, percentDown 25.00 and up 75.00.
                    // With no votes both strings become "0.00%" because the division is skipped.
                    double percentDown = totalVotes > 0 ? fragment.loanword.getVotesDown() * 100.0 / totalVotes : 0;
                    String down = String.format("%.2f", percentDown) + "%";
                    String up = String.format("%.2f", (totalVotes > 0 ? 100.0 - percentDown : 0)) + "%";
                    String voteCountStr = fragment.getString(R.string.toast_vote_count, up, down, totalVotes + "");
                    fragment.showToast(voteCountStr);
                }
                fragment.reload();
                break;

            case R.id.fragment_loanword_detail_vote_up:
            case R.id.fragment_loanword_detail_action_thumb_up:
                fragment.vote(LoanwordVote.VOTE_UP);
                break;

            case R.id.fragment_loanword_detail_action_donate:
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).showDonation();
                }
                break;

        }
        fragment.actionMenu.collapse();
    }

    ActionButtonClickListener(LoanwordDetailFragment fragment) {
        this.fragment = fragment;
    }
}
