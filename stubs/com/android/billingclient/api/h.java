/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

import java.util.List;

/** A purchase: its state (1 purchased, 2 pending), its token and its product ids. */
public class h {
    private final int state;
    private final String purchaseToken;
    private final List<String> products;

    public h(int state, String purchaseToken, List<String> products) {
        this.state = state;
        this.purchaseToken = purchaseToken;
        this.products = products;
    }

    public int b() {
        return state;
    }

    public String c() {
        return purchaseToken;
    }

    public List<String> e() {
        return products;
    }
}
