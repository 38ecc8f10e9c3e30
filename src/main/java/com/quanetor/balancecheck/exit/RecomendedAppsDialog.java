/*
 * Shows an exit prompt in an activity: a four-column grid of recommended apps, a banner ad, and
 * buttons to leave the app or stay. onCreate turns on immersive full-screen mode and binds views
 * through initViews. It then reuses the server reply cached in preferences under PrefKeys.RESPONSE
 * with its PrefKeys.LAST_DATE stamp, or posts to the recommended endpoint when nothing is cached
 * or the stamp is from an earlier day. Both paths end in showRecommendedApps, which parses the
 * JSON and keeps only items whose type is "2". The two list activities beside it use the same
 * cache keys, so one fetch a day serves all three screens.
 */
package com.quanetor.balancecheck.exit;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.quanetor.balancecheck.activity.SplashScreenActivity;
import com.github.evtevia.Notification.Push.DeviceKeys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;
import unnamed.UrlBuilder;
import unnamed.VolleySingleton;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Back presses are swallowed because onBackPressed is empty. The only ways out are the No button,
 * which finishes just this screen, and Yes, which closes the task's activities.
 */
public class RecomendedAppsDialog extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Holds every item parsed in this activity's lifetime. The filtered list handed to the adapter
     * is rebuilt from it on each showRecommendedApps call.
     */
    private ArrayList<AppItem> apps = new ArrayList<>();
    private RecommendedAppsAdapter adapter;
    private TextView yesButton, noButton;
    private ProgressBar progressBar;
    /**
     * Shared by getCurrentDate and isStoredDateOld: day, abbreviated month name in the default
     * locale, and four-digit year. The stamp keeps no time of day, so parsing it back gives
     * midnight and freshness is judged per calendar day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    private int sdkVersion;
    private LinearLayout adContainer;
    /**
     * Read in initViews from preferences, with "0" as the default. "0" selects FirstActivity's
     * shared header helper; any other value selects the alternate banner manager.
     */
    private String adType;
    /**
     * Assigned only on the non-"0" branch of initViews, where this screen creates its own manager
     * instead of using FirstActivity's shared one.
     */
    AlternateBannerAdManager bannerAd;

    /**
     * Formats the current moment with dateFormat and drops the time of day. The result is saved as
     * LAST_DATE and is also re-parsed as today in isStoredDateOld.
     */
    private String getCurrentDate(){
        Calendar calendar = Calendar.getInstance();

        System.out.println("Current time => " + calendar.getTime());

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Only runs the request when NetworkUtils reports a connection. Otherwise it returns at once,
     * and the grid and progress bar stay as they were.
     */
    private void loadRecommendedApps() {
        if (NetworkUtils.isNetworkAvailable(RecomendedAppsDialog.this)) {

            progressBar.setVisibility(View.VISIBLE);

            // Volley sends a POST whose form fields come from getParams. The listeners below run
            // on the reply.
            VolleySingleton.getInstance(RecomendedAppsDialog.this).addToRequestQueue(new StringRequest(Request.Method.POST, UrlBuilder.buildUrl("/recommended"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // The body is parsed first, so a reply that is not JSON is neither cached
                        // nor shown and the old cache stays in place.
                        JSONObject jsonObject = new JSONObject(response);

                        progressBar.setVisibility(View.GONE);

                        //saving response
                        PrefUtil.putString(PrefKeys.RESPONSE, response.toString());

                        //saving Date
                        PrefUtil.putString(PrefKeys.LAST_DATE, getCurrentDate());

                        // The raw reply and today's stamp are saved before display. Later opens on
                        // the same day then take onCreate's cached branch without a request.
                        showRecommendedApps(jsonObject);

                    } catch (JSONException e) {
                        // an unparsable response is ignored
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only hides the spinner; the stored cache is left untouched.
                    progressBar.setVisibility(View.GONE);
                }
            }

            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Builds the POST form body: the app code from DeviceKeys and an androidId
                    // field.
                    Map<String, String> params = new HashMap<>();
                    params.put(DeviceKeys.appCode, DeviceKeys.appCodeValue);
                    params.put(DeviceKeys.androidId, "1234");
                    return params;
                }
            });
        }
    }

    /**
     *
     * @return true if the saved date is before the current date (system date)
     * */
    private boolean isStoredDateOld(String oldDate) {
        // If either string fails to parse, its date stays null and the comparison below throws.
        // The method then returns true, so the cache counts as old. Saved yesterday gives
        // true; saved earlier today compares equal and gives false.
        Date storedDate = null, currentDate = null;
        try {
            storedDate = dateFormat.parse(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            currentDate = dateFormat.parse(getCurrentDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Date.compareTo is negative only when the stored day is strictly earlier. A stamp
            // from a later day, as after the clock is set back, also returns false and keeps the
            // cache.
            if (storedDate.compareTo(currentDate) < 0) {
                System.out.println("strCurrentDate is Greater than strDate");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable stored date counts as old, so the data is fetched again.
            return true;
        }
        return  false;
    }

    /**
     * Loads a fresh banner into adContainer and registers a listener whose close callback calls
     * this method again. Each closed ad is therefore followed by another load for as long as the
     * screen is up.
     */
    private void loadBannerAd(){
        if(adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(RecomendedAppsDialog.this, adContainer, "13");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    loadBannerAd();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdFailed() {

                }
            });
        }
        else {
            // For any adType other than "0", the reload goes through FirstActivity's shared
            // alternate helper, not the bannerAd instance created in initViews.
            FirstActivity.bannerAdHelper.loadAd(this, adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    loadBannerAd();
                }

                @Override
                public void onAdFailed() {

                }

            });
        }

    }

    /**
     * Must run after setContentView, because every view here is looked up in that layout. It also
     * reads AD_TYPE before the ad branch below uses it.
     */
    private void initViews() {

        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
        yesButton = findViewById(R.id.txtYes);
        noButton = findViewById(R.id.txtNo);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears SplashScreenActivity's static flag before finishAffinity closes this
                // activity and those below it in the task that share its affinity.
                SplashScreenActivity.splashDone =  false;
                finishAffinity();
            }
        });

        recyclerView = findViewById(R.id.recyclerView_Recomended);
        recyclerView.setHasFixedSize(true);

        // A span count of 4 lays the items out four per row.
        layoutManager = new GridLayoutManager(getApplicationContext(), 4);

        new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adContainer = findViewById(R.id.hscrollContainer);

        TextView text_load = findViewById(R.id.text_load);

        // With adType "0", an ad is shown only if the shared helper already holds one; nothing new
        // is requested here.
        if(adType.equals("0")) {
            if(FirstActivity.headerAdHelper.getAd()!=null) {
                FirstActivity.headerAdHelper.showAd(this, adContainer, "13");

                FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Closing this ad starts the reload chain in loadBannerAd.
                        loadBannerAd();

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdFailed() {

                    }
                });

            }
        }
        else {
            // This branch uses its own manager instance. Its close callback does nothing, unlike
            // the chained reload in loadBannerAd.
            bannerAd = new AlternateBannerAdManager();
            bannerAd.loadAd(this, adContainer, "21");
            bannerAd.setAdListener(new AlternateBannerAdManager.NativeAdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailed() {

                }
            });

        }
    }

    /**
     * The whole method gives up if App_Version is missing, before the grid changes. A bad entry in
     * RecomendedApps, including one missing any of the six keys, stops the loop there, but the
     * items added before it are still shown.
     */
    private void showRecommendedApps(JSONObject response) {

        try {

            // Stored under DeviceKeys.appVersion, the key the list activities compare against 3.0
            // for their upgrade prompt.
            PrefUtil.putString(DeviceKeys.appVersion, response.getString("App_Version").toString());

            progressBar.setVisibility(View.GONE);

            try {

                JSONArray jsonArray = response.getJSONArray("RecomendedApps");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject appJson = null;
                    appJson = jsonArray.getJSONObject(i);
                    AppItem appItem = new AppItem();

                    appItem.setName(appJson.getString("name"));
                    appItem.setIcon(appJson.getString("icon"));
                    appItem.setIcon2(appJson.getString("icon2"));
                    appItem.setIcon3(appJson.getString("icon3"));
                    appItem.setLink(appJson.getString("link"));
                    appItem.setType(appJson.getString("type"));

                    apps.add(appItem);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<AppItem> appsList = new ArrayList<AppItem>();
            for (int i = 0; i < apps.size(); i++) {

                // Only type "2" entries reach this grid. For entries typed 1, 2, 2, the adapter
                // gets the last two.
                if (apps.get(i).getType().equals("2")) {
                    appsList.add(apps.get(i));
                }
            }

            // A new adapter is built and attached on every call rather than updating the previous
            // one.
            adapter = new RecommendedAppsAdapter(this, appsList, 6, "1");
            recyclerView.setAdapter(adapter);

            if(!PrefUtil.getString(DeviceKeys.appVersion, DeviceKeys.version+"").isEmpty())
            {
                Double.parseDouble(PrefUtil.getString(DeviceKeys.appVersion, DeviceKeys.version+""));
                Double.parseDouble("3.0");
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive sticky mode needs API 19 (KITKAT); older devices keep the normal system bars.
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Note that system bars will only be "visible" if none of the
                            // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                // Runs when the status bar has come back, that is when the
                                // FULLSCREEN bit is clear. Setting the same flags again returns
                                // the screen to full-screen.
                                decorView.setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        }
                    });
        }

        DisplayMetrics displayMetrics= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The layout must be set before any findViewById. progressBar is bound next because both
        // load paths use it.
        setContentView(R.layout.recomended_apps_dialog);
        progressBar = findViewById(R.id.progress_HistoryLoader);
        initViews();
        // Both preferences default to empty, which the check below treats as no cache.
        String loadedResponse = PrefUtil.getString(PrefKeys.RESPONSE, "");
        String loadedDate = PrefUtil.getString(PrefKeys.LAST_DATE, "");

        if (loadedDate.equals("")|| loadedResponse.equals("")) {
            loadRecommendedApps();
        }else{
            // A cache from an earlier day is fetched again. With no network that fetch does
            // nothing, so the grid stays empty.
            if(isStoredDateOld( loadedDate)){
               loadRecommendedApps();
            }else {
                try {
                    // Same-day cache: the stored string is turned back into JSON and shown without
                    // a request. A corrupt string only prints a trace.
                    JSONObject jsonObject = new JSONObject(loadedResponse.toString());
                    showRecommendedApps(jsonObject);
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }
        }

    }
}
