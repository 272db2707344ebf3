/*
 * Closes the WebViewActivity it was given when the attached view is clicked.
 */
package org.cocos2dx.cpp;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
