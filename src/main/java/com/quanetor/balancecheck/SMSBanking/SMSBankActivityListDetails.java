/*
 * Turns one SMS banking value into cards of message, HTML and recipient, and adds a banner and an
 * interstitial ad to the screen. onCreate splits the "value" extra into SmsBankDetail items for
 * SmsDetailAdapter. setupAds then picks the ad provider from preferences. The interstitial is kept
 * in adObject so that onBackPressed, which the back key and the up arrow both reach, can show it
 * before leaving. Its close callback starts a fresh load and finishes the screen.
 */
package com.quanetor.balancecheck.SMSBanking;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

import java.util.ArrayList;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SMSBankActivityListDetails extends AppCompatActivity {

    RecyclerView recyclerView;
    String value;
    String name;
    Toolbar toolbar;

    ArrayList<SmsBankDetail> items = new ArrayList<SmsBankDetail>();

    private LinearLayout adContainer;
    private BannerAdHelper adManager;
    /**
     * Holds either an InterstitialAdHelper or an AltInterstitialAd, whichever show method ran
     * last, so onBackPressed checks the type with instanceof before casting.
     */
    private Object adObject;
    private String adType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_bank_list);
        recyclerView = findViewById(R.id.secondListView);

        value = getIntent().getStringExtra("value");
        name = getIntent().getStringExtra("name");

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // parts are separated by "#", a message part is "message==html"
        String[] splitValues = value.split("#");
        // More than two parts means several messages followed by a recipient. For example,
        // "m1==h1#m2==h2#R" splits into 3 parts and yields two cards.
        if (splitValues.length > 2) {
            // The loop stops before the last part because that part is not a message.
            for (int i = 0; i < splitValues.length - 1; i++) {
                SmsBankDetail detail = new SmsBankDetail();
                String[] vals = splitValues[i].split("==");
                // The first message is labelled for the primary account and every later one for
                // non-primary accounts.
                if (i == 0)
                    detail.setTitle("For Primary Account");
                else
                    detail.setTitle("For Non-Primary Account");
                // A part without "==" has no HTML, so the card gets an empty string instead.
                if (vals.length >= 2) {
                    detail.setHtml(vals[1]);
                }
                else {
                    detail.setHtml("");
                }
                detail.setMessage(vals[0]);
                // Every card in this branch takes its recipient from index 2, the third part.
                detail.setRecipient(splitValues[2]);
                items.add(detail);
            }
        } else {
            // Two parts or fewer give one untitled card. For example, "m==h#R" yields message m,
            // HTML h and recipient R. The value must contain a "#" and a recipient, because index
            // 1 is read.
            SmsBankDetail detail = new SmsBankDetail();
            String[] vals = splitValues[0].split("==");
            detail.setTitle("");
            if (vals.length >= 2) {
                detail.setHtml(vals[1]);
            }
            else {
                detail.setHtml("");
            }
            detail.setMessage(vals[0]);
            detail.setRecipient(splitValues[1]);
            items.add(detail);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        SmsDetailAdapter adapter = new SmsDetailAdapter(this, items);
        recyclerView.setAdapter(adapter);

        setupAds();
    }

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        adManager = new BannerAdHelper();

        // adType is set here and read again in onBackPressed, so a back press depends on setupAds
        // having run in onCreate.
        adType = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");

        if (adType.equals("0")) {
            adManager.loadBanner(this, adContainer);
            // The interstitial starts loading when the screen opens; onBackPressed shows it only
            // once isLoaded reports true.
            showFirstInterstitial();
        } else {
            adManager.loadAltBanner(this, adContainer);
            showSecondInterstitial();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showFirstInterstitial() {
        adObject = new InterstitialAdHelper();
        InterstitialAdHelper manager = (InterstitialAdHelper) adObject;
        manager.setAdListener(new InterstitialAdHelper.InterstitialListener() {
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
                // Closing the ad creates a new helper in adObject, starts it loading, and then
                // ends this activity.
                showFirstInterstitial();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        manager.loadAd(this);
    }

    public void showSecondInterstitial() {
        adObject = new AltInterstitialAd();
        AltInterstitialAd manager = (AltInterstitialAd) adObject;
        manager.setAdListener(new AltInterstitialAd.AltInterstitialListener() {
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
                // Same close handling as the first provider: start a new load, then finish.
                showSecondInterstitial();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        manager.loadAd(this);
    }

    @Override
    public void onBackPressed() {
        // If the ad is not loaded, the screen is finished here. If adObject is not the type this
        // provider expects, control falls through to the default back behaviour.
        if (adType.equals("0")) {
            if (adObject instanceof InterstitialAdHelper) {
                InterstitialAdHelper manager = (InterstitialAdHelper) adObject;
                if (manager.isLoaded()) {
                    manager.showAd(this);
                    // The ad's close callback finishes the screen.
                    return;
                } else {
                    finish();
                }
            }
        } else {
            if (adObject instanceof AltInterstitialAd) {
                AltInterstitialAd manager = (AltInterstitialAd) adObject;
                if (manager.isLoaded()) {
                    manager.showAd(this);
                    // The ad's close callback finishes the screen.
                    return;
                } else {
                    finish();
                }
            }
        }
        // Reached whenever no interstitial was shown.
        super.onBackPressed();
    }
}
