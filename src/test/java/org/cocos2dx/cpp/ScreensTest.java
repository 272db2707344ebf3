/*
 * Checks the video and web screens under Robolectric through their views and shadows. The video
 * screen must start the bundled movie, stay open on back and finish with RESULT_OK when playback
 * completes. The web screen must load the URL from its web_url extra with JavaScript enabled, keep
 * the screen on, hide the status bar and close when its back button is clicked.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.VideoView;

import com.weplli.project.eddy_1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void videoPlaysTheMovieIgnoresBackAndFinishesOkWhenComplete() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        // The expected URI joins the android.resource scheme, the app package and the raw resource
        // id.
        assertEquals("android.resource://com.weplli.project.eddy_1/" + R.raw.movie, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Back must be ignored while the movie plays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The listener is called directly with a null player, so the activity's listener must not
        // rely on its argument.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void webViewLoadsTheUrlFullScreenAndBackCloses() {
        Intent intent = new Intent().putExtra("web_url", "https://example.org/page");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Masks a single bit, so other window flags may also be set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
