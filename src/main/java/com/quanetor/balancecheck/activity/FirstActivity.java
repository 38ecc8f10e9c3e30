/*
 * Runs the app's home screen. It lays out four tappable icon grids, opens feature screens through
 * a tap counter that may first show an interstitial ad or a rating dialog, and fills horizontal
 * lists of recommended apps and fuel prices. onCreate copies a bundled database into the app's
 * databases folder, asks for a push token when none is stored, wires the views, and loads banner,
 * interstitial and exit ads whose kind is picked by the AD_TYPE preference. A tap stores a numeric
 * code in selectedItem, and an interstitial's close callback reads that code to open the chosen
 * screen. Recommended apps are cached in preferences together with the day they were fetched,
 * while fuel prices are scraped on a background task. In-app update checks start in onCreate and
 * run again on each onResume.
 */
package com.quanetor.balancecheck.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.BankBalance.Balance_Activity;
import com.quanetor.balancecheck.BhimGuide.BhimGuideActivity;
import com.quanetor.balancecheck.Calculator.CompoundCalulatorActivity;
import com.quanetor.balancecheck.Calculator.FD_Activity;
import com.quanetor.balancecheck.Calculator.GST_Activity;
import com.quanetor.balancecheck.Calculator.GoalPlannerActivity;
import com.quanetor.balancecheck.Calculator.LoanMainActivity;
import com.quanetor.balancecheck.Calculator.Loan_PPF_CalculatorActivity;
import com.quanetor.balancecheck.Calculator.RD_Activity;
import com.quanetor.balancecheck.Calculator.RetirementPlannerActivity;
import com.quanetor.balancecheck.Calculator.SIPMainActivity;
import com.quanetor.balancecheck.Holiday.HolidayActivity;
import com.quanetor.balancecheck.IFSCCode.IFSCcode_Activity;
import com.quanetor.balancecheck.ISDCode.ISDcode_Activity;
import com.quanetor.balancecheck.MutualFund.MutualFund_Activity;
import com.quanetor.balancecheck.NetBanking.NetBanking_Activity;
import com.quanetor.balancecheck.NetBanking.RecyclerItemClickListener;
import com.quanetor.balancecheck.PetrolPrice.FuelPriceActivity;
import com.quanetor.balancecheck.PetrolPrice.CityItem;
import com.quanetor.balancecheck.PetrolPrice.FuelPriceAdapter;
import com.quanetor.balancecheck.SMSBanking.SMSBanking_Activity;
import com.quanetor.balancecheck.STDCode.STDcode_Activity;
import com.quanetor.balancecheck.SchemesInfo.Scheme_Title_Activity;
import com.quanetor.balancecheck.exit.RecomendedAppsDialog;
import com.quanetor.balancecheck.exit.RecommendedApp_Activity_ad;
import com.quanetor.balancecheck.exit.NetworkUtils;
import com.quanetor.balancecheck.exit.RecommendedAppsAdapter;
import com.quanetor.balancecheck.exit.AppItem;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.github.evtevia.Notification.Push.FCMActivity;
import com.github.evtevia.Notification.Push.DeviceKeys;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.VolleySingleton;
import unnamed.PrefUtil;
import unnamed.UrlBuilder;
import com.android.volley.VolleyError;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import unnamed.CategoryAdapter;
import unnamed.PrefKeys;
import unnamed.InterstitialAdHelper;
import unnamed.AdManager;
import unnamed.BannerAdManager;
import unnamed.AltInterstitialAd;
import unnamed.AlternateBannerAdManager;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import unnamed.ReminderHelper;
import unnamed.NearMeAdapter;

/**
 * Subclass of FCMActivity. The unqualified isNetworkAvailable call in registerFcmToken resolves
 * through it, because no such method is declared here.
 */
public class FirstActivity extends FCMActivity {
    /**
     * Push API key read from the "GCM" preferences in onCreate. An empty value there is what
     * triggers registerFcmToken.
     */
    public String apiKey;
    /**
     * The "GCM" preferences file, assigned in onCreate. launchWithAd reads COUNT2 through this
     * field, so a tap must not reach it before onCreate has run.
     */
    private SharedPreferences prefs;
    /**
     * Tap counters used only inside launchWithAd. The values that persist live in the COUNT and
     * COUNT2 preference entries, and these fields only mirror them during one call.
     */
    private int count,count2, countTemp;
    /**
     * Static, so the loaded banner outlives this activity instance. That is why setupViewsAndAds
     * can find getAd() non-null and show the existing ad instead of loading a new one.
     */
    public static BannerAdManager headerAdHelper = new BannerAdManager();
    public static AlternateBannerAdManager bannerAdHelper = new AlternateBannerAdManager();
    private LinearLayout shareLayout, rateLayout, moreLayout,
            adLayout;
    public LinearLayout stateNameLayout;
    /**
     * adMode "0" selects the primary banner and interstitial managers, and any other value selects
     * the alternate ones. It is re-read from AD_TYPE every time setupViewsAndAds runs.
     */
    private String lastDate, adMode;
    /**
     * Set to false after a rating, but launchWithAd decides using a same-named local read from
     * preferences, not this field.
     */
    private boolean rateDone;

    private RecyclerView nearMeRecycler, bankingRecycler, calculatorRecycler,
            otherDataRecycler, newUpdateRecycler, trendingRecycler;
    public RecyclerView fuelRecycler;
    private NearMeAdapter nearMeAdapter;
    private ProgressBar progressBar,fuelProgress;

    private CategoryAdapter gridAdapter;
    private ImageView headerImage;
    private GridLayoutManager gridLayoutManager;
    private TextView privacyPolicyText, disclaimerText,newUpdateTitle,trendingTitle;
    public TextView stateNameText,comingSoonText;
    private CardView trendingCard,newUpdateCard;
    private LinearLayout adContainer;
    private ScrollView scrollView;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult. Both
     * uses must see the same value.
     */
    private int updateRequestCode = 100;
    private LinearLayout coordinatorLayout;
    private PreferenceHelper prefsHelper;
    private FuelPriceAdapter fuelAdapter;
    /**
     * Holds either an InterstitialAdHelper or an AltInterstitialAd, depending on which loader ran
     * last. Callers check its type with instanceof before casting, so a mismatch with adMode just
     * skips the ad branch.
     */
    private Object currentAd;
    public String stateCode, city, state;
    /**
     * Code of the screen to open when an interstitial closes: 0–8 for banking grid positions, 9–17
     * for calculator positions, 18–19 for other-data positions. openRandomAd sets 50, which
     * matches no branch, so closing that ad opens nothing.
     */
    private int selectedItem = 0;

    /**
     * Filled in onCreate from the app's data directory before copyDatabaseFromAssets runs. While
     * it is still empty, that method would build the path "//bank.db".
     */
    String dbDirectory = "";
    String dbFileName = "bank.db";

    /**
     * Parallel to nearMeLabels and nearMeUrls: index i of all three arrays describes the same grid
     * cell, so the arrays must keep equal length and order.
     */
    int[] nearMeIcons = {R.drawable.info_atm, R.drawable.info_all_bank, R.drawable.info_bike_showroom,
            R.drawable.info_car_showroom, R.drawable.info_cng_station, R.drawable.info_hospital,
            R.drawable.info_petrol_pump, R.drawable.info_police_station, R.drawable.info_puc_center};
    String[] nearMeLabels = {"ATM\nMachine", "All\nBank", "Bike\nShowroom", "Car\nShowroom",
            "CNG\nStation", "Hospital", "Petrol\nPump", "Police\nStation", "PUC\nCenter"};
    String[] nearMeUrls = {"geo:0,0?q=ATM near me", "geo:0,0?q=BANK", "geo:0,0?q=bike showroom near me",
            "geo:0,0?q=car showroom near me", "geo:0,0?q=cng station near me", "geo:0,0?q=hospital near me",
            "geo:0,0?q=petrol pump near me", "geo:0,0?q=police station near me", "geo:0,0?q=puc center near me"};

    /**
     * Order of bankingLabels and bankingIcons must match the position checks in
     * setupRecyclerClicks. Position 5 ("Interest Rate") has no screen and only shows a toast.
     */
    String[] bankingLabels = {"Bank\nBalance", "SMS\nBanking", "Net\nBanking", "IFSC\nCode",
            "Bank\nHoliday", "Interest\nRate", "Scheme\nInfo", "Mutual\nFunds", "Bhim\nGuide"};
    int[] bankingIcons = {R.drawable.ic_bank_balance, R.drawable.ic_bank_sms_banking,
            R.drawable.ic_bank_net_banking, R.drawable.ic_bank_ifsc_code, R.drawable.ic_bank_holiday,
            R.drawable.ic_bank_interest_rate, R.drawable.ic_other_data_scheme_info, R.drawable.ic_bank_mutual_fund, R.drawable.ic_bank_bhim_guide};
    /**
     * Calculator grid entries. Position p here maps to selectedItem 9 + p in setupRecyclerClicks,
     * and the same code is decoded again in both interstitial close handlers.
     */
    String[] calculatorLabels = {"EMI\nTools ", "FD\nCalculator", "RD\nCalculator",
            "GST\nCalculator", "SIP\nTools", "PPF\nCalculator", "Compound\nInterest", "Goal\nPlanner", "Retirement\nPlanner"};
    int[] calculatorIcons = {R.drawable.ic_cla_emi_calculator, R.drawable.ic_cla_fd_calculator,
            R.drawable.ic_cla_rd_calculator, R.drawable.ic_cla_gst_calculator,
            R.drawable.ic_cla_sip_calculator, R.drawable.ic_cla_ppf_calculator, R.drawable.ic_cla_compound_interest,
            R.drawable.ic_cal_goal_planner, R.drawable.ic_cal_retirement};
    /**
     * Two-cell grid. Positions 0 and 1 map to selectedItem 18 and 19.
     */
    String[] otherDataLabels = {"STD\nCode", "ISD\nCode"};
    int[] otherDataIcons = {R.drawable.ic_other_data_std_code,
            R.drawable.ic_other_data_isdcode};
    /**
     * Parsed recommended apps. parseRecommendedApps appends to this list and does not clear it, so
     * each call adds to whatever is already there.
     */
    private ArrayList<AppItem> recommendedApps = new ArrayList<>();

    /**
     * Added to a random 0 or 1 in openRandomAd, so a sum of 1 happens only when the random part is
     * 0: a 50/50 split.
     */
    private int adRandomBase = 1;
    /**
     * Day-level pattern shared by the cache and reminder dates. Changing it makes stored strings
     * fail to parse, and isPastDate then returns true.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * Adapters for the two recommended-app rows, created only when their filtered lists are
     * non-empty.
     */
    private RecommendedAppsAdapter trendingAdapter, newUpdateAdapter;

    /**
     * Registered in initAppUpdate. When the flexible download finishes, the install prompt
     * appears; after installation, the listener removes itself from the manager.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // 11 = downloaded, 4 = installed
            if (state.installStatus() == 11) {
                showUpdateSnackbar();
            } else if (state.installStatus() == 4) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } else {
                Log.e("error", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };

    /**
     * Non-cancelable dialog, so the only way to close it is the OK button, whose handler cancels
     * it.
     */
    private void showDisclaimer() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.Disclaimer))
                .setCancelable(false)
                .setMessage(getString(R.string.disclaimer))
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).show();
    }

    /**
     * Today's date as a day-level string in dateFormat, used both as the cache stamp and as the
     * reference point in isPastDate.
     */
    private String currentDateString() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        return dateFormat.format(c.getTime());
    }

    /**
     * Fetches the recommended-apps list only when the network is up; when offline it does nothing,
     * and the cards keep their layout defaults. Volley delivers both callbacks on the main thread,
     * so they can touch views directly.
     */
    private void fetchRecommendedApps() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // POST to the "/recommended" path built by UrlBuilder, with form parameters supplied
            // by the getParams override below.
            StringRequest request = new StringRequest(Request.Method.POST,
                    UrlBuilder.buildUrl("/recommended"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                progressBar.setVisibility(View.GONE);
                                // The raw body and today's date are stored together. onCreate
                                // reuses the body without a network call until the stored date
                                // falls before today.
                                PrefUtil.putString(PrefKeys.RECOMMENDED_RESPONSE,
                                        response.toString());
                                PrefUtil.putString(PrefKeys.RECOMMENDED_DATE,
                                        currentDateString());
                                parseRecommendedApps(jsonObject);
                            } catch (JSONException e) {
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Clearing the date makes onCreate's empty-string check trigger a fetch on the
                    // next launch.
                    PrefUtil.putString(PrefKeys.RECOMMENDED_DATE, "");
                    Log.e("Error", "" + error);
                    progressBar.setVisibility(View.GONE);
                }
            }) {

                // Form body sent with the POST: the app code and a fixed device id.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> request = new HashMap<>();
                    request.put(DeviceKeys.appCode, DeviceKeys.appCodeValue);
                    request.put(DeviceKeys.androidId, "1234");
                    return request;
                }
            };
            VolleySingleton.getRequestQueue(this).add(request);
        }
    }

    /**
     * Both strings are parsed at day precision with dateFormat, so any value stored earlier today
     * compares equal to today and is not "past". Only a previous calendar day returns true. If
     * either parse fails, the comparison throws, the exception is caught, and the method returns
     * true.
     */
    private boolean isPastDate(String strDate) {
        Date date = null;
        Date currentDate = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            currentDate = dateFormat.parse(currentDateString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (date.compareTo(currentDate) < 0) {
                System.out.println("strCurrentDate is Greater than strDate");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable stored date counts as old, so the data is fetched again.
            return true;
        }

        return false;
    }

    /**
     * Starts a flexible update flow when an update is available. When an update has already been
     * downloaded, it shows the install snackbar instead. The flow's outcome comes back in
     * onActivityResult under updateRequestCode.
     */
    private void checkUpdateAvailability(AppUpdateInfo appUpdateInfo) {
        // 2 = update available, 0 = flexible update type
        if (appUpdateInfo.updateAvailability() == 2
                && appUpdateInfo.isUpdateTypeAllowed(0)) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        0,
                        this, // The current activity making the update request.
                        updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == 11) {
            // 11 = downloaded
            showUpdateSnackbar();
        } else {
            Log.e("error", "checkForAppUpdateAvailability: something else");
        }
    }

    /**
     * Called from onResume to relaunch an update flow that was already running, so leaving and
     * returning to the screen does not lose it.
     */
    private void checkUpdateOnResume(AppUpdateInfo appUpdateInfo) {
        // 3 = developer triggered update in progress
        if (appUpdateInfo.updateAvailability() == 3) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        0,
                        this, // The current activity making the update request.
                        updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the update manager to install the update that has already been downloaded. The View
     * argument comes from the snackbar action and is not used.
     */
    private void completeFlexibleUpdate(View v) {
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
        }
    }

    /**
     * Runs on both onCreate and onResume. It places the header banner into adContainer, and
     * whenever any banner loads, it hides the static header image behind it. It then loads a fresh
     * interstitial of the kind adMode selects, and a fresh exit ad, replacing currentAd and
     * recommendedAdHelper each time.
     */
    private void setupViewsAndAds() {
        adMode = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
        headerImage = findViewById(R.id.img_header);
        adContainer = findViewById(R.id.hscrollContainer2);

        if (adMode.equals("0")) {
            // No banner cached on the static helper yet: start a load. Otherwise, the else branch
            // reattaches the cached ad to this instance's container.
            if (headerAdHelper.getAd() == null) {
                headerAdHelper.loadAd(FirstActivity.this, adContainer, "11");
                headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        headerImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailed() {
                        // A failure starts one fresh load through reloadAd.
                        reloadAd();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            } else {
                // The listener is set again because the previous one belongs to an earlier
                // activity instance and hides that instance's header image.
                headerAdHelper.showAd(FirstActivity.this, adContainer, "11");
                headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        headerImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailed() {
                        reloadAd();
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
            // Same load-or-show choice as above, using the alternate manager and its own placement
            // value.
            if (bannerAdHelper.getAd() == null) {
                bannerAdHelper.loadAd(this, adContainer, "21");
                bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                    @Override
                    public void onAdLoaded() {
                        headerImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailed() {
                        reloadAd();
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            } else {
                bannerAdHelper.showAd(this, adContainer, "21");
                bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                    @Override
                    public void onAdLoaded() {
                        headerImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailed() {
                        reloadAd();
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }
        }

        // The interstitial type must follow adMode, because launchWithAd and openRandomAd only
        // show the ad whose class matches the current adMode.
        if (adMode.equals("0")) {
            loadInterstitialAd();
        } else {
            loadInterstitialAdAlt();
        }

        // Preloads the ad that onBackPressed shows before opening the recommended-apps dialog.
        loadRecommendedDialogAd();
    }

    /**
     * One retry after a banner failure. The failure callbacks here are empty, so a second failure
     * starts no further load and the header image stays visible.
     */
    private void reloadAd() {
        if (adMode.equals("0")) {
            headerAdHelper.loadAd(FirstActivity.this, adContainer, "11");
            headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                    headerImage.setVisibility(View.GONE);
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
            bannerAdHelper.loadAd(this, adContainer, "21");
            bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    headerImage.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    /**
     * Wires the footer links. Each depends on views found in initViews, so it must run after
     * initViews.
     */
    private void setClickListeners() {
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy policy screen is opened only when the network check passes;
                // otherwise a toast is shown.
                if (!NetworkUtils.isNetworkAvailable(FirstActivity.this)) {
                    Toast.makeText(FirstActivity.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(FirstActivity.this,
                            PrivacyPolicyActivity.class);
                    startActivity(intent);
                }

            }
        });

        disclaimerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisclaimer();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Restricting the intent to the Play Store package opens the store app
                    // directly. When that app is absent, ActivityNotFoundException makes the catch
                    // retry without a package, so a browser can handle it.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en")).setPackage("com.android.vending"));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en")));
                }
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store page URL is built from this app's own package name, so it follows the
                // installed application id.
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + getApplicationContext()
                                .getPackageName())));
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the share target out of this task when
                // it is relaunched from the launcher; the chooser lets the user pick the app.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Title Of The Post");
                String shareText = getString(R.string.share_text);
                shareText = shareText
                        + " \n https://play.google.com/store/apps/details?id="
                        + getApplicationContext()
                        .getPackageName();
                i.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(i, "Share link!"));

            }
        });

        // This button either opens a promotion screen or shows an interstitial that leads nowhere;
        // see openRandomAd.
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRandomAd();
            }
        });

    }

    /**
     * Finds the home views and builds the four three-column grids. gridLayoutManager and
     * gridAdapter are reassigned for each grid, so afterwards they refer to the banking grid's
     * instances.
     */
    private void initViews() {
        progressBar = findViewById(R.id.progress_HistoryLoader);
        LinearLayout recommendedLayout = findViewById(R.id.btnstart_Recomended);
        privacyPolicyText = findViewById(R.id.text_privacy_policy);
        scrollView = findViewById(R.id.scrollView);
        // Forces the scroll view to the top so the screen opens at the header.
        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.scrollTo(0, 0);
        trendingCard = findViewById(R.id.trendingapp);
        newUpdateCard = findViewById(R.id.newupdate);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        disclaimerText = findViewById(R.id.text_disclaimer);
        rateLayout = findViewById(R.id.ly_rate);
        shareLayout = findViewById(R.id.ly_share);
        moreLayout = findViewById(R.id.ly_more);
        adLayout = findViewById(R.id.ly_ad);
        nearMeRecycler = findViewById(R.id.recycler_nearme);
        bankingRecycler = findViewById(R.id.recycler_banking);
        calculatorRecycler = findViewById(R.id.recycler_Calculator);
        otherDataRecycler = findViewById(R.id.recycler_Other_Data);
        newUpdateTitle = findViewById(R.id.text_title_new_update_app);
        trendingTitle = findViewById(R.id.text_title_treading_app);

        otherDataRecycler.setHasFixedSize(true);
        otherDataRecycler.setNestedScrollingEnabled(false);
        // Nested scrolling is off on every grid so the outer ScrollView does the scrolling, and
        // fixed size skips re-measuring when items change.
        gridLayoutManager = new GridLayoutManager(this, 3);
        otherDataRecycler.setLayoutManager(gridLayoutManager);
        gridAdapter = new CategoryAdapter(this, otherDataIcons,
                otherDataLabels);
        otherDataRecycler.setAdapter(gridAdapter);

        calculatorRecycler.setHasFixedSize(true);
        calculatorRecycler.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        calculatorRecycler.setLayoutManager(gridLayoutManager);
        gridAdapter = new CategoryAdapter(this, calculatorIcons,
                calculatorLabels);
        calculatorRecycler.setAdapter(gridAdapter);

        bankingRecycler.setHasFixedSize(true);
        bankingRecycler.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        bankingRecycler.setLayoutManager(gridLayoutManager);
        gridAdapter = new CategoryAdapter(this, bankingIcons,
                bankingLabels);
        bankingRecycler.setAdapter(gridAdapter);

        nearMeRecycler.setHasFixedSize(true);
        nearMeRecycler.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        nearMeRecycler.setLayoutManager(gridLayoutManager);
        // The near-me grid gets the URL array too; its adapter, not setupRecyclerClicks, handles
        // those taps.
        nearMeAdapter = new NearMeAdapter(this, nearMeIcons,
                nearMeLabels, nearMeUrls);
        nearMeRecycler.setAdapter(nearMeAdapter);

        newUpdateRecycler = findViewById(R.id.recycler_view_new_update_app);
        trendingRecycler = findViewById(R.id.recycler_view_trading_app);
        newUpdateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trendingRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Click listeners and the animation need each recycler to exist with its adapter set.
        // animateRecycler calls getAdapter(), which would be null if called earlier.
        setupRecyclerClicks();
        animateRecycler(bankingRecycler);
    }

    /**
     * Indefinite length, so the install prompt stays until the user taps Install or the snackbar
     * is removed.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar =
                Snackbar.make(
                        coordinatorLayout, "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> completeFlexibleUpdate(view));
        snackbar.setActionTextColor(getResources().getColor(R.color.install_color));
        snackbar.show();
    }

    private void animateRecycler(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController popAnimation = AnimationUtils.loadLayoutAnimation(
                context, R.anim.layout_animation_fall_down
        );

        recyclerView.setLayoutAnimation(popAnimation);
        // The data-set notification makes the recycler lay its children out again, and
        // scheduleLayoutAnimation then plays the fall-down animation on that pass.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Parses the recommended-apps JSON into two rows, used for both fresh and cached responses.
     * Items with type "1" fill the new-update row, type "3" the trending row, and any other type
     * is dropped. For example, items typed "1", "3", "2" give one app in each row and discard the
     * third.
     */
    private void parseRecommendedApps(JSONObject response) {
        try {
            // A missing "App_Version" throws JSONException here, before any list is built, so
            // neither row is filled and the outer catch clears the cache date.
            PrefUtil.putString(DeviceKeys.appVersion,
                    response.getString("App_Version").toString());
            progressBar.setVisibility(View.GONE);

            try {
                JSONArray jsonArray = response
                        .getJSONArray("RecomendedApps");
                // If an item lacks one of the six keys, getString throws and the inner catch ends
                // the loop. Items added before the bad one are kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childJsonObject = jsonArray.getJSONObject(i);
                    AppItem appItem = new AppItem();
                    appItem.setName(childJsonObject.getString("name"));
                    appItem.setIcon(childJsonObject.getString("icon"));
                    appItem.setIcon2(childJsonObject.getString("icon2"));
                    appItem.setIcon3(childJsonObject.getString("icon3"));
                    appItem.setLink(childJsonObject.getString("link"));
                    appItem.setType(childJsonObject.getString("type"));
                    recommendedApps.add(appItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rebuilt from the whole accumulated list on every call, so repeated calls repeat
            // earlier entries in both rows.
            ArrayList<AppItem> newUpdateApps = new ArrayList<>();
            ArrayList<AppItem> trendingApps = new ArrayList<>();
            for (int i = 0; i < recommendedApps.size(); i++) {
                if (recommendedApps.get(i).getType().equals("1")) {
                    newUpdateApps.add(recommendedApps.get(i));
                } else if (recommendedApps.get(i).getType().equals("3")) {
                    trendingApps.add(recommendedApps.get(i));
                }
            }
            if (newUpdateApps.isEmpty()) {
                newUpdateCard.setVisibility(View.GONE);
                newUpdateTitle.setVisibility(View.GONE);
            } else {
                newUpdateCard.setVisibility(View.VISIBLE);
                newUpdateTitle.setVisibility(View.VISIBLE);
                // A row with no matching apps hides its card and title, so an empty list never
                // shows an empty strip.
                newUpdateAdapter = new RecommendedAppsAdapter(FirstActivity.this, newUpdateApps, 2, "1");
                newUpdateRecycler.setAdapter(newUpdateAdapter);
            }

            if (trendingApps.isEmpty()) {
                trendingCard.setVisibility(View.GONE);
                trendingTitle.setVisibility(View.GONE);
            } else {
                trendingCard.setVisibility(View.VISIBLE);
                trendingTitle.setVisibility(View.VISIBLE);
                trendingAdapter = new RecommendedAppsAdapter(FirstActivity.this, trendingApps, 4, "2");
                trendingRecycler.setAdapter(trendingAdapter);
            }

            // Both parse results are discarded. A stored version that is not numeric still throws
            // NumberFormatException, which sends control to the catch below.
            if (!PrefUtil.getString(DeviceKeys.appVersion, "" + DeviceKeys.version).isEmpty()) {
                Double.parseDouble(PrefUtil.getString(
                        DeviceKeys.appVersion,
                        "" + DeviceKeys.version));
                Double.parseDouble("3.0");
            }
        } catch (JSONException | NumberFormatException e) {
            // Reached when "App_Version" is missing or is not a number. Clearing the cached date forces a fresh fetch
            // on the next launch even though the response was already stored.
            PrefUtil.putString(PrefKeys.RECOMMENDED_DATE, "");
            e.printStackTrace();
        }
    }

    /**
     * Half of the taps open the promotion activity. The other half show the currently loaded
     * interstitial, if its type matches adMode, and do nothing if it is not loaded.
     */
    private void openRandomAd() {
        Random random = new Random();
        if (adRandomBase + random.nextInt(2) == 1) {
            startActivity(new Intent(getApplicationContext(), RecommendedApp_Activity_ad.class));
        } else {
            // 50 matches no branch in the close handlers, so closing this ad does not open a
            // feature screen.
            selectedItem = 50;
            if (adMode.equals("0")) {
                if (currentAd instanceof InterstitialAdHelper) {
                    InterstitialAdHelper interstitialAd = (InterstitialAdHelper) currentAd;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.showAd(FirstActivity.this);
                    }
                }
            } else {
                if (currentAd instanceof AltInterstitialAd) {
                    AltInterstitialAd altInterstitialAd = (AltInterstitialAd) currentAd;
                    if (altInterstitialAd.isLoaded()) {
                        altInterstitialAd.showAd(FirstActivity.this);
                    }
                }
            }
        }
    }

    /**
     * Maps grid positions to screens. Each tap stores a selectedItem code that the interstitial
     * close handlers decode, then passes the intent to launchWithAd. The two tables must stay in
     * step.
     */
    private void setupRecyclerClicks() {
        bankingRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
                getApplicationContext(), bankingRecycler,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = null;
                        // Positions follow bankingLabels order: 0 balance, 1 SMS, 2 net banking, 3
                        // IFSC, 4 holidays, 5 interest rate, 6 schemes, 7 mutual funds, 8 guide.
                        if (position == 0) {
                            selectedItem = 0;
                            intent = new Intent(FirstActivity.this, Balance_Activity.class);
                            view.clearAnimation();
                        } else if (position == 1) {
                            selectedItem = 1;
                            intent = new Intent(FirstActivity.this, SMSBanking_Activity.class);
                        } else if (position == 2) {
                            selectedItem = 2;
                            intent = new Intent(FirstActivity.this, NetBanking_Activity.class);
                        } else if (position == 3) {
                            selectedItem = 3;
                            // IFSC and mutual funds require a connection. Offline, intent stays
                            // null, so launchWithAd is not called and the tap is not counted.
                            if (NetworkUtils.isNetworkAvailable(FirstActivity.this)) {
                                intent = new Intent(FirstActivity.this, IFSCcode_Activity.class);
                            } else {
                                Toast.makeText(FirstActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else if (position == 4) {
                            selectedItem = 4;
                            intent = new Intent(FirstActivity.this, HolidayActivity.class);
                        } else if (position == 5) {
                            // No screen for this cell. The toast is the whole action, and the tap
                            // does not go through launchWithAd.
                            selectedItem = 5;
                            Toast.makeText(FirstActivity.this, "coming soon", Toast.LENGTH_SHORT).show();
                        } else if (position == 6) {
                            selectedItem = 6;
                            intent = new Intent(FirstActivity.this, Scheme_Title_Activity.class);
                        } else if (position == 7) {
                            selectedItem = 7;
                            if (NetworkUtils.isNetworkAvailable(FirstActivity.this)) {
                                intent = new Intent(FirstActivity.this, MutualFund_Activity.class);
                            } else {
                                Toast.makeText(FirstActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else if (position == 8) {
                            selectedItem = 8;
                            intent = new Intent(FirstActivity.this, BhimGuideActivity.class);
                        }

                        // Only taps that produced an intent are counted toward the rating prompt
                        // and may show an interstitial.
                        if (intent != null) {
                            launchWithAd(intent);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                }
        ));

        calculatorRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
                getApplicationContext(), calculatorRecycler,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = null;
                        if (position == 0) {
                            selectedItem = 9;
                            intent = new Intent(FirstActivity.this, LoanMainActivity.class);
                        } else if (position == 1) {
                            selectedItem = 10;
                            intent = new Intent(FirstActivity.this, FD_Activity.class);
                        } else if (position == 2) {
                            selectedItem = 11;
                            intent = new Intent(FirstActivity.this, RD_Activity.class);
                        } else if (position == 3) {
                            selectedItem = 12;
                            intent = new Intent(FirstActivity.this, GST_Activity.class);
                        } else if (position == 4) {
                            selectedItem = 13;
                            intent = new Intent(FirstActivity.this, SIPMainActivity.class);
                        } else if (position == 5) {
                            selectedItem = 14;
                            intent = new Intent(FirstActivity.this, Loan_PPF_CalculatorActivity.class);
                        } else if (position == 6) {
                            selectedItem = 15;
                            intent = new Intent(FirstActivity.this, CompoundCalulatorActivity.class);
                        } else if (position == 7) {
                            selectedItem = 16;
                            intent = new Intent(FirstActivity.this, GoalPlannerActivity.class);
                        } else if (position == 8) {
                            selectedItem = 17;
                            intent = new Intent(FirstActivity.this, RetirementPlannerActivity.class);
                        }
                        if (intent != null) {
                            // Calculator position p becomes selectedItem 9 + p, so position 0
                            // gives 9 and position 8 gives 17.
                            view.clearAnimation();
                            launchWithAd(intent);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                }
        ));

        otherDataRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
                getApplicationContext(), otherDataRecycler,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = null;
                        if (position == 0) {
                            selectedItem = 18;
                            intent = new Intent(FirstActivity.this, STDcode_Activity.class);
                        } else if (position == 1) {
                            selectedItem = 19;
                            intent = new Intent(FirstActivity.this, ISDcode_Activity.class);
                        }
                        if (intent != null) {
                            launchWithAd(intent);
                            view.clearAnimation();
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                }
        ));

    }

    /**
     * Copies the bundled "bank.db" asset into the databases folder once. An existing file is left
     * as it is, so a newer asset does not replace a copy already on the device.
     */
    private void copyDatabaseFromAssets() {
        // dbDirectory must be set first; onCreate assigns it just before calling this method.
        File copyDatabasePath = new File(dbDirectory + "//" + dbFileName);
        File dbDir = new File(dbDirectory);
        if (!dbDir.exists())
            dbDir.mkdir();

        // Presence alone decides whether to copy; the file's size and contents are not checked.
        if (copyDatabasePath.exists()) {
            System.out.println("file already exist ,No need to Create");
        } else {
            try {
                // The empty target file is created first, and the stream below then fills it with
                // the asset bytes.
                copyDatabasePath.createNewFile();
                System.out.println("File Created successfully");
                //Open your local db as the input stream
                InputStream myInput = getAssets().open(dbFileName);
                // Open the empty db as the output stream
                OutputStream myOutput = new FileOutputStream(copyDatabasePath);

                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[16384];
                int length;
                // Reads in 16 KB chunks until read returns -1 at end of stream. Each write uses
                // the actual count, so a short final chunk is not padded.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                System.out.println("File succesfully placed on sdcard");
                //Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates the update manager that onResume relies on. onCreate calls this before the first
     * onResume, so appUpdateManager is set by the time onResume uses it.
     */
    public void initAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(FirstActivity.this);
        // The listener is registered before the info query, so a download that finishes during the
        // flow still reaches showUpdateSnackbar.
        appUpdateManager.registerListener(installStateListener);
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> checkUpdateAvailability(appUpdateInfo));

    }

    /**
     * Creates a fresh helper, stores it in currentAd, and starts loading. A failed load is not
     * repeated.
     */
    public void loadInterstitialAd() {
        currentAd = new InterstitialAdHelper();
        InterstitialAdHelper helper = (InterstitialAdHelper) currentAd;
        helper.setAdListener(new InterstitialAdHelper.InterstitialListener() {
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
                // The next interstitial starts loading before navigation, so a later tap finds a
                // fresh ad instead of this used one.
                loadInterstitialAd();
                // Decodes the code stored by setupRecyclerClicks. Codes 0–8 are banking, 9–17
                // calculators, 18–19 other data; 5 shows only a toast, and 50 matches nothing.
                if (selectedItem == 0) {
                    Intent intent = new Intent(FirstActivity.this, Balance_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 1) {
                    Intent intent = new Intent(FirstActivity.this, SMSBanking_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 2) {
                    Intent intent = new Intent(FirstActivity.this, NetBanking_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 3) {
                    Intent intent = new Intent(FirstActivity.this, IFSCcode_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 4) {
                    Intent intent = new Intent(FirstActivity.this, HolidayActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 5) {
                    Toast.makeText(FirstActivity.this, "coming soon", Toast.LENGTH_SHORT).show();
                } else if (selectedItem == 6) {
                    Intent intent = new Intent(FirstActivity.this, Scheme_Title_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 7) {
                    Intent intent = new Intent(FirstActivity.this, MutualFund_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 8) {
                    Intent intent = new Intent(FirstActivity.this, BhimGuideActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 9) {
                    Intent intent = new Intent(FirstActivity.this, LoanMainActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 10) {
                    Intent intent = new Intent(FirstActivity.this, FD_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 11) {
                    Intent intent = new Intent(FirstActivity.this, RD_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 12) {
                    Intent intent = new Intent(FirstActivity.this, GST_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 13) {
                    Intent intent = new Intent(FirstActivity.this, SIPMainActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 14) {
                    Intent intent = new Intent(FirstActivity.this, Loan_PPF_CalculatorActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 15) {
                    Intent intent = new Intent(FirstActivity.this, CompoundCalulatorActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 16) {
                    Intent intent = new Intent(FirstActivity.this, GoalPlannerActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 17) {
                    Intent intent = new Intent(FirstActivity.this, RetirementPlannerActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 18) {
                    Intent intent = new Intent(FirstActivity.this, STDcode_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 19) {
                    Intent intent = new Intent(FirstActivity.this, ISDcode_Activity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdFailed() {
            }
        });
        helper.loadAd(FirstActivity.this);
    }

    /**
     * Exit-screen ad, replaced on each setupViewsAndAds and after each close.
     */
    private AdManager recommendedAdHelper;

    /**
     * When the ad closes, a new one is loaded and the recommended-apps dialog opens, so showing
     * the ad on back press still ends in the dialog.
     */
    public void loadRecommendedDialogAd() {
        recommendedAdHelper = new AdManager();
        recommendedAdHelper.setAdListener(new AdManager.AdListener() {

            @Override
            public void onAdClosed() {
                loadRecommendedDialogAd();
                Intent intent = new Intent(FirstActivity.this, RecomendedAppsDialog.class);
                startActivity(intent);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailed() {

            }
        });
        recommendedAdHelper.loadAd(FirstActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update flow uses this request code. A non-OK result is logged and nothing else
        // happens.
        if (requestCode == updateRequestCode) {
            if (resultCode != RESULT_OK) {
                Log.e("code", "onActivityResult: app download failed");
            }
        }
    }

    /**
     * Back never finishes this activity directly. super is not called, and both paths open the
     * recommended-apps dialog, either at once or after the ad closes.
     */
    @Override
    public void onBackPressed() {
        // recommendedAdHelper is declared as AdManager, so this instanceof test is false only when
        // the field is still null.
        if (recommendedAdHelper instanceof AdManager) {
            if (recommendedAdHelper.isLoaded()) {
                recommendedAdHelper.showAd(FirstActivity.this);
            } else {
                startActivity(new Intent(FirstActivity.this, RecomendedAppsDialog.class));
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is set before the content view. On Lollipop and later it is cleared again
        // below, once the bar colors are applied.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.first_activity);

        // Must be set before copyDatabaseFromAssets, which builds its paths from it.
        dbDirectory = getApplicationInfo().dataDir
                + "/databases";
        copyDatabaseFromAssets();

        prefsHelper = new PreferenceHelper(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        prefs = getSharedPreferences("GCM", MODE_PRIVATE);
        apiKey = prefs.getString(DeviceKeys.apiKey, "");
        // An empty stored key means no push registration has happened yet.
        if (apiKey.equals("")) {
            registerFcmToken();
        }

        SharedPreferences prefs1 = getSharedPreferences("GCM", MODE_PRIVATE);
        // initViews must come before setupViewsAndAds and setClickListeners, and before
        // parseRecommendedApps below, because those use the views and recyclers it finds.
        initViews();
        setupViewsAndAds();
        setClickListeners();

        apiKey = prefs1.getString(DeviceKeys.apiKey, "");
        // Reminders are refreshed when either stored value is missing, or when the stored date
        // falls on an earlier day than today.
        lastDate = PrefUtil.getString(PrefKeys.LAST_DATE, "");
        String lastWeekday = PrefUtil.getString(PrefKeys.LAST_WEEKDAY, "");
        if (lastDate.equals("") || lastWeekday.equals("")) {
            ReminderHelper.refresh(this);
        } else {
            if (isPastDate(lastDate)) {
                ReminderHelper.refresh(this);
            }
        }

        // initFuelPrice needs prefsHelper, which is created above.
        initAppUpdate();
        initFuelPrice();

        // The cache is reused only when both entries exist and the date is today. A value saved
        // yesterday, or either entry empty, causes a fresh fetch.
        String rawResponse = PrefUtil.getString(PrefKeys.RECOMMENDED_RESPONSE, "");
        String rawDateStored = PrefUtil.getString(PrefKeys.RECOMMENDED_DATE, "");
        if (rawDateStored.equals("") || rawResponse.equals("")) {
            fetchRecommendedApps();
        } else {
            if (isPastDate(rawDateStored)) {
                fetchRecommendedApps();
            } else {
                // Cached body that does not parse as JSON is logged and skipped; the rows stay
                // hidden until a fetch replaces the cache on a later day.
                try {
                    JSONObject jsonObject = new JSONObject(rawResponse.toString());
                    parseRecommendedApps(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupViewsAndAds();
        // Relies on initAppUpdate having run in onCreate, which happens before the first onResume.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> checkUpdateOnResume(appUpdateInfo));
    }

    /**
     * Fetches the push token and sends it to the backend through UrlBuilder.sendToken. The
     * AsyncTask only adds a listener; the token arrives later through the Task callback. Offline,
     * only a toast is shown.
     */
    public void registerFcmToken() {
        if (isNetworkAvailable(getApplicationContext())) {
            // Perform background processing
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground (Void...voids){
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String token = instanceIdResult.getToken();
                            SharedPreferences prefs = getSharedPreferences("GCM", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            UrlBuilder urlBuilder = new UrlBuilder();
                            urlBuilder.setCallback(new UrlBuilder.Callback() {
                                @Override
                                public void onResponse(String result) {
                                    registerFcmToken();
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                            // A stored token equal to "1234" or empty is replaced by the new token
                            // and sent. Any other stored value is left in place and nothing is
                            // sent.
                            if (token != null) {
                                if (prefs.getString(DeviceKeys.deviceToken, "").equals("1234") && token != null) {
                                    editor.putString(DeviceKeys.deviceToken, token);
                                    editor.commit();
                                    UrlBuilder.sendToken(FirstActivity.this, token);
                                } else if (prefs.getString(DeviceKeys.deviceToken, "").equals("") && token != null) {
                                    editor.putString(DeviceKeys.deviceToken, token);
                                    editor.commit();
                                    UrlBuilder.sendToken(FirstActivity.this, token);
                                }
                            } else {
                                // Without a token, the literal "1234" is sent and stored. That
                                // stored value is what the first branch above looks for on a later
                                // call, so a real token can then replace it.
                                UrlBuilder.sendToken(FirstActivity.this, "1234");
                                editor.putString(DeviceKeys.deviceToken, "1234");
                                editor.commit();
                            }
                        }
                    });
                    return null;
                }

            }.execute();
        } else {
            Toast.makeText(getBaseContext(), "No Internet Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counterpart of loadInterstitialAd for the alternate ad type, with the same selectedItem
     * routing and the same reload before navigating.
     */
    public void loadInterstitialAdAlt() {
        currentAd = new AltInterstitialAd();
        AltInterstitialAd helper = (AltInterstitialAd) currentAd;
        helper.setAdListener(new AltInterstitialAd.AltInterstitialListener() {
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
                // A new alternate ad starts loading first, then the code saved at tap time picks
                // the screen, with the same 0–19 mapping as the primary handler.
                loadInterstitialAdAlt();
                if (selectedItem == 0) {
                    Intent intent = new Intent(FirstActivity.this, Balance_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 1) {
                    Intent intent = new Intent(FirstActivity.this, SMSBanking_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 2) {
                    Intent intent = new Intent(FirstActivity.this, NetBanking_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 3) {
                    Intent intent = new Intent(FirstActivity.this, IFSCcode_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 4) {
                    Intent intent = new Intent(FirstActivity.this, HolidayActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 5) {
                    Toast.makeText(FirstActivity.this, "coming soon", Toast.LENGTH_SHORT).show();
                } else if (selectedItem == 6) {
                    Intent intent = new Intent(FirstActivity.this, Scheme_Title_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 7) {
                    Intent intent = new Intent(FirstActivity.this, MutualFund_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 8) {
                    Intent intent = new Intent(FirstActivity.this, BhimGuideActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 9) {
                    Intent intent = new Intent(FirstActivity.this, LoanMainActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 10) {
                    Intent intent = new Intent(FirstActivity.this, FD_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 11) {
                    Intent intent = new Intent(FirstActivity.this, RD_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 12) {
                    Intent intent = new Intent(FirstActivity.this, GST_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 13) {
                    Intent intent = new Intent(FirstActivity.this, SIPMainActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 14) {
                    startActivity(new Intent(FirstActivity.this, Loan_PPF_CalculatorActivity.class));
                } else if (selectedItem == 15) {
                    Intent intent = new Intent(FirstActivity.this, CompoundCalulatorActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 16) {
                    Intent intent = new Intent(FirstActivity.this, GoalPlannerActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 17) {
                    Intent intent = new Intent(FirstActivity.this, RetirementPlannerActivity.class);
                    startActivity(intent);
                } else if (selectedItem == 18) {
                    Intent intent = new Intent(FirstActivity.this, STDcode_Activity.class);
                    startActivity(intent);
                } else if (selectedItem == 19) {
                    Intent intent = new Intent(FirstActivity.this, ISDcode_Activity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        helper.loadAd(FirstActivity.this);
    }

    /**
     * Custom rating dialog with a transparent window background. It is shown by launchWithAd when
     * the tap counter reaches 50.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(FirstActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow();


        TextView notNowText = dialog.findViewById(R.id.txtNoExit);

        RatingBar rate = dialog.findViewById(R.id.rate);

        rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Any rating change, whatever the star count, marks the rating as done in
                // preferences and opens the store page. After this, launchWithAd stops resetting
                // the counter at 50.
                SharedPreferences.Editor editor = getSharedPreferences("GCM", MODE_PRIVATE).edit();
                editor.putBoolean("check_rate_done", false);
                editor.commit();

                rateDone = false;
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + getApplicationContext()
                                .getPackageName())));
                dialog.dismiss();
            }
        });
        // Dismissing leaves check_rate_done unchanged, so the prompt can appear again the next
        // time the counter reaches 50.
        notNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Scrapes fuel names and prices on a worker thread, then fills the fuel row in onPostExecute
     * on the main thread. It reads the activity's stateCode, city and state fields, so
     * initFuelPrice must set them before execute.
     */
    @SuppressLint("StaticFieldLeak")
    class PetrolPriceTask extends AsyncTask<Void, Void, Void> {
        ArrayList<CityItem> fuelPrices = new ArrayList<>();
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // stateCode becomes a path segment of the page address.
                String url = unnamed.UrlBuilder.address("https://www.mypetrolprice.com/") + stateCode + "/Fuel-prices-in-Amreli";

                Document document = Jsoup.connect(url).get();
                // Names and prices come from two separate selections and are paired by index. Each
                // name starts with price "0" until the second pass overwrites it.
                Elements ele = document.select("div[class=UCFuelName]");
                for (Element element : ele) {
                    CityItem model = new CityItem();
                    model.setName(element.getElementsByTag("div").text());
                    model.setPrice("0");
                    fuelPrices.add(model);
                }
                int count = 0;
                ele = document.select("div[class=fnt27]");
                for (Element element : ele) {
                    // If the page has more price divs than name divs, get(count) throws
                    // IndexOutOfBoundsException. The catch below keeps every pair filled so far.
                    CityItem model = fuelPrices.get(count);
                    model.setName(model.getName());
                    model.setPrice(element.getElementsByTag("div").text());

                    fuelPrices.set(count, model);
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fuelProgress.setVisibility(View.GONE);
            stateNameText.setText(city + " , " + state);

            // A stateCode of "0" hides the list and shows the coming-soon text. Any other code
            // shows the scraped list, which may be empty after a failed fetch.
            if (stateCode.equals("0")) {
                comingSoonText.setVisibility(View.VISIBLE);
                fuelRecycler.setVisibility(View.GONE);
            } else {
                comingSoonText.setVisibility(View.GONE);
                fuelAdapter = new FuelPriceAdapter(FirstActivity.this, fuelPrices);
                fuelRecycler.setAdapter(fuelAdapter);
            }
        }
    }

    /**
     * Reads the saved location from prefsHelper. stateCode defaults to "3", with Mumbai and
     * Maharashtra as the default labels when nothing is stored. It then finds the fuel views,
     * wires the state label to the city picker, and starts the scrape.
     */
    public void initFuelPrice() {
        PrefUtil.getString(PrefKeys.STATE_NAME, "Maharastra");
        PrefUtil.getString(PrefKeys.CITY_NAME, "MUMBAI CITY");
        stateCode = prefsHelper.getString(prefsHelper.cityIdKey,"3");
        city = prefsHelper.getString(prefsHelper.cityNameKey,"Mumbai");
        state = prefsHelper.getString(prefsHelper.stateNameKey,"Maharashtra");

        stateNameText = findViewById(R.id.state_name_txt);
        comingSoonText = findViewById(R.id.text_coming_soon);
        stateNameLayout = findViewById(R.id.ln_state_name_txt);
        fuelProgress = findViewById(R.id.progress_circular_fuel_price);
        fuelRecycler = findViewById(R.id.recycler_fuel_info);
        fuelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        stateNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstActivity.this, FuelPriceActivity.class);
                startActivity(intent);
            }
        });

        // Started after the views above are assigned, because onPostExecute writes to them.
        PetrolPriceTask task = new PetrolPriceTask();
        task.execute();
    }

    /**
     * Counts every routed tap in COUNT2 of the "GCM" preferences. On the 50th, it shows the rating
     * dialog instead, as long as no rating was given. Otherwise it shows a loaded interstitial
     * whose close handler opens the screen, or starts the intent directly when no ad is ready.
     */
    public void launchWithAd(Intent intent) {
        // The count is rebuilt from COUNT2 through a round trip: read COUNT2, add one, write
        // COUNT, read it back, and write it to COUNT2. With COUNT2 at 49, count2 ends at 50.
        count = prefs.getInt("COUNT2", 0);
        count++;
        SharedPreferences prefs1 = getSharedPreferences("GCM", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs1.edit();
        editor.putInt("COUNT", count);
        editor.commit();
        countTemp = prefs1.getInt("COUNT", 0);
        editor.putInt("COUNT2", countTemp);
        editor.commit();

        count2 = prefs1.getInt("COUNT2", 0);

        // At 50 with check_rate_done still true (the default), COUNT2 goes back to 0 and the
        // intent is not started: the tap only shows the rating dialog. Once a rating is given, the
        // counter is not reset and grows past 50.
        if (count2 == 50) {
            // This local shadows the rateDone field and is read fresh from preferences, where a
            // missing entry counts as true.
            Boolean rateDone = prefs1.getBoolean("check_rate_done",true);
            if (rateDone) {
                editor.putInt("COUNT2", 0);
                editor.commit();
                showRateDialog();
            } else {
                if (adMode.equals("0")) {
                    if (currentAd instanceof InterstitialAdHelper) {
                        InterstitialAdHelper interstitialAd = (InterstitialAdHelper) currentAd;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.showAd(FirstActivity.this);
                        } else {
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    if (currentAd instanceof AltInterstitialAd) {
                        AltInterstitialAd altInterstitialAd = (AltInterstitialAd) currentAd;
                        if (altInterstitialAd.isLoaded()) {
                            altInterstitialAd.showAd(FirstActivity.this);
                        } else {
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        } else {
            // Below 50, an ad is shown when loaded, and the screen opens on close via
            // selectedItem. If currentAd's type does not match adMode, neither the ad nor the
            // intent is started.
            if (adMode.equals("0")) {
                if (currentAd instanceof InterstitialAdHelper) {
                    InterstitialAdHelper interstitialAd = (InterstitialAdHelper) currentAd;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.showAd(FirstActivity.this);
                    } else {
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            } else {
                if (currentAd instanceof AltInterstitialAd) {
                    AltInterstitialAd altInterstitialAd = (AltInterstitialAd) currentAd;
                    if (altInterstitialAd.isLoaded()) {
                        altInterstitialAd.showAd(FirstActivity.this);
                    } else {
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
