/* Stand-in for the Play Store's billing service, not part of this source (README.md). */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Never sells: each product is on offer, a purchase ends as canceled (1), nothing is owned. */
public class InAppBillingService extends Binder {
    /** Puts the service into the Robolectric host, where the billing library finds and binds it. */
    public static void install(InAppBillingService service) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName component = new ComponentName(intent.getPackage(), "InAppBillingService");
        var application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(application.getPackageManager()).addIntentFilterForService(component, new IntentFilter(intent.getAction()));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent.setComponent(component), component, service);
    }

    protected void owned(Bundle result) {
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.android.vending.billing.IInAppBillingService");
        data.readInt(); // API version
        data.readString(); // package name
        reply.writeNoException();
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        switch (code) {
            case 1: // isBillingSupported
                reply.writeInt(0);
                return true;
            case 901: // getSkuDetailsExtraParams
                String type = data.readString();
                data.readInt();
                ArrayList<String> details = new ArrayList<>();
                for (String sku : Bundle.CREATOR.createFromParcel(data).getStringArrayList("ITEM_ID_LIST"))
                    details.add(new JSONObject(Map.of("productId", sku, "type", type)).toString());
                result.putStringArrayList("DETAILS_LIST", details);
                break;
            case 8: // getBuyIntentExtraParams
                Log.d("BillingStandIn", "getBuyIntent " + data.readString() + ": unpaid");
                // Unlike the Play Store service, which returns a BUY_INTENT to launch the purchase
                // flow, this answers every buy request with response 1 and no intent.
                result.putInt("RESPONSE_CODE", 1);
                break;
            case 11: // getPurchasesExtraParams
                owned(result);
                break;
            case 902: // acknowledgePurchaseExtraParams
                break;
            default:
                return false;
        }
        reply.writeInt(1);
        result.writeToParcel(reply, 0);
        return true;
    }
}
