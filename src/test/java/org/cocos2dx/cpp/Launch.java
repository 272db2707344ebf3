package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import com.weplli.project.eddy_1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's start: the host's part, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        for (String code : System.getProperty("codes", "").split(" *, *")) {
            if (code.isBlank())
                continue;
            AppActivity.sendMessage(Integer.parseInt(code));
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            System.out.println("code " + code + ": " + (opened == null ? "nothing opened"
                    : "opened action=" + opened.getAction() + " data=" + opened.getDataString()
                    + " package=" + opened.getPackage() + " flags=0x" + Integer.toHexString(opened.getFlags())));
        }
        String url = System.getProperty("web_url");
        if (url != null) {
            Intent intent = new Intent(activity, WebViewActivity.class).putExtra("web_url", url);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            System.out.println("web page loaded: " + shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        if (System.getProperty("video") != null) {
            VideoActivity video = Robolectric.setupActivity(VideoActivity.class);
            System.out.println("video playing: " + shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
        }
    }
}
