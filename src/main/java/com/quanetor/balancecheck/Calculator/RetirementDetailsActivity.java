/*
 * Shows a retirement plan passed in through the starting intent: its HTML report fills a zoomable
 * WebView, and its monthly rows and retirement rows are drawn end to end as three lines in a chart
 * whose panel the expand button shows or hides. onCreate sets the details field, builds and styles
 * the chart, then loads a banner and a matching interstitial chosen by the stored ad type. The
 * interstitial is held in activeAd; pressing back shows it once it has loaded, and closing it
 * requests another one and finishes the screen.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class RetirementDetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener
{
    private LineChart lineChart;
    RetirementDetails details;
    ImageButton expandButton;
    LinearLayout chartLayout;
    private Toolbar toolbar;
    private String adType;
    private LinearLayout scrollContainer;
    private BannerAdHelper bannerHelper;
    /**
     * Held as Object because it is either an InterstitialAdHelper or an AltInterstitialAd
     * depending on the ad type; onBackPressed tells them apart with instanceof.
     */
    private Object activeAd;

    /**
     * Data is filled in by populateChart before the legend and axes are styled, and the closing
     * notify and invalidate make the chart redraw with both. animateX plays a 2500 ms reveal along
     * the x axis.
     */
    private void configureChart()
    {
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(true);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);
        // set an alternative background color
        lineChart.setBackgroundColor(Color.WHITE);
        populateChart();
        lineChart.animateX(2500);

        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Legend l = lineChart.getLegend();
        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(tf);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        // The left axis is blue to match the investment line, the only set tied to it; the right
        // axis is red for the income and balance sets tied to it and draws no grid lines, so only
        // the left grid shows.
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(Color.BLUE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTypeface(tf);
        rightAxis.setTextColor(Color.RED);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);

        // Refits the y range to the entries in view while the user zooms or drags.
        lineChart.setAutoScaleMinMaxEnabled(true);
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retirement_details);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Retirement Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        checkPremium();


        chartLayout = findViewById(R.id.layoutChart);
        expandButton = findViewById(R.id.iButtonExpandChart);

        lineChart = findViewById(R.id.lineChart1);
        lineChart.setOnChartValueSelectedListener(this);

        WebView webView = findViewById(R.id.webView1);
        String summary = "";
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);

        Intent intent = getIntent();
        // The starting intent must carry a RetirementDetails under "RETIREMENT_DETAILS", because
        // getReport() is called on the result straight away.
        RetirementDetails retirementDetails = (RetirementDetails) intent.getSerializableExtra("RETIREMENT_DETAILS");
        // Must be set before configureChart(), since populateChart() reads monthlyRows and
        // retirementRows from this field.
        this.details = retirementDetails;
        summary = retirementDetails.getReport();

        String mimeType = "text/html";
        String encoding = "UTF-8";
        // The viewport tag fits the report to the device width and allows pinch zoom, alongside
        // the built-in zoom controls set above.
        String data = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=yes\">";
        data += "<body>"+summary+"</body>";
        // Empty base and history URLs load the report as inline HTML with no page address.
        webView.loadDataWithBaseURL("", data, mimeType, encoding, "");

        configureChart();

        // Runs last and assigns adType, which onBackPressed reads.
        loadBanner();
    }

    /**
     * Both row lists share one running x index, and each index gets a value in all three series so
     * the lines stay aligned: with 3 monthly rows and 2 retirement rows, x runs 0 to 4, the
     * investment line holds amounts at 0–2 and zero at 3–4, the income line zero at 0–2 and
     * amounts at 3–4, and the balance line follows both lists.
     */
    private void populateChart()
    {
        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();

        int xVal = 0;
        for (int i=0;i<details.monthlyRows.size();i++)
        {
            xVals.add(""+details.monthlyRows.get(i).period);
            yVals1.add(new Entry(xVal,(float) details.monthlyRows.get(i).amount));
            yVals2.add(new Entry(xVal, (float) 0));
            yVals3.add(new Entry(xVal, (float) details.monthlyRows.get(i).balance));
            xVal++;
        }

        for (int i=0;i<details.retirementRows.size();i++)
        {
            xVals.add(""+details.retirementRows.get(i).period);
            yVals1.add(new Entry(xVal,(float) 0));
            yVals2.add(new Entry(xVal, (float) details.retirementRows.get(i).amount));
            yVals3.add(new Entry(xVal, (float) details.retirementRows.get(i).balance));
            xVal++;
        }

        // When the chart already holds data sets only change notifications are sent; the single
        // call from configureChart finds no data, so the else branch builds the sets.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineData data = lineChart.getData();
            data.notifyDataChanged();
            lineChart.notifyDataSetChanged();
        }
        else
        {
            LineDataSet set1, set2, set3;

            // create a dataset and give it a type
            set1 = new LineDataSet(yVals1, "Investment/Monthly");
            // Investment is scaled on the left axis while income and balance use the right, so the
            // monthly amounts and the yearly figures each get their own scale.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.BLUE);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(177, 117, 244));
            set1.setDrawCircleHole(false);
            // None of the three sets draws its point values as text; only this set keeps its
            // circles, so each monthly point stays marked.
            set1.setDrawValues(false);

            // create a dataset and give it a type
            set2 = new LineDataSet(yVals2, "Retirement Income/Yearly");
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setColor(Color.RED);
            set2.setCircleColor(Color.RED);
            set2.setLineWidth(2f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(Color.RED);
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setDrawValues(false);
            set2.setDrawCircles(false);

            // create a dataset and give it a type
            set3 = new LineDataSet(yVals3, "Balance@End");
            set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set3.setColor(Color.MAGENTA);
            set3.setCircleColor(Color.MAGENTA);
            set3.setLineWidth(2f);
            set3.setCircleRadius(3f);
            set3.setFillAlpha(65);
            set3.setFillColor(Color.MAGENTA);
            set3.setDrawCircleHole(false);
            set3.setHighLightColor(Color.rgb(177, 244, 177));
            set3.setDrawValues(false);
            set3.setDrawCircles(false);

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2); // add the datasets
            dataSets.add(set3); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(set1,set2,set3);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);

            // set data
            lineChart.setData(data);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only when the expand button is the sender. isShown is also false when an ancestor is
     * hidden, and then this branch expands. The arrow points right when the panel is collapsed and
     * down when it is open.
     */
    public void ExpandDetails(View view)
    {
        if (view.getId() == R.id.iButtonExpandChart)
        {
            if (chartLayout.isShown())
            {
                chartLayout.setVisibility(View.GONE);
                expandButton.setImageResource(R.drawable.ic_arrow_right_blue_48dp);
            }
            else
            {
                chartLayout.setVisibility(View.VISIBLE);
                expandButton.setImageResource(R.drawable.ic_arrow_drop_down_blue_48dp);
            }
        }
    }

    public void checkPremium()
    {
        SharedPreferences prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefs.getBoolean("full_version", true);
        prefs.getBoolean("premium_upgrade", true);

    }


    /**
     * Picks the ad pair from the stored type, defaulting to "0": "0" loads the regular banner and
     * InterstitialAdHelper, any other value the alternative banner and AltInterstitialAd.
     */
    private void loadBanner()
    {
        scrollContainer = findViewById(R.id.hscrollContainer);
        bannerHelper = new BannerAdHelper();
        adType = PrefUtil.getString(PrefKeys.AD_TYPE,"0");

        if (adType.equals("0"))
        {
            bannerHelper.loadBanner(this,scrollContainer);
            loadInterstitialAd();
        }
        else
        {
            bannerHelper.loadAltBanner(this ,scrollContainer);
            loadAltInterstitialAd();
        }
    }

    /**
     * Each call builds a new helper and replaces activeAd, so the back handler always sees the
     * latest one.
     */
    public void loadInterstitialAd()
    {
        activeAd = new InterstitialAdHelper();
        InterstitialAdHelper interstitial = (InterstitialAdHelper)activeAd;
        interstitial.setListener(new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed()
            {
                Log.e("TAG", "Interstitial ad Close.");
                // Closing the ad queues a fresh one and finishes the activity, so the back press
                // that showed the ad still ends with leaving the screen.
                loadInterstitialAd();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        interstitial.load(this);
    }

    public void loadAltInterstitialAd()
    {
        activeAd = new AltInterstitialAd();
        AltInterstitialAd interstitial = (AltInterstitialAd)activeAd;
        interstitial.setListener(new AltInterstitialAd.AltInterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed()
            {
                Log.e("TAG", "Interstitial ad Close.");
                // Same close handling as the regular interstitial: a new alternative ad is
                // requested and the screen finishes.
                loadAltInterstitialAd();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        interstitial.load(this);
    }

    @Override
    public void onBackPressed()
    {
        // When the interstitial matching the ad type has loaded it is shown and the return skips
        // normal back handling, so the screen stays until the ad closes. When it has not loaded,
        // finish() is called and control still falls through to the superclass.
        if(adType.equals("0"))
        {
            if (activeAd instanceof InterstitialAdHelper)
            {
                InterstitialAdHelper interstitial = (InterstitialAdHelper)activeAd;
                if (interstitial.isLoaded()) {
                    interstitial.show(this);
                    return;
                }
                else
                    finish();
            }

        }
        else
        {
            if (activeAd instanceof AltInterstitialAd)
            {
                AltInterstitialAd interstitial = (AltInterstitialAd)activeAd;
                if (interstitial.isLoaded()) {
                    interstitial.show(this);
                    return;
                }
                else
                    finish();
            }
        }
        // Runs unless an ad was shown; the ad's close finishes the screen then.
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                //permission granted
                }
                else
                {
                    //permission denied
                }
                return;
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h)
    {
        // Centres the view on the tapped point over 500 ms, using the axis of the data set the
        // highlight belongs to, so a point on a right-axis line is centred against the right
        // scale.
        lineChart.centerViewToAnimated(e.getX(), e.getY(), lineChart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected()
    {
    }
}
