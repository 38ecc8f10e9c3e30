/*
 * Opens the address passed in the starting intent in a full-screen web view. The intent is its
 * only input, so a caller must put the address under link1 before starting it, and a recreated
 * activity loads again from that same intent.
 */
package com.github.evtevia.Notification.UI;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quanetor.balancecheck.R;

/**
 * Shows the page of the extra "link1" of a push message; links on it open in the same view.
 */
public class CustomeWebView extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custome_webview);
        webView = (WebView) findViewById(R.id.webView_notification);
        // Without a WebViewClient, a tapped link would be handed to another app instead of loading
        // here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link1"));
    }
}
