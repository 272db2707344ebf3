package org.cocos2dx.cpp.Billing.Interface;

import org.cocos2dx.cpp.Billing.BillingModule;

/**
 * Receives BillingModule's results. Purchase: 0 success, 1 canceled, 7 already owned, 6 other
 * failures. Restore: 0 restored, 8 none owned, 6 failure.
 */
public interface BillingModuleCallback {
    void onPurchaseResult(BillingModule billingModule, int errorCode);

    void onRestoreResult(BillingModule billingModule, int errorCode);
}
