/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

public interface e {
    void onBillingSetupFinished(g billingResult);
}
