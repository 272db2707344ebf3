/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

/** Purchase flow parameters: the product to buy. */
public class f {
    l product;

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private final f params = new f();

        public a_2 a(l product) {
            params.product = product;
            return this;
        }

        public f a() {
            return params;
        }
    }
}
