package org.cocos2dx.cpp.Billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.Billing.Interface.BillingModuleCallback;

/**
 * Singleton around the billing client. init must run before any other call, because billingClient
 * and context start null.
 */
@SuppressWarnings("all")
public class BillingModule implements k {
    private static BillingModule sharedInstance;

    static final String TAG = BillingModule.class.getSimpleName();
    static String NO_ADS_PRODUCT = "com.weplli.project.eddy_1.item0";
    private String purchaseToken = "";

    private c billingClient;
    private Context context;
    private List<l> skuDetailsLists;
    private b_2 acknowledgePurchaseResponseListener;



    private BillingModuleCallback _billingModuleCallback;

    private BillingModule()
    {

    }

    public static BillingModule getInstance()
    {
        if(sharedInstance == null)
            sharedInstance = new BillingModule();

        return sharedInstance;
    }

    private void handlePurchase(h purchases)
    {
        // 1 = purchased, 2 = pending
        if(purchases.b() == 1) {
            Log.d(TAG, ">>> Purchase PURCHASED");
            // Kept so the acknowledge listener can log which purchase it answered.
            purchaseToken = purchases.c();

            a_2 acknowledgePurchaseParams = a_2.b()
                    .a(purchases.c())
                    .a();

            billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            // Success is stored and reported right away, without waiting for the acknowledge
            // result. Pending purchases report nothing.
            setPurchaseSuccess(0);
        }
        else if(purchases.b() == 2)
        {
            Log.d(TAG, ">>> Purchase Pending : " + purchases.e().get(0));
        }
    }

    private void setPurchaseSuccess(int errorCode)
    {
        Log.d(TAG, ">>> SerPurchase Success : " + errorCode);
        // Only code 0 sets is_purchase, and nothing here ever clears it.
        if(errorCode == 0)
        {
            Log.d(TAG, ">>> Set Purchase Setting?");

            SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("is_purchase", true);
            editor.apply();
        }

        // The callback gets every code: 0 success, 1 canceled, 7, or 6 for other failures.
        if(_billingModuleCallback != null)
            _billingModuleCallback.onPurchaseResult(this, errorCode);
    }

    public void getProductList(String[] productIDs)
    {
        m.a_2 params = m.c()
                .a(Arrays.asList(productIDs))
                .a("inapp");
        billingClient.a(params.a(), (billingResult, skuDetailsList) -> {
            // On failure or a null list, the previously loaded list is kept.
            if(billingResult.a() != 0)
            {
                Log.d(TAG, "Get Product List Failed : " + billingResult.a());
                return;
            }

            if(skuDetailsList == null)
            {
                Log.d(TAG, "There is No Product information");
                return;
            }

            // requestPurchase does nothing until this list is loaded and non-empty.
            skuDetailsLists = skuDetailsList;
            for(int i = 0; i < skuDetailsLists.size(); i++)
            {
                Log.d(TAG, ">> SKD DATA : " + skuDetailsLists.get(i).b());
            }
        });
    }

    public void init(Context context)
    {
        purchaseToken = "";
        this.context = context;
        c.a_2 builder = c.a(context);
        builder.a((this)).b();

        billingClient = builder.a();
        billingClient.a(new d(this));
        acknowledgePurchaseResponseListener = billingResult -> {
            if(billingResult.a() == 0)
            {
                Log.d(TAG, "Acknowledge Success : " + purchaseToken);                //입력한 비동기 작업이 처리가 완료된 경우
            }
            else
            {
                Log.d(TAG, "Acknowledge Failed - Error : " + billingResult.a() + ", Product : " + purchaseToken);
            }
        };
    }

    @Override
    public void onPurchasesUpdated(g billingResult, List<h> list) {
        // A 0 status with a null list falls to the last branch and is reported as 6. An empty list
        // reports nothing.
        if(billingResult.a() == 0 && list != null)
        {
            // Each purchased entry triggers its own success callback.
            for(h purchases : list)
            {
                Log.d(TAG, ">>> Purchase Success : " + list);
                handlePurchase(purchases);
            }
        }
        else if(billingResult.a() == 1)
        {
            Log.d(TAG, ">>> User Canceled");
            setPurchaseSuccess(1);
        }
        else if(billingResult.a() == 7)
        {
            setPurchaseSuccess(7);
        }
        else{
            Log.d(TAG, ">>> Purchase Failed : " + billingResult.a());
            setPurchaseSuccess(6);
        }
    }

    public void requestPurchase() // About Ads
    {
        requestPurchase(NO_ADS_PRODUCT);
    }

    public void requestPurchase(String productItemID)
    {
        Log.d(TAG, "requestPurchase");
        // Returns silently if getProductList has not yet delivered products.
        if(skuDetailsLists == null || skuDetailsLists.size() < 1)
            return;
        l item = null;
        // The first entry whose b() equals the id wins. If none matches, item stays null.
        for(int i = 0; i < skuDetailsLists.size(); i++)
        {
            if(skuDetailsLists.get(i).b().equals(productItemID))
            {
                item = skuDetailsLists.get(i);
                break;
            }
        }
        f.a_2 params = f.b().a(item);

        f flowParams = params.a();
        Log.d(TAG, ">>> launchBillingFlow Start");
        // The context given to init must be an Activity, or this cast throws ClassCastException.
        billingClient.a((Activity)context, flowParams);
    }

    public void restorePurchase() //구매항목 복원
    {
        billingClient.a("inapp",
                (billingResult, list) -> {
                    Log.d(TAG, "Restore Response : " + billingResult.a());

                    if(billingResult.a() == 0 && list != null)
                    {
                        // Any owned item counts as restored, whichever product it is. Codes are 0
                        // restored, 8 none owned, and 6 for failure or a null list.
                        if(list.size() >= 1)
                        {
                            SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("is_purchase", true);
                            editor.apply();

                            if(_billingModuleCallback != null)
                                _billingModuleCallback.onRestoreResult(this, 0);
                        }
                        else
                        {
                            if(_billingModuleCallback != null)
                                _billingModuleCallback.onRestoreResult(this, 8);
                        }
                    }
                    else
                    {
                        Log.d(TAG, "No Restore Items");
                        if(_billingModuleCallback != null)
                            _billingModuleCallback.onRestoreResult(this, 6);
                    }
                });
    }

    /**
     * Returns this for chaining. Passing null silences all results.
     */
    public BillingModule setBillingModuleCallback(BillingModuleCallback callback)
    {
        _billingModuleCallback = callback;
        return this;
    }
}
