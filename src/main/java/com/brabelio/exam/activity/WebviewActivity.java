/*
 * open packs a title and URL into intent extras for this activity; onCreate reads them back, sets
 * the title and loads the URL into a WebView built in code.
 */
package com.brabelio.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brabelio.lib.ui.BaseActivity;

/**
 * Shows the page of the extra "url" under the extra "title".
 */
public class WebviewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those open writes; a missing extra gives null from getStringExtra.
        setTitleText(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    static void open(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
