/*
 * Shows an investment report, passed in as HTML through an intent extra, in a zoomable WebView,
 * together with a banner and an interstitial ad. setupAds reads the stored ad type once to pick
 * both the banner and which interstitial helper to load into adObject. On back, a loaded
 * interstitial is shown instead of leaving; closing that ad starts a fresh load and then finishes
 * the screen.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class InvestmentDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Holds whichever interstitial helper setupAds created; onBackPressed checks its type against
     * adType before using it.
     */
    private Object adObject;

    private BannerAdHelper adHelper;
    private LinearLayout scrollContainer;
    private String adType;

    /**
     * adType defaults to "0" when unset and must be set here before onBackPressed reads it.
     */
    private void setupAds() {
        scrollContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();

        // the stored preference picks which banner and interstitial to use
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");

        if (adType.equals("0")) {
            adHelper.showFirstBanner(this, scrollContainer);
            showFirstInterstitial();
        } else {
            adHelper.showSecondBanner(this, scrollContainer);
            showSecondInterstitial();
        }
    }

    public void checkFullVersion() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), this.MODE_PRIVATE);
        boolean fullVersion = prefs.getBoolean("full_version", false);

    }

     /**
      * Creates and loads the first kind of interstitial, with a listener that logs each ad event.
      * When the ad closes, it starts another load and finishes the activity.
      */
     public void showFirstInterstitial() {
        adObject = new InterstitialAdHelper();
        InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) adObject;
        interstitialAdHelper.setListener(new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                showFirstInterstitial();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });

        interstitialAdHelper.load(this);

    }

    /**
     * Same flow as showFirstInterstitial, but uses the AltInterstitialAd helper, which is chosen
     * when adType is not "0".
     */
    public void showSecondInterstitial() {
        adObject = new AltInterstitialAd();
        AltInterstitialAd interstitialAdHelper = (AltInterstitialAd) adObject;
        interstitialAdHelper.setListener(new AltInterstitialAd.AltInterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                showSecondInterstitial();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        interstitialAdHelper.load(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_details);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Investment Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // up arrow

        checkFullVersion();
        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setBuiltInZoomControls(true);
        // The report HTML arrives under this extra key; if the extra is absent, the concatenation
        // below inserts the text null.
        String details = getIntent().getStringExtra("sample.investmentcalculator.investmentdetail");
        // The viewport meta tag sizes the page to the device width and allows user zoom alongside
        // the built-in zoom controls.
        String summary = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=yes\">" +
                "<body>" + details + "</body>";
        webView.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");

        setupAds();
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown and the method returns, so leaving waits for the ad to
        // close. If none is loaded, finish runs and the superclass back handling still follows.
        if (adType.equals("0")) {
            if (adObject instanceof InterstitialAdHelper) {
                InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) adObject;
                if (interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show(this);
                    return;
                } else {
                    finish();
                }
            }
        } else {
            if (adObject instanceof AltInterstitialAd) {
                AltInterstitialAd interstitialAdHelper = (AltInterstitialAd) adObject;
                if (interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show(this);
                    return;
                } else {
                    finish();
                }
            }
        }
        // Also reached directly when adObject does not match the helper type expected for the
        // current adType.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
