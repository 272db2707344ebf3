/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

import java.util.List;

/** Product query parameters: the product ids asked for. */
public class m {
    List<String> productIds;

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private final m params = new m();

        public a_2 a(List<String> productIds) {
            params.productIds = productIds;
            return this;
        }

        /** The product type; the stand-in sells in-app products alone. */
        public a_2 a(String productType) {
            return this;
        }

        public m a() {
            return params;
        }
    }
}
