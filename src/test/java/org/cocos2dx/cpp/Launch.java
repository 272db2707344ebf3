/*
 * Runs the host side of the app under Robolectric as a manual driver, not a check. It binds the
 * billing stub and launches AppActivity, then sends each code from the comma-separated system
 * property codes. For each code it prints the intent started, or that nothing opened, with logs
 * streamed to standard output.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's start: the host's part, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Gives the billing library's background work time to answer on the main looper. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of 10 ms, about half a second, with no condition to stop on, so slower
        // background work can miss the window.
        for (int i = 0; i < 50; i++, Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        InAppBillingService.install(new InAppBillingService());
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        settle();
        // Spaces around commas are dropped, so "2000, 3000" gives 2000 and 3000; an unset property
        // splits to one empty string, which the blank check skips, and a non-numeric code throws
        // NumberFormatException.
        for (String code : System.getProperty("codes", "").split(" *, *")) {
            if (code.isBlank())
                continue;
            AppActivity.sendMessage(Integer.parseInt(code));
            settle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            System.out.println("code " + code + ": " + (opened == null ? "nothing opened" : "opened " + opened.toUri(0)));
        }
    }
}
