/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onPurchasesUpdated(g billingResult, List<h> purchases);
}
