package org.cocos2dx.cpp.Billing;

import android.util.Log;

import com.android.billingclient.api.e;
import com.android.billingclient.api.g;

/**
 * Connection listener that BillingModule.init hands the billing client. Once set-up succeeds it
 * loads the no-ads product, so that requestPurchase has a list.
 */
class d implements e {
    final BillingModule billingModule;

    d(BillingModule billingModule)
    {
        this.billingModule = billingModule;
    }

    @Override
    public void onBillingSetupFinished(g billingResult) {
        if(billingResult.a() == 0)
        {
            billingModule.getProductList(new String[]{BillingModule.NO_ADS_PRODUCT});
        }
        else
        {
            Log.d(BillingModule.TAG, "Billing Setup Failed : " + billingResult.a());
        }
    }
}
