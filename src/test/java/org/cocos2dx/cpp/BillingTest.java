/*
 * Drives the billing flow under Robolectric, with the InAppBillingService stub bound in place of
 * the store, and checks the logged lines, the callback codes and the is_purchase flag in the
 * Cocos2dxPrefsFile preferences. Each test starts AppActivity and waits until the no-ads product
 * details are logged. It then feeds purchases straight into onPurchasesUpdated, or sends 6000 to
 * buy and 6003 to restore through AppActivity.sendMessage. Billing answers arrive from background
 * work, so the checks poll the logs while idling the main looper instead of asserting at once.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.Billing.BillingModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Product id that set-up loads and the buy flow requests; the hand-built purchases below use
     * it too.
     */
    private static final String ITEM = "com.weplli.project.eddy_1.item0";

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    /** Runs the main looper until the billing library's background work has logged the line. */
    private static void waitFor(String tag, String line) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, after which the assert fails and shows
        // the tag's logs as its message.
        for (int i = 0; i < 500 && !logs(tag).contains(line); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(logs(tag).toString(), logs(tag).contains(line));
    }

    private static void start(InAppBillingService service) throws InterruptedException {
        InAppBillingService.install(service);
        Robolectric.setupActivity(AppActivity.class);
        // The details line shows that set-up succeeded and the product list is loaded, which
        // purchases need before they can start.
        waitFor("BillingModule", ">> SKD DATA : " + ITEM);
    }

    private static boolean isPurchase() {
        // Reads false when the module has never written the key.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .getBoolean("is_purchase", false);
    }

    /** The no-ads item bought (purchaseState 0) or pending (4). */
    private static String purchase(int state) {
        // The token is fixed, so the acknowledge log line can be matched as token-1.
        return "{\"productId\":\"" + ITEM + "\",\"purchaseToken\":\"token-1\",\"purchaseState\":" + state + "}";
    }

    private static void update(int responseCode, String purchase) throws Exception {
        // Calls the listener as the billing library would; a null string passes a null list, not
        // an empty one.
        BillingModule.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(),
                purchase == null ? null : List.of(new Purchase(purchase, "signature")));
    }

    @Test
    public void setUpLoadsTheNoAdsProductSoThatBuyingStartsItsFlowAndStaysUnpaid() throws InterruptedException {
        Robolectric.setupActivity(AppActivity.class);
        // No service is bound yet, so set-up fails with response code 3 and the module logs
        // nothing else.
        assertEquals(List.of("Billing Setup Failed : 3"), logs("BillingModule"));
        start(new InAppBillingService());
        AppActivity.sendMessage(6000);
        // The stub answers the buy request with response 1, which reaches the callback unchanged
        // as canceled.
        waitFor("AppActivity", "Purchase Result : 1");
        assertEquals(List.of("getBuyIntent " + ITEM + ": unpaid"), logs("BillingStandIn"));
        assertFalse(isPurchase());
    }

    @Test
    public void purchaseResultsReachTheCallback() throws Exception {
        start(new InAppBillingService());
        // A pending purchase (state 4) reports nothing; code 7 without a list reports 7, and OK
        // without a list reports 6, as the next assert shows.
        update(0, purchase(4));
        update(7, null);
        update(0, null);
        assertEquals(List.of("Purchase Result : 7", "Purchase Result : 6"), logs("AppActivity"));
        assertFalse(isPurchase());

        // A bought purchase sets the flag, is reported third as 0, and is then acknowledged in the
        // background.
        update(0, purchase(0));
        assertTrue(isPurchase());
        assertEquals("Purchase Result : 0", logs("AppActivity").get(2));
        waitFor("BillingModule", "Acknowledge Success : token-1");
    }

    @Test
    public void restoreReportsNoneOwnedFailureAndOwned() throws InterruptedException {
        // One answer for each owned-purchases query, consumed in order: empty OK, failure, then OK
        // with the item.
        List<Integer> answers = new ArrayList<>(List.of(0, 6, 0));
        // Test code alone: the second query fails, and the third finds the item owned.
        start(new InAppBillingService() {
            @Override
            protected void owned(Bundle result) {
                super.owned(result);
                // Replaces the OK code the stub wrote; only when the last answer is taken are the
                // lists filled with the owned item.
                result.putInt("RESPONSE_CODE", answers.remove(0));
                if (answers.isEmpty()) {
                    result.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(ITEM);
                    result.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(purchase(0));
                    result.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("signature");
                }
            }
        });
        // OK with empty lists is reported as 8, none owned.
        AppActivity.sendMessage(6003);
        waitFor("AppActivity", "Restore Result : 8");
        AppActivity.sendMessage(6003);
        // A failed query is reported as 6 and leaves the flag unset.
        waitFor("AppActivity", "Restore Result : 6");
        assertFalse(isPurchase());
        AppActivity.sendMessage(6003);
        waitFor("AppActivity", "Restore Result : 0");
        assertTrue(isPurchase());
    }
}
