/*
 * Shows a list of SIP tools from a string array and opens the matching calculator screen when an
 * entry is tapped. During onCreate it also loads one banner ad, either the standard or the
 * alternate kind depending on the stored ad-type preference. The loading text is hidden once an ad
 * has loaded.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SIPMainActivity extends AppCompatActivity {

    ListView actionList;
    String[] actionNames;

    private TextView loadingText;
    private BannerAdManager adManager;
    private AlternateBannerAdManager alternateAdManager;
    private LinearLayout bannerContainer;

    private Toolbar toolbar;

    private void loadBannerAd() {

        // An unset ad type defaults to "0", which selects the standard banner manager.
        String adType = PrefUtil.getString(PrefKeys.KEY_AD_TYPE, "0");

        // Loads only while the loading text is INVISIBLE; once onAdLoaded sets it to GONE, this
        // check fails and later calls do nothing.
        if(loadingText.getVisibility() == View.INVISIBLE)
        {
            if(adType.equals("0"))
            {
                adManager = new BannerAdManager();

                // A newly created manager is checked for an existing ad: if there is none, it
                // loads one, and otherwise it shows the ad it has.
                if(adManager.getAd() == null) {
                    adManager.load(this, bannerContainer, "11");
                    adManager.setListener(new BannerAdManager.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            loadingText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailed() {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
                else
                    adManager.show(this, bannerContainer, "11");
            }
            else
            {
                alternateAdManager = new AlternateBannerAdManager();

                if(alternateAdManager.getAd() == null) {
                    alternateAdManager.load(this, bannerContainer, "21");
                    // The alternate listener has no close callback; only a successful load has a
                    // visible effect here, hiding the loading text.
                    alternateAdManager.setListener(new AlternateBannerAdManager.NativeAdListener() {
                        @Override
                        public void onAdLoaded() {
                            loadingText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailed() {

                        }

                        @Override
                        public void onAdOpened() {

                        }
                    });
                }
                else
                    alternateAdManager.show(this, bannerContainer, "21");
            }
        }
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void checkFullVersion() {
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("full_version", false);
    }

    /**
     * The positions must follow the order of actions_array_siptool: 0 is the SIP calculator, 1 the
     * planner, 2 SWP and 3 STP. Any other position returns without opening anything.
     */
    public void openSelectedTool(int position){

        final Class<?> activityToCall;

        switch (position){
            case 0:
                activityToCall =  SIPCalculatorActivity.class;
                break;
            case 1:
                activityToCall =  SIPPlannerActivity.class;
                break;
            case 2:
                activityToCall =  SWPActivity.class;
                break;
            case 3:
                activityToCall =  STPActivity.class;
                break;
            default:
                return;
        }

        openActivity(activityToCall);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sipmain);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SIP Tools");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        checkFullVersion();
        actionNames = getResources().getStringArray(R.array.actions_array_siptool);

        actionList = findViewById(R.id.listView);
        bannerContainer = findViewById(R.id.hscrollContainer);

        // Must be found before loadBannerAd runs, because its visibility decides whether a banner
        // is requested.
        loadingText = findViewById(R.id.text_load);

        // Each row uses the selectionlist layout, with the tool name placed in its text view.
        actionList.setAdapter(new ArrayAdapter<String>(this, R.layout.selectionlist, R.id.text, actionNames));

        actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSelectedTool(position);
            }
        });

        loadBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }
}
