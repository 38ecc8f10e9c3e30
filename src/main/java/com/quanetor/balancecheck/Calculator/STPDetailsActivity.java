/*
 * Shows the details of a transfer plan received as a serialized StpCalculator in the launching
 * intent: its getTable() HTML goes into a WebView, and its per-period rows feed a three-line
 * chart. onCreate must assign investment before setupChart runs, because loadChartData reads the
 * transferor and transferee rows from it. Tapping a chart point recenters the view on that point.
 * The expand button shows or hides the chart's layout, and the toolbar's up arrow goes back.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class STPDetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    LinearLayout chartLayout;
    ImageButton expandButton;
    private LineChart chart;

    /**
     * Set once in onCreate from the intent extra; every chart value and the HTML table come from
     * it.
     */
    StpCalculator investment;

    private Toolbar toolbar;

    /**
     * Configures interaction and styling, then loads the data so the animation and axis
     * auto-scaling act on real entries, and finally forces a redraw. The left axis is tinted holo
     * blue and the right one red, matching the colours of the sets that loadChartData binds to
     * each axis.
     */
    private void setupChart() {
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.WHITE);

        loadChartData();
        chart.animateX(2500);

        // The font is read from the app's assets, and Typeface.createFromAsset throws if that file
        // is not found.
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
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTypeface(tf);
        rightAxis.setTextColor(Color.RED);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);

        // Rescales the y-axes to the range of the visible entries as the user pans or zooms.
        chart.setAutoScaleMinMaxEnabled(true);

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Builds one entry per transferor row, with the row's period as x. The transferee balance is
     * read at the same index i, so transfereeRows must hold at least as many rows as
     * transferorRows or get(i) throws.
     */
    private void loadChartData() {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        ArrayList<Entry> yVals3 = new ArrayList<>();
        for (int i = 0; i < investment.transferorRows.size(); i++) {
            // period is numeric, since it is also passed as an Entry x value, so period + 1 is
            // added before the string is appended: period 0 gives the label 1.
            xVals.add(investment.transferorRows.get(i).period + 1 + "");
            yVals1.add(new Entry(investment.transferorRows.get(i).period, (float) investment.transferorRows.get(i).transferred));
            yVals2.add(new Entry(investment.transferorRows.get(i).period, (float) investment.transferorRows.get(i).balance));
            yVals3.add(new Entry(investment.transfereeRows.get(i).period, (float) investment.transfereeRows.get(i).balance));
        }
        LineDataSet set1, set2, set3;
        // When the chart already holds data sets, only change notifications are sent and the lists
        // built above are not attached. The three sets are created only on the first load.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Transferred amounts use the left axis, while both balance lines use the right axis,
            // so each scale fits its own range of values.
            set1 = new LineDataSet(yVals1, "Transferred Out");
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

            set2 = new LineDataSet(yVals2, "Balance in Tranferor");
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
            // Circles are hidden on both balance lines, so only the transferred-out line shows
            // point markers.
            set2.setDrawCircles(false);

            set3 = new LineDataSet(yVals3, "Balance in Tranferee");
            set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set3.setColor(Color.GREEN);
            set3.setCircleColor(Color.GREEN);
            set3.setLineWidth(2f);
            set3.setCircleRadius(3f);
            set3.setFillAlpha(65);
            set3.setFillColor(Color.GREEN);
            set3.setDrawCircleHole(false);
            set3.setHighLightColor(Color.rgb(177, 244, 177));
            set3.setDrawValues(false);
            set3.setDrawCircles(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);

            LineData data = new LineData(set1, set2, set3);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);

            chart.setData(data);
        }
    }

    /**
     * Bound to the expand button from the layout. isShown is false when the layout or any of its
     * ancestors is hidden; in that case the layout is made visible and the drop-down arrow is
     * shown, otherwise the layout is hidden and the right arrow is shown.
     */
    public void ExpandDetails(View v) {
        switch (v.getId()) {
            case R.id.iButtonExpandChart:
                if (chartLayout.isShown()) {
                    chartLayout.setVisibility(View.GONE);
                    expandButton.setImageResource(R.drawable.ic_arrow_right_blue_48dp);
                } else {
                    chartLayout.setVisibility(View.VISIBLE);
                    expandButton.setImageResource(R.drawable.ic_arrow_drop_down_blue_48dp);
                }
                break;
        }
    }

    public void checkFullVersion(){
        final String PREFS_NAME = getPackageName();
        final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        final boolean hasPro = settings.getBoolean("full_version", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stpdetails);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("STP Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        checkFullVersion();


        chartLayout = findViewById(R.id.layoutChart);
        expandButton = findViewById(R.id.iButtonExpandChart);

        chart = findViewById(R.id.lineChart1);
        // This activity receives tap callbacks, which onValueSelected uses to recenter the chart.
        chart.setOnChartValueSelectedListener(this);

        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setBuiltInZoomControls(true);
        Intent i = getIntent();

        // The viewport meta makes the table fit the screen width while still allowing zoom through
        // the WebView's built-in controls.
        String summary = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=yes\">"
                + "<body>";
        // The caller must put a StpCalculator under STP_INVESTMENT. A missing extra leaves
        // investment null, and getTable() then throws.
        investment = (StpCalculator) i.getSerializableExtra("STP_INVESTMENT");
        summary = summary + investment.getTable() + "</body>";
        webView.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");
        setupChart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow takes the same path as the system back button.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        e.toString();
        // Centers the view on the tapped entry over 500 ms. It uses the axis of the data set the
        // entry belongs to, so the y value is read on the correct scale.
        chart.centerViewToAnimated(e.getX(), e.getY(), chart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected() {
    }
}
