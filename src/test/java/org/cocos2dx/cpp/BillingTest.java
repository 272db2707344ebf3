package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.c;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.cpp.Billing.BillingModule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String NO_ADS_PRODUCT = "com.weplli.project.eddy_1.item0";
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    private List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    private boolean isPurchase() {
        return activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getBoolean("is_purchase", false);
    }

    private void send(int code) {
        AppActivity.sendMessage(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A billing client, set up by test code alone, that answers a purchase query as given. */
    private void answerPurchaseQuery(int responseCode, List<h> owned) throws Exception {
        Field field = BillingModule.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        field.set(BillingModule.getInstance(), new c() {
            @Override
            public void a(String productType, j listener) {
                listener.onQueryPurchasesResponse(new g(responseCode), owned);
            }
        });
    }

    private static h purchase(int state) {
        return new h(state, "token-1", List.of(NO_ADS_PRODUCT));
    }

    @Test
    public void buyingThroughTheStandInStartsTheNoAdsFlowAndStaysUnpaid() {
        send(6000);
        assertEquals(List.of("launchBillingFlow " + NO_ADS_PRODUCT + ": unpaid"), logs("BillingStandIn"));
        assertEquals(List.of("Purchase Result : 1"), logs("AppActivity"));
        assertFalse(isPurchase());
    }

    @Test
    public void purchaseResultsReachTheCallback() {
        BillingModule billing = BillingModule.getInstance();
        billing.onPurchasesUpdated(new g(0), List.of(purchase(2)));
        assertEquals(List.of(), logs("AppActivity"));
        assertFalse(isPurchase());

        billing.onPurchasesUpdated(new g(7), null);
        billing.onPurchasesUpdated(new g(0), null);
        assertEquals(List.of("Purchase Result : 7", "Purchase Result : 6"), logs("AppActivity"));
        assertFalse(isPurchase());

        billing.onPurchasesUpdated(new g(0), List.of(purchase(1)));
        assertTrue(logs("BillingModule").contains("Acknowledge Success : token-1"));
        assertTrue(isPurchase());
        assertEquals("Purchase Result : 0", logs("AppActivity").get(2));
    }

    @Test
    public void restoreReportsNoneOwnedOwnedAndFailure() throws Exception {
        send(6003);
        assertFalse(isPurchase());

        answerPurchaseQuery(6, List.of());
        send(6003);
        assertFalse(isPurchase());

        answerPurchaseQuery(0, List.of(purchase(1)));
        send(6003);
        assertTrue(isPurchase());
        assertEquals(List.of("Restore Result : 8", "Restore Result : 6", "Restore Result : 0"), logs("AppActivity"));
    }
}
