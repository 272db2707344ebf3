/* Stand-in for the billing library, not part of this source (README.md). */
package com.android.billingclient.api;

import java.util.List;

public interface n {
    void onProductDetailsResponse(g billingResult, List<l> products);
}
