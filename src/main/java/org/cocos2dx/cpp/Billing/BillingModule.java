/*
 * Wraps the Play Billing client as a lazily created singleton that sells and restores in-app items
 * and records ownership in shared preferences. init must run first: it stores the context, builds
 * the client with this object as purchase listener, starts the connection and prepares the
 * acknowledgement listener. getProductList then caches product details asynchronously.
 * requestPurchase looks up an id in that cache before launching the purchase screen, so it does
 * nothing until the cache is filled. Results arrive in onPurchasesUpdated, which acknowledges
 * completed purchases, sets the is_purchase flag and reports a response code to the optional
 * callback, and restorePurchase does the same from a query of owned items.
 */
package org.cocos2dx.cpp.Billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.Billing.Interface.BillingModuleCallback;

@SuppressWarnings("all")
public class BillingModule implements PurchasesUpdatedListener {
    /**
     * Created by getInstance on first use and returned by every later call.
     */
    private static BillingModule sharedInstance;

    static final String TAG = BillingModule.class.getSimpleName();
    /**
     * Product id bought by the no-argument requestPurchase; it must be among the ids given to
     * getProductList for its details to be in the cache.
     */
    static String NO_ADS_PRODUCT = "com.weplli.project.eddy_1.item0";
    /**
     * Token of the latest purchased item, set in handlePurchase and read only by the
     * acknowledgement listener's log lines; init resets it to empty.
     */
    private String purchaseToken = "";

    private BillingClient billingClient;
    private Context context;
    /**
     * Product details cached by getProductList; stays null until a query succeeds, and
     * requestPurchase returns early while it is null or empty.
     */
    private List<SkuDetails> skuDetailsLists;
    /**
     * Built in init; receives the result of each acknowledgePurchase call and only logs it.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;



    private BillingModuleCallback _billingModuleCallback;

    /**
     * Private so instances come only from getInstance.
     */
    private BillingModule()
    {

    }

    public static BillingModule getInstance()
    {
        if(sharedInstance == null)
            sharedInstance = new BillingModule();

        return sharedInstance;
    }

    private void handlePurchase(Purchase purchase)
    {
        // A purchased item is acknowledged and reported as success at once, without waiting for
        // the acknowledgement result, which arrives later in acknowledgePurchaseResponseListener.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, ">>> Purchase PURCHASED");
            purchaseToken = purchase.getPurchaseToken();

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            setPurchaseSuccess(BillingResponseCode.OK);
        }
        else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
        {
            // Pending purchases are only logged: no flag is set and the callback is not told.
            Log.d(TAG, ">>> Purchase Pending : " + purchase.getSkus().get(0));
        }
    }

    /**
     * Reports any result code despite its name: only OK writes is_purchase as true, while every
     * code is passed to the callback when one is set.
     */
    private void setPurchaseSuccess(int errorCode)
    {
        Log.d(TAG, ">>> SerPurchase Success : " + errorCode);
        if(errorCode == BillingResponseCode.OK)
        {
            Log.d(TAG, ">>> Set Purchase Setting?");

            // Same file and key that restorePurchase writes; context is only set by init, so init
            // must have run.
            SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("is_purchase", true);
            editor.apply();
        }

        if(_billingModuleCallback != null)
            _billingModuleCallback.onPurchaseResult(this, errorCode);
    }

    /**
     * Results come back on the client's callback, not here, and billingClient is only set by init,
     * so init must run first.
     */
    public void getProductList(String[] productIDs)
    {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(productIDs))
                .setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            // A failed response or a null list returns early and leaves any earlier cache
            // untouched.
            if(billingResult.getResponseCode() != BillingResponseCode.OK)
            {
                Log.d(TAG, "Get Product List Failed : " + billingResult.getResponseCode());
                return;
            }

            if(skuDetailsList == null)
            {
                Log.d(TAG, "There is No Product information");
                return;
            }

            // Replaces the whole cache, so a later call with fewer ids drops details fetched
            // earlier.
            skuDetailsLists = skuDetailsList;
            for(int i = 0; i < skuDetailsLists.size(); i++)
            {
                Log.d(TAG, ">> SKD DATA : " + skuDetailsLists.get(i).getSku());
            }
        });
    }

    /**
     * The context is later cast to Activity in requestPurchase, so it has to be an Activity.
     */
    public void init(Context context)
    {
        purchaseToken = "";
        this.context = context;
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // enablePendingPurchases lets the client deliver pending purchases, which handlePurchase
        // logs without granting.
        builder.setListener(this).enablePendingPurchases();

        billingClient = builder.build();
        // The connection is set up asynchronously; BillingSetupListener receives its outcome.
        billingClient.startConnection(new BillingSetupListener(this));
        // Logs the acknowledgement outcome with the token stored by handlePurchase; nothing else
        // depends on it.
        acknowledgePurchaseResponseListener = billingResult -> {
            if(billingResult.getResponseCode() == BillingResponseCode.OK)
            {
                Log.d(TAG, "Acknowledge Success : " + purchaseToken);                //입력한 비동기 작업이 처리가 완료된 경우
            }
            else
            {
                Log.d(TAG, "Acknowledge Failed - Error : " + billingResult.getResponseCode() + ", Product : " + purchaseToken);
            }
        };
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Each purchase in an OK update goes through handlePurchase, so one update with two
        // purchased items reports success to the callback twice.
        if(billingResult.getResponseCode() == BillingResponseCode.OK && list != null)
        {
            for(Purchase purchase : list)
            {
                Log.d(TAG, ">>> Purchase Success : " + list);
                handlePurchase(purchase);
            }
        }
        else if(billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED)
        {
            Log.d(TAG, ">>> User Canceled");
            setPurchaseSuccess(BillingResponseCode.USER_CANCELED);
        }
        else if(billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED)
        {
            // Already-owned is passed on unchanged but does not set is_purchase, since
            // setPurchaseSuccess only writes on OK.
            setPurchaseSuccess(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        else{
            // Any other code, including OK with a null list, is reported as ERROR, so the callback
            // gets ERROR here rather than the client's own code.
            Log.d(TAG, ">>> Purchase Failed : " + billingResult.getResponseCode());
            setPurchaseSuccess(BillingResponseCode.ERROR);
        }
    }

    /**
     * Buys the product named in NO_ADS_PRODUCT.
     */
    public void requestPurchase() // About Ads
    {
        requestPurchase(NO_ADS_PRODUCT);
    }

    public void requestPurchase(String productItemID)
    {
        Log.d(TAG, "requestPurchase");
        // Returns silently while getProductList has not filled the cache, so the callback hears
        // nothing in that case.
        if(skuDetailsLists == null || skuDetailsLists.size() < 1)
            return;
        SkuDetails item = null;
        // The first entry whose SKU equals the id wins. If none matches, item stays null.
        for(int i = 0; i < skuDetailsLists.size(); i++)
        {
            if(skuDetailsLists.get(i).getSku().equals(productItemID))
            {
                item = skuDetailsLists.get(i);
                break;
            }
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(item).build();
        Log.d(TAG, ">>> launchBillingFlow Start");
        // The cast needs the context given to init to be an Activity; the outcome comes back
        // through onPurchasesUpdated.
        billingClient.launchBillingFlow((Activity)context, flowParams);
    }

    public void restorePurchase() //구매항목 복원
    {
        // Queries owned in-app items; the reply arrives asynchronously in the lambda below.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                (billingResult, list) -> {
                    Log.d(TAG, "Restore Response : " + billingResult.getResponseCode());

                    if(billingResult.getResponseCode() == BillingResponseCode.OK && list != null)
                    {
                        // One or more owned items of any id sets the flag and reports OK; an empty
                        // list reports ITEM_NOT_OWNED and leaves the flag as it was.
                        if(list.size() >= 1)
                        {
                            SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("is_purchase", true);
                            editor.apply();

                            if(_billingModuleCallback != null)
                                _billingModuleCallback.onRestoreResult(this, BillingResponseCode.OK);
                        }
                        else
                        {
                            if(_billingModuleCallback != null)
                                _billingModuleCallback.onRestoreResult(this, BillingResponseCode.ITEM_NOT_OWNED);
                        }
                    }
                    else
                    {
                        // A failed query or a null list reports ERROR without touching the flag.
                        Log.d(TAG, "No Restore Items");
                        if(_billingModuleCallback != null)
                            _billingModuleCallback.onRestoreResult(this, BillingResponseCode.ERROR);
                    }
                });
    }

    /**
     * Returns this so the call can be chained after getInstance; passing null turns off reporting.
     */
    public BillingModule setBillingModuleCallback(BillingModuleCallback callback)
    {
        _billingModuleCallback = callback;
        return this;
    }
}
