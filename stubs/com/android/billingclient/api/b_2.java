/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

public interface b_2 {
    void onAcknowledgePurchaseResponse(g billingResult);
}
