/*
 * Shows the sub-list for one bank. It reads the "value" and "name" extras, uses the name as the
 * toolbar title and parses the value into parallel lists of display names and codes.
 * NetBankListAdapter draws an ad in every seventh row, so an empty entry is put into both lists at
 * those places to keep positions aligned. Tapping a row stores that row's code through
 * PreferenceHelper and opens CustomWebBrowser. loadAds fills one ad slot in the activity's own
 * layout, using a new ad manager chosen by the stored flag.
 */
package com.quanetor.balancecheck.NetBanking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.PreferenceHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.CustomWebBrowser;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class NetBankActivityList extends AppCompatActivity {

    RecyclerView bankList;
    Toolbar toolbar;
    String extraValue,extraName;
    /**
     * names and codes always grow together, so a row position indexes both lists.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> codes = new ArrayList<>();
    private PreferenceHelper helper;
    private TextView loadText;
    private String adFlag;
    private LinearLayout container;
    private BannerAdManager smallAdHelper;
    private AlternateBannerAdManager largeAdHelper;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow is handled as a back press. Returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_bank_list);

        // The "value" extra is required, because calling split on a missing (null) value below
        // throws.
        extraValue = getIntent().getStringExtra("value");
        extraName = getIntent().getStringExtra("name");
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(extraName);
        setSupportActionBar(toolbar);
        helper = new PreferenceHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankList = findViewById(R.id.secondListView);
        // entries are separated by "*", each entry is "name==code"
        String[] listNames = extraValue.split("\\*");
        for (int i = 0; i < listNames.length; i++) {
            // Every entry must contain "==", because items[1] is read without a check. For
            // "A==x*B==y" the loop adds A and B to names and x and y to codes.
            String[] items = listNames[i].split("==");
            // NetBankListAdapter draws positions 6, 13, 20, ... as ad slots, so an empty entry
            // takes each of those places instead of a real one.
            if ((names.size() + 1) % 7 == 0) {
                // Trace: after six real entries the size is 6, and 6 + 1 = 7, so the empty entry
                // lands at index 6. The next empty entry is added at size 13, at index 13.
                names.add("");
                codes.add("");
            }
            names.add(items[0]);
            codes.add(items[1]);
        }
        bankList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter gets the same names list, including the empty padding entries.
        bankList.setAdapter(new NetBankListAdapter(this,names));
        setupBankList();
        loadAds();
    }

    private void setupBankList() {
        bankList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), bankList, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view,final int position) {
                try {
                    final Intent intent = new Intent(NetBankActivityList.this, CustomWebBrowser.class);
                    // The code reaches the browser through helper under urlKey, not as an intent
                    // extra, so it has to be written before startActivity. An
                    // ActivityNotFoundException is only printed.
                    helper.putString(helper.urlKey, codes.get(position));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

        }));
    }

    private void loadAds() {
        // Unlike the adapters, which share FirstActivity's static helpers, this method builds its
        // own manager. "0", which is also the default, picks BannerAdManager with the argument
        // "11"; any other value picks AlternateBannerAdManager with "21".
        adFlag = PrefUtil.getString(PrefKeys.adFlagKey, "0");
        container = findViewById(R.id.hscrollContainer);
        loadText = findViewById(R.id.text_load);

        // Ad work runs only while the loading text is INVISIBLE. A successful load sets it to
        // GONE.
        if (loadText.getVisibility() == View.INVISIBLE) {
            if (adFlag.equals("0")) {
                smallAdHelper = new BannerAdManager();
                // If the manager already holds an ad, it just shows it. Otherwise it loads one,
                // and a failed load leaves the loading text in place.
                if (smallAdHelper.getAd() == null) {
                    smallAdHelper.loadAd(this, container, "11");
                    smallAdHelper.setAdListener(new BannerAdManager.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Called when ad is loaded into the view
                            loadText.setVisibility(View.GONE);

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
                } else {
                    smallAdHelper.showAd(this, container, "11");
                }
            } else {
                largeAdHelper = new AlternateBannerAdManager();
                if (largeAdHelper.getAd() == null) {
                    largeAdHelper.loadAd(this, container, "21");
                    largeAdHelper.setNativeAdListener(new AlternateBannerAdManager.NativeAdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Called when advert is loaded
                            loadText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailed() {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                } else {
                    largeAdHelper.showAd(this, container, "21");
                }
            }
        }
    }
}
