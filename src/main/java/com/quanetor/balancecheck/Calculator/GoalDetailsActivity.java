/*
 * Shows the details of a goal plan passed in by the launching intent: its HTML report in a
 * zoomable WebView and a line chart of its monthly rows, with investment on the left axis and end
 * balance on the right. onCreate reads the plan, renders the report, then calls configureChart,
 * which calls populateChartData, and finally initAds. A stored ad-provider preference picks one of
 * two banner and interstitial pairs, and the interstitial kept in adObject is what onBackPressed
 * later checks. Back and the toolbar up arrow both show that interstitial if it has loaded, and
 * the activity finishes once the ad closes. Otherwise the activity closes at once.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class GoalDetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    /**
     * Set once in initAds. The value "0" selects the primary provider and anything else the
     * alternate, and onBackPressed branches on it again.
     */
    private String adFlag;
    /**
     * Holds an InterstitialAdHelper or an AltInterstitialAd, whichever of the two show methods ran
     * last. It is typed as Object so one field serves both providers.
     */
    private Object adObject;
    private LinearLayout scrollContainer;

    ImageButton expandButton;
    LinearLayout chartLayout;
    private LineChart chart;
    private Toolbar toolbar;
    private String detailsHtml;
    /**
     * Read from the intent. Its monthlyRows feed the chart and its getReport feeds the WebView.
     */
    InvestmentPlan goalDetails;
    private BannerAdHelper adHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_goal_details);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Goal Planner Detail");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        checkPremiumFlags();

        chartLayout = findViewById(R.id.layoutChart);
        expandButton = findViewById(R.id.iButtonExpandChart);

        chart = findViewById(R.id.lineChart1);
        // The activity itself receives taps on chart points; see onValueSelected.
        chart.setOnChartValueSelectedListener(this);

        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setBuiltInZoomControls(true);

        Intent intent = getIntent();
        // The launching intent must carry a serializable InvestmentPlan under GOAL_DETAILS.
        // Without it goalDetails is null and getReport below throws.
        goalDetails = (InvestmentPlan) intent.getSerializableExtra("GOAL_DETAILS");

        detailsHtml = goalDetails.getReport();
        // The report is wrapped in a viewport meta tag so it fits the device width while still
        // allowing pinch zoom, alongside the built-in zoom controls enabled above.
        webView.loadDataWithBaseURL("", "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=yes\"><body>" + detailsHtml + "</body>", "text/html", "UTF-8", "");

        configureChart();
        initAds();
    }

    /**
     * The data is added before animateX so there is something to animate. The legend and axis
     * styling that follows is applied to the filled chart, and then notifyDataSetChanged and
     * invalidate redraw it.
     */
    private void configureChart()
    {
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.WHITE);

        populateChartData();
        chart.animateX(2500);

        // The asset OpenSans-Regular.ttf must be in the app assets, because createFromAsset throws
        // if it cannot find the font.
        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(tf);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(Color.BLUE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(true);
        // Auto-scaling fits the y range to the entries in view again as the user drags or zooms.
        chart.setAutoScaleMinMaxEnabled(true);

        chart.notifyDataSetChanged();
        chart.invalidate();

    }
    /**
     * Each provider branch starts loading its interstitial here, early on, so it may be ready by
     * the time the user leaves the screen.
     */
    private void initAds() {
        scrollContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        adFlag = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
        if (adFlag.equals("0")) {
            adHelper.showBanner(this, scrollContainer);
            showInterstitialAd();
        } else {
            adHelper.showAltBanner(this, scrollContainer);
            showAltInterstitialAd();
        }
    }

    /**
     * Each monthly row becomes one point in each series, with its list index as x: rows 0, 1 and 2
     * map to x 0, 1 and 2. With no rows, both series are empty.
     */
    private void populateChartData() {
        ArrayList xVals = new ArrayList();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        int size = goalDetails.monthlyRows.size();

        for (int i = 0; i < size; i++) {
            xVals.add(goalDetails.monthlyRows.get(i).period+"");
            yVals.add(new Entry((float) i, (float) goalDetails.monthlyRows.get(i).investment));
            yVals2.add(new Entry((float) i, (float) goalDetails.monthlyRows.get(i).balance));
        }

        // On the call from configureChart the chart has no data yet, so the else branch builds the
        // two series. The first branch only tells a chart that already has data to refresh.
        if ((chart.getData() != null) && chart.getData().getDataSetCount() > 0)
        {
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }
        else
        {
            // create a dataset and give it a type
            LineDataSet set1, set2;
            set1 = new LineDataSet(yVals, "Investment/Monthly");

            // Investment is plotted against the left axis and balance against the right, so the
            // two series keep separate scales. onValueSelected reads this axis dependency back.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.BLUE);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(177, 117, 244));
            set1.setDrawCircleHole(false);
            set1.setDrawValues(false);

            //Set2
            set2 = new LineDataSet(yVals2, "Balance@End");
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

            // create a data object with the datasets
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            LineData data = new LineData(set1,set2);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);
            // set data
            chart.setData(data);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        e.toString();
        // Centers the view on the tapped point over 500 ms, using the axis of the series the
        // highlight belongs to so the y value lands on the correct scale.
        chart.centerViewToAnimated(e.getX(), e.getY(), chart.getData().getDataSetByIndex(h.getDataSetIndex())
                .getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected() {}

    /**
     * Takes a View so it can serve as a click handler, and acts only for the expand button. It
     * toggles the chart between hidden and shown and swaps the arrow icon to match. isShown is
     * also false when a parent is hidden, and then the click makes the chart visible.
     */
    public void ExpandDetails(View v)
    {
        int vId = v.getId();
        if( vId == R.id.iButtonExpandChart)
        {


            if(chartLayout.isShown())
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

    public void checkPremiumFlags() {

        SharedPreferences settings1 = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        settings1.getBoolean("premium_upgrade", true);
        settings1.getBoolean("full_version", true);
    }

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXT_STORAGE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXT_STORAGE && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }


    /**
     * Replaces adObject with a new primary helper, attaches the listener and starts loading, so a
     * repeat call drops the previous ad object.
     */
    public void showInterstitialAd() {
        adObject = new InterstitialAdHelper();
        final InterstitialAdHelper adObject = (InterstitialAdHelper) this.adObject;
        adObject.setListener(new InterstitialAdHelper.InterstitialListener() {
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
                Log.e("TAG", "Interstitial ad Close.");
                // On close, a fresh ad is loaded into adObject and the screen finishes, so an ad
                // shown from onBackPressed ends the activity once it is dismissed.
                showInterstitialAd();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        adObject.load(GoalDetailsActivity.this);
    }
    /**
     * Same flow as showInterstitialAd, but for the alternate provider; onBackPressed tells the two
     * apart with instanceof.
     */
    public void showAltInterstitialAd() {
        adObject =  new AltInterstitialAd();
        final AltInterstitialAd adObject = (AltInterstitialAd) this.adObject;
        adObject.setListener(new AltInterstitialAd.AltInterstitialListener() {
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
                Log.e("TAG", "Interstitial ad Close.");
                showAltInterstitialAd();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        adObject.load(GoalDetailsActivity.this);
    }
    /**
     * The ad is shown only when adObject matches the provider chosen by adFlag and has loaded;
     * returning keeps the activity open until onAdClosed finishes it. If the ad has not loaded,
     * finish is called and the code still falls through to the default back handling. If adObject
     * does not match the provider, it goes straight to that default handling.
     */
    @Override
    public void onBackPressed() {
        if (adFlag.equals("0")) {
            if (adObject instanceof InterstitialAdHelper) {
                if ( ((InterstitialAdHelper) adObject).isLoaded()) {
                    ((InterstitialAdHelper) adObject).show(this);
                    return;
                }else {
                    finish();
                }
            }
        } else {
            if (adObject instanceof AltInterstitialAd) {
                if ( ((AltInterstitialAd) adObject).isLoaded()) {
                    ((AltInterstitialAd) adObject).show(this);
                    return;
                }else {
                    finish();
                }
            }
        }
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int i = menuItem.getItemId();
        if (i != android.R.id.home)
        {
            return super.onOptionsItemSelected(menuItem);
        }
        // The up arrow goes through onBackPressed so it gets the same interstitial handling as the
        // back key.
        onBackPressed();
        return true;
    }

}
