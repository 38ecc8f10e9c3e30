/*
 * Lists bank holidays read from a JSON asset bundled with the app. onCreate sets up the toolbar
 * with an up arrow and starts LoadHolidaysTask. That task shows a blocking progress dialog and
 * parses the asset on a background thread into the holidays list, with an ad placeholder before
 * every fourth entry. Back on the UI thread it dismisses the dialog and hands that list to
 * HolidayAdapter. The list is written only in doInBackground and read only from onPostExecute on,
 * so no locking is used.
 */
package com.quanetor.balancecheck.Holiday;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Toolbar toolbar;
    private ProgressDialog progressDialog;
    /**
     * The adapter receives this same list, so rows appear in exactly the order LoadHolidaysTask
     * adds them.
     */
    ArrayList<HolidayItem> holidays = new ArrayList<>();

    /**
     * Reads an asset as text line by line and joins the lines with no separator, so line breaks
     * are dropped. Any exception is swallowed and the text read so far is returned: an asset that
     * cannot be opened gives an empty string, never null.
     */
    public String readAssetFile(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName, AssetManager.ACCESS_RANDOM);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Each close is guarded because a failure before or during opening can leave any of
            // these null; errors while closing are ignored.
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return sb.toString();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_holiday);

        toolbar = findViewById(R.id.tool_bar);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Bank Holiday");
        setSupportActionBar(toolbar);

        // Non-null here because setSupportActionBar was called just above; taps on the up arrow go
        // to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerView);
        // The RecyclerView gets its layout manager and adapter only in onPostExecute, once loading
        // has ended.
        new HolidayActivity.LoadHolidaysTask().execute(new Void[0]);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Runs in AsyncTask order: onPreExecute on the UI thread shows the dialog, doInBackground
     * fills holidays, and onPostExecute builds the list view from it.
     */
    private class LoadHolidaysTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            // When the asset can't be read this is an empty string, and new JSONObject("") throws
            // JSONException, so that case ends in the parsing-error toast.
            String json = readAssetFile("bankholiday.txt", HolidayActivity.this);
            if (json != null) {
                try {
                    // Expects a top-level object whose "BankHoliDay" key holds an array of holiday
                    // objects.
                    JSONArray entries = new JSONObject(json).getJSONArray("BankHoliDay");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);

                        // every fourth row is preceded by an ad row
                        if(i != 0 && i % 4 == 0){
                            // Placeholder with viewType -1 and empty strings, shown by the adapter
                            // as an ad row. With 10 entries, ads go before entries 4 and 8, giving
                            // 12 rows: 4 holidays, ad, 4 holidays, ad, 2 holidays.
                            HolidayItem adRow = new HolidayItem();

                            adRow.setViewType(-1);
                            adRow.setFullDate("");
                            adRow.setMonth("");
                            adRow.setYear("");
                            adRow.setDay("");
                            adRow.setHolidayName("");
                            holidays.add(adRow);
                        }

                        // getString throws JSONException when a key is missing, which ends the
                        // loop; rows added before that stay in holidays and are still shown.
                        String fullDate = entry.getString("FulltDate");
                        String month = entry.getString("Month");
                        String year = entry.getString("Year");
                        String day = entry.getString("Day");
                        String holidayName = entry.getString("HoliDayName");

                        HolidayItem holiday = new HolidayItem();

                        // Any value other than -1 makes the adapter treat the row as a holiday.
                        holiday.setViewType(1);
                        holiday.setFullDate(fullDate);
                        holiday.setMonth(month);
                        holiday.setYear(year);
                        holiday.setDay(day);
                        holiday.setHolidayName(holidayName);

                        holidays.add(holiday);
                    }
                } catch (JSONException e) {
                    // Toasts must be shown on the UI thread, so doInBackground posts them.
                    HolidayActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(HolidayActivity.this.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                HolidayActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HolidayActivity.this.getApplicationContext(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // progressDialog is assigned in onPreExecute, which AsyncTask runs before
            // doInBackground, so it is non-null here.
            if (HolidayActivity.this.progressDialog.isShowing()) {
                HolidayActivity.this.progressDialog.dismiss();
            }

            HolidayActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(HolidayActivity.this.getApplicationContext()));
            // Set even after a parsing error, so the screen shows whatever rows were added,
            // possibly none.
            HolidayActivity.this.recyclerView.setAdapter(new HolidayAdapter(HolidayActivity.this, HolidayActivity.this.holidays));
        }

        protected void onPreExecute() {
            super.onPreExecute();
            HolidayActivity.this.progressDialog = new ProgressDialog(HolidayActivity.this);
            HolidayActivity.this.progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user can't dismiss it; only onPostExecute does.
            HolidayActivity.this.progressDialog.setCancelable(false);
            HolidayActivity.this.progressDialog.show();
        }
    }
}
