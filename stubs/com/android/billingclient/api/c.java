/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing client. It answers at once and never sells: connecting succeeds, a product query
 * offers each id asked for, a purchase flow ends as canceled by the user, acknowledging succeeds,
 * and nothing is owned.
 */
public class c {
    private k purchasesUpdatedListener;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public static class a_2 {
        private final c client = new c();

        public a_2 a(k listener) {
            client.purchasesUpdatedListener = listener;
            return this;
        }

        /** Allows pending purchases; the stand-in makes none. */
        public a_2 b() {
            return this;
        }

        public c a() {
            return client;
        }
    }

    public void a(e listener) {
        listener.onBillingSetupFinished(new g(0));
    }

    public void a(m params, n listener) {
        List<l> products = new ArrayList<>();
        for (String productId : params.productIds)
            products.add(new l(productId));
        listener.onProductDetailsResponse(new g(0), products);
    }

    public void a(Activity activity, f params) {
        Log.d("BillingStandIn", "launchBillingFlow " + params.product.b() + ": unpaid");
        purchasesUpdatedListener.onPurchasesUpdated(new g(1), null);
    }

    public void a(com.android.billingclient.api.a_2 params, b_2 listener) {
        listener.onAcknowledgePurchaseResponse(new g(0));
    }

    public void a(String productType, j listener) {
        listener.onQueryPurchasesResponse(new g(0), new ArrayList<>());
    }
}
