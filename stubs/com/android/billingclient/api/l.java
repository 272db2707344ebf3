/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

/** A product on sale. */
public class l {
    private final String productId;

    l(String productId) {
        this.productId = productId;
    }

    public String b() {
        return productId;
    }
}
