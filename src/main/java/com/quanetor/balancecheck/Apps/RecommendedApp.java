/*
 * Shows a list of recommended apps built from a JSON payload that is cached in one SQLite row
 * along with the day it was saved. onCreate binds the views, starts a shared pulsing fade on three
 * promo labels, and then calls loadRecommendedApps. When offline, the cached row is shown if there
 * is one. When online, FetchDataTask queries the server unless a row saved today already exists.
 * FetchDataTask updates or inserts that row and then shows it. showRecommendedApps also copies the
 * version, the date and the payload into preferences, and it fills the ListView with AppInfo
 * items.
 */
package com.quanetor.balancecheck.Apps;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.NoInternetDialog;
import com.github.evtevia.Notification.Push.DeviceKeys;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedApp extends AppCompatActivity {
    /**
     * Filled by showRecommendedApps, which appends on each call and then builds a new adapter over
     * the whole list.
     */
    List<AppInfo> items = new ArrayList<>();
    /**
     * Day-level pattern with no time part, so two moments on the same day format and parse to the
     * same value; it stamps saved rows and compares them.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MMM-yyyy");
    private RecommendedDbHelper dbHelper;
    private PreferenceHelper prefStore;
    private KProgressHUD progressHud;

    /**
     * Today's date in the same form stored in the current_date column, so stored and current
     * values compare on equal terms.
     */
    private String getCurrentDate() {
        String formattedDate = "";

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        formattedDate = dateFormat.format(c.getTime());

        return formattedDate;
    }

    /**
     * Returns true only when strDate is an earlier day than today. Both values pass through the
     * same pattern, so today becomes midnight. A date saved earlier today parses equal, compareTo
     * gives 0 and the result is false, while the previous day gives a negative result and true.
     */
    private boolean isPastDate(String strDate) {
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentDate = null;
        try {
            currentDate = dateFormat.parse(getCurrentDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either parse failed, its date is still null and compareTo throws here. The catch then
        // returns true, so an unreadable stored date is fetched again.
        try {
            if (date.compareTo(currentDate) < 0) {
                System.out.println("strCurrentDate is Greater than strDate");
                return true;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            // An unreadable stored date counts as old, so the data is fetched again.
            return true;
        }
        return false;
    }

    private void loadRecommendedApps() {
        // Offline, only the cached row can be shown and no fetch is attempted.
        if (!NoInternetDialog.isNetworkConnected(RecommendedApp.this)) {

            List<Record> records = dbHelper.getAllRecommended();
            if (records != null && records.size() > 0) {

                // Only the first row is read; FetchDataTask keeps the table to one row by updating
                // it when one exists.
                Record record = records.get(0);
                parseResponse(record.getData());
            } else {
                Toast.makeText(RecommendedApp.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        } else {
            String currentDate = getCurrentDate();

            SharedPreferences prefs = getSharedPreferences("GCM", MODE_PRIVATE);
            List<Record> records = dbHelper.getAllRecommended();
            Record recommedRecord = null;
            if (records != null && records.size() > 0) {
                recommedRecord = records.get(0);
            }
            // No cached row yet, so the server is the only source.
            if (recommedRecord == null) {
                new FetchDataTask().execute();
            } else {
                // The record's date holds the current_date column, which getAllRecommended reads
                // from index 1.
                String oldDate = recommedRecord.getDate();
                // A payload cached today is reused with no network call; an older one is
                // refreshed.
                if (isPastDate(oldDate)) {
                    new FetchDataTask().execute();
                } else {
                    parseResponse(recommedRecord.getData());
                }
            }

        }
    }

    /**
     * Runs for cached and fetched payloads alike, so currentDateKey holds the day the list was
     * last shown, not the day it was fetched. A missing App_Version or RecomendedApps key throws
     * JSONException, which skips everything below, so no list is shown.
     */
    private void showRecommendedApps(JSONObject recommendedModel) {
        try {
            prefStore.putString(prefStore.appVersionKey, recommendedModel.getString("App_Version"));
            prefStore.putString(prefStore.currentDateKey, getCurrentDate());
            prefStore.putString(prefStore.showDataKey, recommendedModel.toString());
            JSONArray recomended = recommendedModel.getJSONArray("RecomendedApps");

            // Each entry needs name, icon, link and type. A missing key throws mid-loop, so
            // earlier entries stay in items but the adapter is never set.
            for (int i = 0; i < recomended.length(); i++) {
                JSONObject obj = recomended.getJSONObject(i);

                AppInfo item = new AppInfo();
                item.setName(obj.getString("name"));
                item.setIcon(obj.getString("icon"));
                item.setLink(obj.getString("link"));
                item.setNote(obj.getString("type"));
                // Each item gets its own random value from randomCount, so order values differ
                // between loads.
                item.setPosition(randomCount());
                items.add(item);
            }

            listView.setAdapter(new AppListAdapter(this, items));

            if (!prefStore.getString(prefStore.appVersionKey, "").isEmpty()) {
                Double sharedApp_version = Double.parseDouble(prefStore.getString(prefStore.appVersionKey, "0"));
                Double appVersion = Double.parseDouble(DeviceKeys.version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseResponse(String recommendResponse) {
        try {
            JSONObject recommendedModel = new JSONObject(recommendResponse);

            showRecommendedApps(recommendedModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty override: super is never called, so the back button does not close this activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.recommendedapp);
        dbHelper = new RecommendedDbHelper(this);
        prefStore = new PreferenceHelper(this);
        listView = findViewById(R.id.listView);
        framesLayout = findViewById(R.id.frames);
        videoLayout = findViewById(R.id.video);
        textLayout = findViewById(R.id.text);
        framesButton = findViewById(R.id.bframes);
        videoButton = findViewById(R.id.bvideo);
        textButton = findViewById(R.id.btext);
        // Fades from opaque to transparent over 1000 ms, reverses and repeats forever, so one full
        // blink takes 2 s; the single Animation shared by three views keeps them in step.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        framesButton.startAnimation(animation);
        videoButton.startAnimation(animation);
        textButton.startAnimation(animation);

        // Each panel opens its own Play Store listing through ACTION_VIEW.
        framesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.recommended.first")));
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.recommended.second")));
            }
        });

        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.recommended.third")));
            }
        });
        // Called last because it may call showRecommendedApps at once, which needs listView
        // already bound.
        loadRecommendedApps();
    }

    /**
     * Fetches the payload on a background thread, then saves and shows it on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Kept in progressHud so onPostExecute can dismiss it; cancelling the HUD hides it but
            // does not stop the task.
            KProgressHUD hud = KProgressHUD.create(RecommendedApp.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setLabel("Loading Data...");
            hud.setCancellable(true);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            hud.show();
            progressHud = hud;
        }

        @Override
        public String doInBackground(String... strings) {

            // Runs off the main thread; a null result is handled in onPostExecute as a failed
            // fetch.
            String response = RecommendedApi.fetchRecommended(DeviceId.getAndroidId(getApplicationContext()));

            return response;
        }

        @Override
        public void onPostExecute(String strJson) {
            super.onPostExecute(strJson);
            JSONObject recommedModel;
            try {
                // With a null response nothing is saved or shown, and the cached row stays as it
                // was.
                if (strJson != null) {
                    recommedModel = new JSONObject(strJson);
                    List<Record> records = dbHelper.getAllRecommended();
                    Record recommedRecord = null;
                    if (records != null && records.size() > 0) {
                        recommedRecord = records.get(0);
                    }

                    // Updating the existing row keeps Recommended_rec at one row, which
                    // loadRecommendedApps reads as the first record.
                    if (recommedRecord != null) {
                        dbHelper.updateRecommended(recommedRecord.getId(), getCurrentDate(), recommedModel.toString());
                    } else {
                        dbHelper.insertRecommended(getCurrentDate(), recommedModel.toString());
                    }
                    // Saved before it is shown, so a later offline start shows this payload.
                    showRecommendedApps(recommedModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the HUD is dismissed after success, a null response or a parse
            // failure.
            progressHud.dismiss();
        }
    }

    /**
     * nextInt(3) yields 0, 1 or 2 before the offset is added.
     */
    public int randomCount() {
        Random random = new Random();
        return random.nextInt(3) + 3; // 3..5
    }

    /**
     * Bound in onCreate before loadRecommendedApps runs, which showRecommendedApps relies on.
     */
    private ListView listView;

    private LinearLayout framesLayout;

    private LinearLayout videoLayout;

    private LinearLayout textLayout;

    private TextView framesButton;

    private TextView videoButton;

    private TextView textButton;
}
