/*
 * Exception that carries a BillingResult. Each constructor funnels into the last one, which uses
 * the result's message as the exception message and keeps the result.
 */
package com.fenvolia.android.dailyloanword.billing;

public class ResultException extends Exception {
    BillingResult result;

    public ResultException(final int responseCode, final String message) {
        this(new BillingResult(responseCode, message));
    }

    public ResultException(final int responseCode, final String message, final Exception e) {
        this(new BillingResult(responseCode, message), e);
    }

    public ResultException(final BillingResult result) {
        this(result, null);
    }


    public ResultException(final BillingResult result, final Exception e) {
        // The result must be non-null, because its message is read here before the field is
        // assigned.
        super(result.getMessage(), e);
        this.result = result;
    }

}
