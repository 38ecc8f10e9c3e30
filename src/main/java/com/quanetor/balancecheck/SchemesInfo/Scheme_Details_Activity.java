/*
 * Shows the entries of one scheme, chosen by the position passed from SchemeTitleAdapter, and
 * routes back navigation through a full-screen ad. onCreate reads the "pos" and "name" extras,
 * titles the toolbar with the name, and loads the matching title and description arrays into a
 * SchemeDetailsAdapter. It then sets up a banner and preloads an interstitial according to the ad
 * mode preference. The back key and the toolbar up arrow both go to onBackPressed, which shows the
 * preloaded interstitial when it is ready and otherwise leaves. Closing the interstitial starts a
 * new preload and finishes the activity.
 */
package com.quanetor.balancecheck.SchemesInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class Scheme_Details_Activity extends AppCompatActivity {
    RecyclerView recyclerView;
    private String[] titles;
    private String[] descriptions;
    private int position;
    String title;
    Toolbar toolBar;


    private String adType;
    private LinearLayout scrollContainer;
    private BannerAdHelper adHelper;
    /**
     * Holds either an InterstitialAdHelper or an AltInterstitialAd, matching adType; onBackPressed
     * checks the type before casting.
     */
    private Object currentAd;

    /**
     * adType is assigned only here and is read by onBackPressed, so this must run in onCreate
     * before the user can go back.
     */
    private void setupAds() {
        scrollContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();

        adType = PrefUtil.getString(PrefKeys.AD_MODE, "0");
        // Mode "0" pairs the standard banner with InterstitialAdHelper; any other value pairs the
        // alternate banner with AltInterstitialAd.
        if (adType.equals("0")) {
            adHelper.loadBanner(this, scrollContainer);
            loadInterstitialAd();
        } else {
            adHelper.loadAlternateBanner(this, scrollContainer);
            loadAltInterstitialAd();
        }
    }

    /**
     * Maps the position from SchemeTitleAdapter to a pair of resource arrays. Codes 1-3, 5-9,
     * 11-16 and 18-19 each have a pair, while 0, 4, 10 and 17 are header positions there with no
     * click listener. Each title array and its description array should have the same length,
     * since the adapter indexes both by row.
     */
    private void loadSchemeData(int code) {
        try {
            if (code == 1) {
                titles = getResources().getStringArray(R.array.TDR_TITLE);
                descriptions = getResources().getStringArray(R.array.TDR_DESC);
            } else if (code == 2) {
                titles = getResources().getStringArray(R.array.STDR_TITLE);
                descriptions = getResources().getStringArray(R.array.STDR_DESC);
            } else if (code == 3) {
                titles = getResources().getStringArray(R.array.BANK_DEPOSIT_TITLE);
                descriptions = getResources().getStringArray(R.array.BANK_DEPOSIT_DESC);
            } else if (code == 5) {
                titles = getResources().getStringArray(R.array.POST_OFFICE_PPF_TITLE);
                descriptions = getResources().getStringArray(R.array.POST_OFFICE_PPF_DESC);
            } else if (code == 6) {
                titles = getResources().getStringArray(R.array.POST_OFFICE_SSA_TITLE);
                descriptions = getResources().getStringArray(R.array.POST_OFFICE_SSA_DESC);
            } else if (code == 7) {
                titles = getResources().getStringArray(R.array.POST_OFFICE_SCSS_TITLE);
                descriptions = getResources().getStringArray(R.array.POST_OFFICE_SCSS_DESC);
            } else if (code == 8) {
                titles = getResources().getStringArray(R.array.POST_OFFICE_KVP_TITLE);
                descriptions = getResources().getStringArray(R.array.POST_OFFICE_KVP_DESC);
            } else if (code == 9) {
                titles = getResources().getStringArray(R.array.POST_OFFICE_NSC_TITLE);
                descriptions = getResources().getStringArray(R.array.POST_OFFICE_NSC_DESC);
            } else if (code == 11) {
                titles = getResources().getStringArray(R.array.RETIRMENT_APS_TITLE);
                descriptions = getResources().getStringArray(R.array.RETIRMENT_APS_DESC);
            } else if (code == 12) {
                titles = getResources().getStringArray(R.array.RETIRMENT_NPS_TITLE);
                descriptions = getResources().getStringArray(R.array.RETIRMENT_NPS_DESC);
            } else if (code == 13) {
                titles = getResources().getStringArray(R.array.RETIRMENT_EPF_TITLE);
                descriptions = getResources().getStringArray(R.array.RETIRMENT_EPF_DESC);
            } else if (code == 14) {
                titles = getResources().getStringArray(R.array.RETIRMENT_PMSY_TITLE);
                descriptions = getResources().getStringArray(R.array.RETIRMENT_PMSY_DESC);
            } else if (code == 15) {
                titles = getResources().getStringArray(R.array.RETIRMENT_PVVS_TITLE);
                descriptions = getResources().getStringArray(R.array.RETIRMENT_PVVS_DESC);
            } else if (code == 16) {
                titles = getResources().getStringArray(R.array.RETIRMENT_GS_TITLE);
                descriptions = getResources().getStringArray(R.array.RETIRMENT_GS_DESC);
            } else if (code == 18) {
                titles = getResources().getStringArray(R.array.INSURANCE_PM_JJB_TITLE);
                descriptions = getResources().getStringArray(R.array.INSURANCE_PM_JJB_DESC);
            } else if (code == 19) {
                titles = getResources().getStringArray(R.array.INSURANCE_PM_SB_TITLE);
                descriptions = getResources().getStringArray(R.array.INSURANCE_PM_SB_DESC);
            }

            // The adapter is built after the branch above, so it gets whichever pair matched the
            // code.
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            SchemeDetailsAdapter adapter = new SchemeDetailsAdapter(this, titles, descriptions);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            // An exception from the resource lookups or the adapter setup is printed, and onCreate
            // carries on to setupAds.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same path as the back key, so it also shows the
        // interstitial when one is ready.
        onBackPressed();
        return true;
    }


    public void loadInterstitialAd() {
        // A new helper replaces currentAd each time, so onBackPressed checks the most recently
        // requested ad.
        currentAd = new InterstitialAdHelper();
        InterstitialAdHelper interstitialAd = (InterstitialAdHelper) currentAd;
        interstitialAd.setAdListener(new InterstitialAdHelper.InterstitialListener() {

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
                // Closing the ad starts the next preload and then finishes the activity,
                // completing the back navigation that showed it.
                Log.e("TAG", "Interstitial ad Close.");
                loadInterstitialAd();
                Scheme_Details_Activity.this.finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        interstitialAd.loadAd(this);
    }

    public void loadAltInterstitialAd() {
        currentAd = new AltInterstitialAd();
        AltInterstitialAd interstitialAd = (AltInterstitialAd) currentAd;
        interstitialAd.setAdListener(new AltInterstitialAd.AltInterstitialListener() {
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
                // Same as the standard path: preload again, then finish the activity.
                Log.e("TAG", "Interstitial ad Close.");
                loadAltInterstitialAd();
                Scheme_Details_Activity.this.finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        interstitialAd.loadAd(this);
    }


    /**
     * When the ad matching adType is loaded, it is shown and the method returns, leaving the exit
     * to onAdClosed. If it is not loaded, finish() is called and the default back handling still
     * runs after it. If currentAd is not of the expected type, only the default handling runs.
     */
    @Override
    public void onBackPressed() {
        if (adType.equals("0")) {
            if (currentAd instanceof InterstitialAdHelper) {
                InterstitialAdHelper interstitialAd = (InterstitialAdHelper) currentAd;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    finish();
                }
            }
        } else {
            if (currentAd instanceof AltInterstitialAd) {
                AltInterstitialAd interstitialAd = (AltInterstitialAd) currentAd;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    finish();
                }
            }
        }

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Defaults to 0 when the extra is missing; loadSchemeData has no arrays for 0.
        position = getIntent().getIntExtra("pos", 0);
        title = getIntent().getStringExtra("name");

        toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitleTextColor(Color.WHITE);
        toolBar.setTitle(title);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        // The recycler view must be found first, because loadSchemeData sets its layout manager
        // and adapter.
        loadSchemeData(position);

        // Runs after the list is built and assigns adType, which onBackPressed needs.
        setupAds();
    }
}
