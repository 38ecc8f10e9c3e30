/*
 * Shows the privacy-policy page inside a WebView, with a progress bar driven by the two nested
 * client classes. onCreate colours the system bars on API 21 and up, then initViews wires the
 * clients and settings, finds the bar and calls loadPage. Link taps load in the same WebView, so
 * Back steps through that history before closing the screen. onResume and onPause write "1" and
 * "0" under the helper's checkIdKey, so the stored value follows whether this screen is in the
 * foreground.
 */
package com.quanetor.balancecheck.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import unnamed.PrefKeys;

public class PrivacyPolicyActivity extends androidx.appcompat.app.AppCompatActivity {
    private WebView mWebView;
    private ProgressBar progressBar;
    PreferenceHelper tracker;
   

    /**
     * Passes the page's load progress, 0 to 100, straight to the bar.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setProgress(progress);
        }
    }

    private class PolicyWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Set to 100 after hiding, so the bar holds a full value until the next onPageStarted
            // resets it to 0.
            progressBar.setProgress(100);
        }

        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        /**
         * Returning true after loadUrl keeps each tapped link inside this WebView instead of
         * handing it to another app, which is what gives onBackPressed a history to walk.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Must run after setContentView, because every view it uses is looked up in that layout.
     */
    private void initViews() {
        tracker = new PreferenceHelper(this);
       
        mWebView = findViewById(R.id.webView_BookingTab);
       

        mWebView.setWebViewClient(new PolicyWebViewClient());
        mWebView.setWebChromeClient(new ProgressWebChromeClient());
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setInitialScale(1);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        // Found before loadPage because loadPage, and the client callbacks it triggers, use the
        // bar.
        progressBar = findViewById(R.id.prgBar_BookingTab);
        loadPage();
    }

    private void loadPage() {
        progressBar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(PrefKeys.PRIVACY_POLICY_URL);
    }

    public void onBackPressed() {
        // Back first pops pages opened inside the WebView; the activity closes only once no
        // history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netbanking_detail_activity);
       
        // The status and navigation bar colour setters exist only from API 21, hence the guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initViews();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item closes the screen; every other item gets the default
        // handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }


   
    @Override

    protected void onPause() {

        super.onPause();
        // Written in onPause with "0" and set back to "1" in onResume, so the value is "1" only
        // while this screen is in front.
        tracker.putString(tracker.checkIdKey,"0");

    }

    @Override

    protected void onResume() {

        super.onResume();

        tracker.putString(tracker.checkIdKey,"1");

    }
    
}
