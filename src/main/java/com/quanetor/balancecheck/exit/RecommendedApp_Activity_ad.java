/*
 * Renders a single-column list of recommended apps with a toolbar and up arrow, plus an optional
 * upgrade prompt. On create it sets up the toolbar, status bar color and list. It then either
 * shows the JSON reply cached in preferences, when that cache is stamped today, or posts to the
 * recommended endpoint and caches the answer with today's stamp. showRecommendedApps lists the
 * type "1" entries, records the server's App_Version, and calls showUpgradeDialog when that value
 * exceeds 3.0. The same preference keys are read and written by the other recommended-app screens,
 * so they share one daily cache.
 */
package com.quanetor.balancecheck.exit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.github.evtevia.Notification.Push.DeviceKeys;
import com.github.evtevia.Notification.Push.FCMActivity;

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

import unnamed.PrefKeys;
import unnamed.PrefUtil;
import unnamed.UrlBuilder;
import unnamed.VolleySingleton;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Navigation out is through the toolbar's up arrow, handled in onOptionsItemSelected, or the
 * default back behavior.
 */
public class RecommendedApp_Activity_ad extends FCMActivity {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Every parsed item stays here for the activity's lifetime. The filtered list for the adapter
     * is rebuilt from it each time.
     */
    private ArrayList<AppItem> apps = new ArrayList<>();
    private RecommendedAppsAdapter adapter;
    Toolbar toolbar;
    private ProgressBar progressBar;
    /**
     * Stamps in this format carry only the day, so a parsed stamp falls at midnight and two stamps
     * from the same day compare equal.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * Gives today as a dateFormat string, used both as the saved LAST_DATE and as the comparison
     * point in isStoredDateOld.
     */
    private String getCurrentDate(){
        Calendar calendar = Calendar.getInstance();

        System.out.println("Current time => " + calendar.getTime());

        return dateFormat.format(calendar.getTime());
    }

    private void loadRecommendedApps() {
        // When NetworkUtils reports no connection, the method does nothing at all.
        if (NetworkUtils.isNetworkAvailable(RecommendedApp_Activity_ad.this)) {

            progressBar.setVisibility(View.VISIBLE);

            VolleySingleton.getInstance(RecommendedApp_Activity_ad.this).addToRequestQueue(new StringRequest(Request.Method.POST, UrlBuilder.buildUrl("/recommended"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // The reply is parsed before anything is stored, so only valid JSON
                        // reaches the cache.
                        JSONObject jsonObject = new JSONObject(response);

                        progressBar.setVisibility(View.GONE);

                        //saving response
                        PrefUtil.putString(PrefKeys.RESPONSE, response.toString());

                        //saving Date
                        PrefUtil.putString(PrefKeys.LAST_DATE, getCurrentDate());

                        // Saving before display means the next same-day open skips the request and
                        // reads the cache.
                        showRecommendedApps(jsonObject);

                    } catch (JSONException e) {
                        // an unparsable response is ignored
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error response only hides the spinner; nothing in preferences changes.
                    progressBar.setVisibility(View.GONE);
                }
            }

            ) {

                @Override
                protected Map<String, String> getParams() {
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
        // A date that fails to parse stays null and the comparison throws, so true is returned
        // and the cache is fetched again. Saved yesterday gives true; saved today compares equal and
        // gives false.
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
            // True only for a stored day strictly before today. Today or a later day returns false
            // and keeps the cache.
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
     * One column per row because the span count is 1. The fixed-size flag tells RecyclerView that
     * adapter updates do not resize it.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView_Recomended);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getApplicationContext(), 1);

        new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * If App_Version is absent the method stops before touching the list. A malformed entry, such
     * as one lacking any of the six keys, ends parsing at that entry, but earlier items are still
     * shown.
     */
    private void showRecommendedApps(JSONObject response) {

        try {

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

                // Type "1" only. A reply with types 1, 2, 1 lists the first and third.
                if (apps.get(i).getType().equals("1")) {
                    appsList.add(apps.get(i));
                }
            }

            // A new adapter is attached on each call instead of updating an existing one.
            adapter = new RecommendedAppsAdapter(this, appsList, 5, "1");
            recyclerView.setAdapter(adapter);

            // offer an update when the stored version is newer than 3.0
            if(!PrefUtil.getString(DeviceKeys.appVersion, DeviceKeys.version+"").isEmpty())
            {

                // "3.1" opens the dialog, while "3.0" or "2.5" do not, nor does a value that is not
                // a number.
                if(Double.parseDouble( PrefUtil.getString(DeviceKeys.appVersion, DeviceKeys.version+""))>Double.parseDouble("3.0"))
                {
                    // Reached on every display, cached or fresh, while the stored version exceeds
                    // 3.0.
                    showUpgradeDialog();
                }

            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a cancelable dialog without a title from the upgrade layout. txtOK launches the
     * store page for this package and dismisses; txtREMINDLATER just dismisses.
     */
    private void showUpgradeDialog() {
        final Dialog dialog = new Dialog(RecommendedApp_Activity_ad.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.upgrade_version_dailog_activity);

        TextView yesButton = dialog.findViewById(R.id.txtOK);
        TextView noButton = dialog.findViewById(R.id.txtREMINDLATER);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Built from the running app's package name, so the link opens this app's store
                // listing.
                intent.setData(Uri.parse("market://details?id="+ getApplicationContext().getPackageName()));
                startActivity(intent);

                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // Sizing is applied once the dialog is showing: match the screen width and wrap the
        // content height. A null window is skipped.
        Window window = dialog.getWindow();
        if (window != null) {

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // setContentView comes before the view lookups below, which would fail without it.
        setContentView(R.layout.recomended_apps_activity);

        LinearLayout linearLayout = findViewById(R.id.linearMain_RecomendedActivity);

        //Toolbar
        toolbar = findViewById(R.id.tool_bar_apps);
        // With the toolbar installed as action bar, the up arrow set here is delivered to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Highly Recommended");
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        linearLayout.setLayoutParams(linearLayout.getLayoutParams());

        progressBar = findViewById(R.id.progress_HistoryLoader);

        //Status bar color change
        Window window = getWindow();

        // Devices below API 23 (M) keep the theme's status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            window.setStatusBarColor( ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }


        // Needed before loading, since showRecommendedApps sets its adapter on recyclerView.
        setupRecyclerView();
        String loadedResponse = PrefUtil.getString(PrefKeys.RESPONSE, "");
        String loadedDate = PrefUtil.getString(PrefKeys.LAST_DATE, "");
        // Missing date or response in preferences means there is nothing cached to show.
        if (loadedDate.equals("")|| loadedResponse.equals("")) {
            loadRecommendedApps();
        }else{
            // An out-of-date stamp triggers a fetch; offline, that fetch is skipped and no list
            // appears.
            if(isStoredDateOld( loadedDate)){
                loadRecommendedApps();
            }else {
                try {
                    // Stamped today: the cached text is parsed and displayed without any network
                    // call. Bad JSON only prints a trace.
                    JSONObject jsonObject = new JSONObject(loadedResponse.toString());
                    showRecommendedApps(jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

    }

    //Toolbar Back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles only the up arrow; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

}
