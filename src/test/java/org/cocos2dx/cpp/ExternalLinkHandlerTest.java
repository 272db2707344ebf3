/*
 * Checks which Intent each code sent through AppActivity.sendMessage starts, read from
 * Robolectric's record of started activities. Codes 2000 to 2002 open store pages, 3000 opens the
 * video link, 4000 opens the web URL, and the other codes tried open nothing. Each test gets a
 * fresh activity, whose onCreate installs the static handler that sendMessage posts to.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalLinkHandlerTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    /**
     * Idling runs the queued message; getNextStartedActivity removes and returns the oldest
     * started intent, or null if none was started.
     */
    private Intent opened(int code) {
        AppActivity.sendMessage(code);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String data, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void rateThisAppOpensItsOwnStorePage() {
        // The app's own id, not the _package_name field that 2001 uses.
        assertView("market://details?id=com.weplli.project.eddy_1", opened(2000));
    }

    @Test
    public void moreGamesOpenTheStoreInANewTask() {
        Intent details = opened(2001);
        assertView("market://details?id=" + activity._package_name, details);
        // Comparing the whole flag set means NEW_TASK must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, details.getFlags());

        Intent search = opened(2002);
        assertView("market://search?q=pub:" + activity._company_name, search);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, search.getFlags());
    }

    @Test
    public void youtubeOpensInTheAppOrElseInAnyViewer() {
        Intent app = opened(3000);
        assertView(activity._youtubeLink, app);
        // The first attempt targets the app's package explicitly.
        assertEquals("com.google.android.youtube", app.getPackage());

        // With checkActivities on, starting an intent that no activity resolves throws. Here only
        // the plain view intent gets a resolver, so the package-targeted try fails and the handler
        // falls back to the plain intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(activity._youtubeLink)), viewer);
        Intent fallback = opened(3000);
        assertView(activity._youtubeLink, fallback);
        assertNull(fallback.getPackage());
    }

    @Test
    public void webPageOpensInAViewer() {
        assertView(activity._web_url, opened(4000));
    }

    @Test
    public void otherCodesOpenNothing() {
        // An unknown code must leave no started intent.
        assertNull(opened(8000));
        assertNull(opened(1234));
    }
}
