package com.melrevo.kidtracker.billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a
 * message (String). You can inquire whether a result is a success by
 * calling {@link #isSuccess()}.
 */
public final class PurchaseResult {
    public int responseCode;
    String message;

    public PurchaseResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A null or blank message falls back to the response description alone; otherwise the
        // description is appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = BillingClient.getResponseDesc(this.responseCode);
        } else {
            this.message = message + " (response: " + BillingClient.getResponseDesc(this.responseCode) + ")";
        }
    }
    /**
     * Only response code zero counts as success.
     */
    public final boolean isSuccess() {
        return responseCode == 0;
    }

    public final String toString() {
        return "IabResult: " + message;
    }
}
