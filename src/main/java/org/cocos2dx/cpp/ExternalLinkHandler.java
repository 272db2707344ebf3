/*
 * Runs link and billing actions on this Handler's thread, chosen by the integer in msg.what. The
 * store, publisher search, video and web actions each build an ACTION_VIEW intent from fields of
 * the AppActivity given at construction. Two codes forward to the BillingModule singleton instead.
 * 8000 and any code not listed do nothing.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.cocos2dx.cpp.Billing.BillingModule;

@SuppressWarnings("all")
class ExternalLinkHandler extends Handler {
    final AppActivity activity;

    ExternalLinkHandler(AppActivity activity)
    {
        this.activity = activity;
    }

    @SuppressLint("MissingPermission")
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 2000:
                // Store page for this app's own package id.
                final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW,uri);
                activity.startActivity(rateAppIntent);
                break;
            case 2001:
                // Store page for the package named in activity._package_name, started as a new
                // task.
                Intent moreGamesIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity._package_name)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(moreGamesIntent);
                break;
            case 8000:
                // Returns without action, the same as an unlisted code.
                return;
            case 2002: // More Game 2
                // Store search for the publisher named in activity._company_name.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity._company_name)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 3000:
                Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                // setPackage limits the intent to the YouTube app; if starting it throws, the
                // catch below retries without a package.
                youtubeIntent.setPackage("com.google.android.youtube");
                youtubeIntent.setData(Uri.parse(activity._youtubeLink));
                try{
                    activity.startActivity(youtubeIntent);
                } catch(Exception e) {
                    // YouTube app not available: open the link with any viewer
                    Intent viewerIntent = new Intent(Intent.ACTION_VIEW);
                    viewerIntent.setData(Uri.parse(activity._youtubeLink));
                    activity.startActivity(viewerIntent);
                }
                break;
            case 6000:
                // Buys the default product; does nothing until getProductList has cached product
                // details.
                BillingModule.getInstance().requestPurchase();
                break;
            case 6003:
                // The result is reported through the module's callback, not here.
                BillingModule.getInstance().restorePurchase();
                break;
            case 4000:
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                // Opens activity._web_url in whichever app handles it, with no catch around it as
                // in 3000.
                webIntent.setData(Uri.parse(activity._web_url));
                activity.startActivity(webIntent);
                break;
        }
    }
}
