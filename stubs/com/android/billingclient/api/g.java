/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

/** The result of a billing request: 0 ok, 1 user canceled, 7 already owned, others failures. */
public class g {
    private final int responseCode;

    public g(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
