/*
 * Plays the bundled raw movie resource as soon as the activity is created and closes with
 * RESULT_OK when playback ends. onCreate inflates the layout, finds the VideoView, attaches
 * listeners and starts playback in that order, because the later steps use the view found first.
 * The back key is swallowed, so back does not close it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.weplli.project.eddy_1.R;

public class VideoActivity extends Activity {
    private static final String TAG = VideoActivity.class.getSimpleName();
    private VideoView _videoView;

    private void playVideo()
    {
        // An android.resource URI built from the package name and raw resource id lets VideoView
        // read the bundled file.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.movie;
        _videoView.setVideoURI(Uri.parse(uriPath));
        _videoView.start();
    }

    private void setListeners()
    {
        _videoView.setOnPreparedListener(mp -> {
            Log.d(TAG, ">> Video Prepared");
        });

        _videoView.setOnCompletionListener(mp -> {
            Log.d(TAG, ">>> Video Play Completion");
            // RESULT_OK goes to the activity that started this one for a result.
            setResult(RESULT_OK);
            finish();
        });
    }

    private void setViews()
    {
        _videoView = findViewById(R.id.video_view);
    }

    /**
     * Overriding without calling super keeps back from finishing the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        setViews();
        setListeners();
        playVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
