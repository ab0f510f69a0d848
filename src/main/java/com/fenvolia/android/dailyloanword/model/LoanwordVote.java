/*
 * ORMLite entity for the loanword_vote table, with one row per loanword word string, which is the
 * primary key. It records a vote value and two indexed flags, voted and transmitted, so rows can
 * be queried by either state.
 */
package com.fenvolia.android.dailyloanword.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "loanword_vote")
public class LoanwordVote implements Serializable {

    /**
     * Up and down values for the vote field; setVote does not check that it receives one of them.
     */
    public static final int VOTE_DOWN = -1;
    public static final int VOTE_UP = 1;

    @DatabaseField(id = true, index = true)
    private String loanword;
    @DatabaseField(index = true)
    private boolean transmitted;
    @DatabaseField
    private int vote;
    @DatabaseField(index = true)
    private boolean voted;

    public String getLoanword() {
        return loanword;
    }

    public int getVote() {
        return vote;
    }

    public boolean isTransmitted() {
        return transmitted;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setLoanword(String loanword) {
        this.loanword = loanword;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    @Override
    public String toString() {
        return "LoanwordVote{" + "loanword='" + loanword + '\'' + ", vote=" + vote + ", voted=" + voted +
                ", transmitted=" + transmitted + '}';
    }
}
