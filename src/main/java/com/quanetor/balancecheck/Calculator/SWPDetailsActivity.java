/*
 * Shows a withdrawal schedule passed in the intent as a serialized SwpCalculator: its HTML table
 * goes into a WebView and its rows feed a two-line chart. onCreate must deserialize the calculator
 * before setupChart, because loadChartData reads its rows. The chart plots each row's amount
 * against the left axis and its balance against the right axis, and tapping a point re-centers the
 * view on it. A button hides or shows the chart container.
 */
package com.quanetor.balancecheck.Calculator;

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

public class SWPDetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    /**
     * Set once in onCreate from the SWP_INVESTMENT extra; its rows list supplies one chart point
     * per row in each series.
     */
    SwpCalculator investment;
    LinearLayout chartLayout;
    ImageButton expandButton;
    private LineChart chart;
    private Toolbar toolbar;
    /**
     * Configures touch, zoom, legend and axes and loads the data; the left axis is tinted holo
     * blue and the right red, matching the colors of the series bound to each.
     */
    private void setupChart(){
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);      // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.WHITE);
        // Data is loaded before animateX so the animation has entries to draw.
        loadChartData();
        chart.animateX(2500);
        // Loads OpenSans-Regular.ttf from the app assets; createFromAsset throws if the file is
        // absent.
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
        // Auto-scaling recomputes the y-axis ranges from the visible entries as the user zooms or
        // drags.
        chart.setAutoScaleMinMaxEnabled(true);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }
    /**
     * Builds one entry per calculator row, using the row's year as x, its amount in the first
     * series and its balance in the second; e.g. a row with year 2, amount 5000 and balance 80000
     * becomes points (2, 5000) and (2, 80000).
     */
    private void loadChartData(){
        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        int size = investment.rows.size();
        for (int i=0;i<size;i++){
            xVals.add(""+(investment.rows.get(i).year+1));
            yVals.add(new Entry(investment.rows.get(i).year, (float) investment.rows.get(i).amount));
            // The second series plots the row's end balance on the right axis.
            yVals2.add(new Entry(investment.rows.get(i).year, (float) investment.rows.get(i).balance));
        }
        // If the chart already holds datasets, only change notifications are sent and the lists
        // built above are not attached; on the first load two datasets are created.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals, "Withdrawal");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.BLUE);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            set1.setDrawValues(false);
            LineDataSet set2 = new LineDataSet(yVals2, "Balance@End");
            // Bound to the right axis, so balances are scaled separately from the withdrawal
            // amounts on the left.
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
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            // create a data object with the datasets
            LineData data = new LineData(set1,set2);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);

            // set data
            chart.setData(data);
        }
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
        setContentView(R.layout.activity_swpdetails);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SWP Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Check if this is full version or not
        checkFullVersion();
        chartLayout = findViewById(R.id.layoutChart);
        expandButton = findViewById(R.id.iButtonExpandChart);
        chart = findViewById(R.id.lineChart1);
        // Registering this activity routes point taps to onValueSelected and clears to
        // onNothingSelected.
        chart.setOnChartValueSelectedListener(this);
        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setBuiltInZoomControls(true);
        getIntent();
        String strTable;
        // The cast expects the extra to hold a SwpCalculator; if the extra is missing the result
        // is null and getTable() below throws.
        investment = (SwpCalculator) getIntent().getSerializableExtra("SWP_INVESTMENT");
        strTable = investment.getTable();
        // The table HTML is wrapped with a viewport tag that fits it to the device width and
        // allows user zoom.
        webView.loadDataWithBaseURL("", "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=yes\"><body>"  + strTable + "</body>", "text/html", "UTF-8", "");
        // Called last because loadChartData reads investment.rows, which is only set above.
        setupChart();
    }

    /**
     * On selecting action bar icons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        e.toString();

        // Animates over 500 ms to the tapped point, using the axis of the dataset that owns it, so
        // a right-axis balance point is centered on the right-axis scale.
        chart.centerViewToAnimated(e.getX(), e.getY(), chart.getData().getDataSetByIndex(h.getDataSetIndex())
                .getAxisDependency(), 500);
    }

    /**
     * Toggles the chart container from the expand button: hides it and shows the right arrow when
     * it is visible, otherwise shows it with the drop-down arrow; views with other ids are
     * ignored.
     */
    public void ExpandDetails(View view) {
        switch(view.getId()){
            case R.id.iButtonExpandChart:
                // isShown is also false when an ancestor is hidden, so in that case a tap makes
                // the container visible instead of hiding it.
                if (chartLayout.isShown()){
                    chartLayout.setVisibility(View.GONE);
                    expandButton.setImageResource(R.drawable.ic_arrow_right_blue_48dp);
                } else{
                    chartLayout.setVisibility(View.VISIBLE);
                    expandButton.setImageResource(R.drawable.ic_arrow_drop_down_blue_48dp);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected() {

    }


}
