/*
 * Tags a loanword can carry, each supplying a string resource for display, with fromString turning
 * a tag phrase into a constant.
 */
package com.fenvolia.android.dailyloanword.model;

import com.fenvolia.android.dailyloanword.R;

import java.io.Serializable;

public enum TagType implements Serializable {

    WordOfTheYear {
        @Override
        public int toStringResourceId() {
            return R.string.tag_type_word_of_the_year;
        }
    },
    UnwordOfTheYear {
        @Override
        public int toStringResourceId() {
            return R.string.tag_type_unword_of_the_year;
        }
    };

    /**
     * Matches case-insensitively against two fixed phrases, so "Word Of The Year" gives
     * WordOfTheYear; any other text, including null, gives null.
     */
    public static TagType fromString(String name) {
        if ("word of the year".equalsIgnoreCase(name)) {
            return WordOfTheYear;
        } else if ("unword of the year".equalsIgnoreCase(name)) {
            return UnwordOfTheYear;
        }
        return null;
    }

    public abstract int toStringResourceId();
}
