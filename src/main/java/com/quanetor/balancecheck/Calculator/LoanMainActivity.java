/*
 * Shows a menu of loan tools from a string array; tapping a row opens one of three calculator
 * screens by its position. A banner ad is placed in the container through static helpers held by
 * FirstActivity, with the primary or alternate helper chosen by the ad-provider preference. When
 * an ad loads, the loading text is hidden. An already cached ad is reused on creation, and a fresh
 * request is made only if showing it fails.
 */
package com.quanetor.balancecheck.Calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.quanetor.balancecheck.activity.FirstActivity;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class LoanMainActivity extends AppCompatActivity {
    /**
     * Set in showAdIfInvisible and read by loadBannerAd, so loadBannerAd must not run before
     * showAdIfInvisible.
     */
    String variant;
    String[] actionNames;
    ListView actionList;
    private Toolbar toolbar;
    private LinearLayout adContainer;
    private TextView loadingText;

    //load banner ad
    private void loadBannerAd() {
        if (variant.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(this, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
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
        } else {
            FirstActivity.bannerAdHelper.loadAd(this, adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdClicked() {

                }
            });
        }
    }

    // show an already loaded ad while the loading text is invisible
    private void showAdIfInvisible() {
        variant = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
        if (loadingText.getVisibility() == View.INVISIBLE) {
            if (variant.equals("0")) {
                if (FirstActivity.headerAdHelper.getAd() != null) {
                    FirstActivity.headerAdHelper.showAd(this, adContainer, "11");
                    FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            loadingText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailed() {
                            // Fallback from reusing the cached ad to requesting a new one.
                            loadBannerAd();
                        }

                        @Override
                        public void onAdOpened() {

                        }


                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
            } else {
                if (FirstActivity.bannerAdHelper.getAd() != null) {
                    FirstActivity.bannerAdHelper.showAd(this, adContainer, "21");
                    FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                        @Override
                        public void onAdLoaded() {
                            loadingText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailed() {
                            loadBannerAd();
                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the given activity on top of this one, so back returns to this menu.
     */
    public void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        this.startActivity(intent);
    }

    //load preferences
    public void checkFullVersion() {
        // Read preferences
        SharedPreferences perfs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        boolean fullVersion = perfs.getBoolean("full_version", false);
    }

    /**
     * Positions 0, 1 and 2 open the loan calculator, refinance and compare screens; any other
     * position returns without opening anything, e.g. a fourth row does nothing.
     */
    public void openScreen(int index) {
        Class<?> screen;

        switch (index) {
            case 0:
                screen = LoanCalculatorActivity.class;
                break;
            case 1:
                screen = LoanRefinanceActivity.class;
                break;
            case 2:
                screen = LoanCompareActivity.class;
                break;
            default:
                return;
        }
        openActivity(screen);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("EMI Tools");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        checkFullVersion();

        actionNames = getResources().getStringArray(R.array.actions_array_loantool);
        actionList = findViewById(R.id.listView);
        adContainer = findViewById(R.id.hscrollContainer);
        // loadingText must be bound before showAdIfInvisible reads its visibility.
        loadingText = findViewById(R.id.text_load);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                R.layout.selectionlist, R.id.text, actionNames);
        actionList.setAdapter(arrayAdapter);
        actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                openScreen(pos);
            }
        });
        // Called last, after the ad container and loading text are bound.
        showAdIfInvisible();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
