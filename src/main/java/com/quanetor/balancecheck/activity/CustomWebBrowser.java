/*
 * Opens one address in a full-screen WebView with JavaScript on. The address is read from the
 * stored preferences when the screen is created, so the caller's write must happen before
 * startActivity, and a later write does not change a page already shown.
 */
package com.quanetor.balancecheck.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quanetor.balancecheck.Apps.PreferenceHelper;
import com.quanetor.balancecheck.R;

/**
 * In-app browser. It is started with no extras: the address to show is the one the caller stored
 * under PreferenceHelper.urlKey just before (NetBankActivityList).
 */
public class CustomWebBrowser extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web_browser);
        PreferenceHelper helper = new PreferenceHelper(this);
        webView = findViewById(R.id.webView_browser);
        // Links open in this view, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(helper.getString(helper.urlKey, ""));
    }
}
