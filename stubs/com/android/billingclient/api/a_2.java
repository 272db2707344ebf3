/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

/** Acknowledge parameters. */
public class a_2 {
    public static a b() {
        return new a();
    }

    public static class a {
        /** The stand-in acknowledges any purchase. */
        public a a(String purchaseToken) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
