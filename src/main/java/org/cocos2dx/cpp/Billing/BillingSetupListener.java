package org.cocos2dx.cpp.Billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Connection listener that BillingModule.init hands the billing client. Once set-up succeeds it
 * loads the no-ads product, so that requestPurchase has a list.
 */
class BillingSetupListener implements BillingClientStateListener {
    final BillingModule billingModule;

    BillingSetupListener(BillingModule billingModule)
    {
        this.billingModule = billingModule;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if(billingResult.getResponseCode() == BillingResponseCode.OK)
        {
            billingModule.getProductList(new String[]{BillingModule.NO_ADS_PRODUCT});
        }
        else
        {
            Log.d(BillingModule.TAG, "Billing Setup Failed : " + billingResult.getResponseCode());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(BillingModule.TAG, "Billing Service Disconnected");
    }
}
