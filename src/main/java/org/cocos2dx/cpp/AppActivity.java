/*
 * Starts the billing module when the activity is created and passes integer codes from the game to
 * an ExternalLinkHandler through a static sendMessage; billing reports purchase and restore codes
 * back here, and they are only logged.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.cpp.Billing.BillingModule;
import org.cocos2dx.cpp.Billing.Interface.BillingModuleCallback;

/** The launcher activity, without the game engine: the game calls sendMessage with a code. */
public class AppActivity extends Activity implements BillingModuleCallback {
    private static final String TAG = AppActivity.class.getSimpleName();
    /**
     * Static and replaced on each onCreate, so sendMessage reaches the most recently created
     * activity; before the first onCreate it is null and sendMessage throws NullPointerException.
     */
    private static ExternalLinkHandler _handler;

    // Placeholders: the real values are not part of this source.
    String _package_name = "com.example.moregames";
    String _company_name = "Example Games";
    String _youtubeLink = "https://www.youtube.com/@example";
    String _web_url = "https://example.com/";

    /**
     * Only queues the code as an empty message, so the handler acts on it when its looper next
     * runs, not during this call.
     */
    public static void sendMessage(int what)
    {
        _handler.sendEmptyMessage(what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler = new ExternalLinkHandler(this);
        // setBillingModuleCallback returns the module, so init runs on the same singleton with
        // this activity registered for its results.
        BillingModule.getInstance().setBillingModuleCallback(this).init(this);
    }

    @Override
    public void onPurchaseResult(BillingModule billingModule, int errorCode) {
        Log.d(TAG, "Purchase Result : " + errorCode);
    }

    @Override
    public void onRestoreResult(BillingModule billingModule, int errorCode) {
        Log.d(TAG, "Restore Result : " + errorCode);
    }
}
