/*
 * Holds the live chat WebView, found from the layout in onCreate, and tears it down in onDestroy.
 */
package com.welvatec.hwebcommunicator.activity.communications;

import android.os.Bundle;
import android.webkit.WebView;

import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.base.BaseActivity;

/**
 * Live chat Presentation
 */
public class LiveChatActivity extends BaseActivity {

    public WebView webView;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_livechat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onDestroy() {
        // The view is cleared and destroyed before super.onDestroy, and the null check covers a
        // layout that lacks the WebView.
        if (webView != null){
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }


}
