package com.quanetor.balancecheck.Calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import unnamed.PrefUtil;
import unnamed.PrefKeys;
import unnamed.BannerAdHelper;

/**
 * Shows the loan schedule.
 *
 */
public class ScheduleActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String adType;
    private BannerAdHelper adHelper;
    private LinearLayout scrollContainer;

    /**
     * Must run after setContentView, since it looks up hscrollContainer.
     */
    private void setupAds(){
        scrollContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        // When nothing is stored the mode is "0". Only "0" selects showDefault; any other value
        // selects showAlternate.
        adType = PrefUtil.getString(PrefKeys.SCHEDULE_MODE, "0");
        if (adType.equals("0"))
            adHelper.showDefault(this, scrollContainer);
        else
            adHelper.showAlternate(this,scrollContainer);
    }

    /** Checks if this is full version or not
     *
     */
    public void checkFullVersion() {
        //Check if this is full version by reading shared preferences
        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        //Defaults to false when no value is stored yet
        pref.getBoolean("full_version", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        //Setup Toolbar
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Schedule Detail");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Check if this is full version or not
        checkFullVersion();

        // Built-in zoom plus the user-scalable viewport lets wide schedules be zoomed.
        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setBuiltInZoomControls(true);
        Intent prevIntent = getIntent();
        String strTable;
        // If the extra is absent, strTable is null and string concatenation renders the text
        // "null" in the page.
        strTable = prevIntent.getStringExtra("sample.loanemicalculator.loanSchedule");
        webView.loadDataWithBaseURL("", "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=yes\"><body>"  + strTable + "</body>", "text/html", "UTF-8", "");

        // Runs last so the table is loaded before the container is filled.
        setupAds();
    }



    /**
     * On selecting action bar icons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like back.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
