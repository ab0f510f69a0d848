/*
 * Checked exception for billing failures, created with or without a message.
 */
package com.fenvolia.android.dailyloanword.billing;

public class BillingException extends Exception {

    public BillingException() {
        super();
    }

    public BillingException(String message) {
        super(message);
    }
}
