/*
 * Serializable wrapper for a loanword's TagType values, stored in one column and starting as an
 * empty list.
 */
package com.fenvolia.android.dailyloanword.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanwordTags implements Serializable {
    public List<TagType> tags = new ArrayList<>();
}
