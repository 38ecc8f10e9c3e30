/*
 * Builds a year-by-year savings schedule from intent extras: an instalment amount, a number of
 * years, a frequency name and a fractional interest rate. Each row shows the year, the opening
 * balance, the year's contribution, its interest and the closing balance. The final balance is
 * then shown as the maturity figure. The unrounded balance is carried between years in a field,
 * while every displayed figure is rounded to a whole number. A banner ad is added after the table,
 * and onDestroy removes a temporary file when a path is present.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quanetor.balancecheck.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import unnamed.BannerAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class DetailedPpfStatistics extends AppCompatActivity {
    private LinearLayout contentContainer;
    private String tempFilePath;
    /**
     * Accumulates each year's contribution and rounded interest across the loop, so the next
     * year's interest starts from the full closing balance.
     */
    private double runningBalance = 0.0;

    private BannerAdHelper adHelper;
    private String adMode;
    private Toolbar toolbar;

    private long totalAmount;
    private int duration;
    private double interestRate;
    private String subscriptionOption;

    /**
     * Does nothing when no path is set. The result of delete() and any exception are ignored.
     */
    private void deleteTempFile() {
        if (tempFilePath != null && !tempFilePath.isEmpty()) {
            try {
                File tempFile = new File(tempFilePath);
                tempFile.delete();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The ad-type preference "0", which is also the default, selects the primary banner, and any
     * other value selects the secondary one.
     */
    private void setupAdBanner() {
        contentContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        adMode = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
        if (adMode.equals("0"))
            adHelper.showPrimaryAd(this, contentContainer);
        else
            adHelper.showSecondaryAd(this, contentContainer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_ppf_statistics);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Schedule Detail");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Missing extras default to 0 or null; a duration of 0 produces an empty table and a
        // maturity of 0.
        totalAmount = intent.getLongExtra("totalAmount", 0);
        duration = intent.getIntExtra("duration", 0);
        subscriptionOption = intent.getStringExtra("subscriptionOption");
        interestRate = intent.getDoubleExtra("PPF_INTEREST", 0);

        NumberFormat decimalFormat = DecimalFormat.getInstance(Locale.getDefault());

        // Converts one instalment into a yearly total by multiplying it by the number of payments
        // per year; for example, 1000 paid monthly gives 12000. An unrecognised or null frequency
        // leaves the yearly total at 0.
        long yearlyInvestment = 0;
        if ("Monthly".equalsIgnoreCase(subscriptionOption)) {
            yearlyInvestment = totalAmount * 12;
        } else if ("Quarterly".equalsIgnoreCase(subscriptionOption)) {
            yearlyInvestment = totalAmount * 4;
        } else if ("Half Yearly".equalsIgnoreCase(subscriptionOption)) {
            yearlyInvestment = totalAmount * 2;
        } else if ("Yearly".equalsIgnoreCase(subscriptionOption)) {
            yearlyInvestment = totalAmount;
        }

        TableLayout ppfStatistics = findViewById(R.id.statistics_ppf_table);
        runningBalance = 0.0;
        long balance = Math.round(runningBalance);

        for (int i = 1; i <= duration; i++) {
            // The rate is applied as a fraction, not a percentage, and the whole year's
            // contribution earns a full year's interest. For example, with 12000 a year at 0.071,
            // year 1 gives 852 and a balance of 12852, and year 2 gives round(24852 × 0.071) =
            // 1764 and a balance of 26616.
            long interest = Math.round((runningBalance + yearlyInvestment) * (interestRate));
            // The opening balance shown for each row is the previous year's rounded closing
            // balance, which is 0 in year 1.
            long previousBalance = balance;
            runningBalance = runningBalance + yearlyInvestment + interest;
            balance = Math.round(runningBalance);

            TableRow row = new TableRow(this);

            TextView srNum = new TextView(this);
            srNum.setText(i + "");
            srNum.setGravity(Gravity.LEFT);
            srNum.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(srNum);

            TextView prevBal = new TextView(this);
            prevBal.setText(decimalFormat.format(previousBalance) + "");
            prevBal.setGravity(Gravity.CENTER);
            prevBal.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            row.addView(prevBal);

            TextView amountPerYear = new TextView(this);
            amountPerYear.setText(decimalFormat.format(yearlyInvestment) + "");
            amountPerYear.setGravity(Gravity.CENTER);
            amountPerYear.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            row.addView(amountPerYear);

            TextView interestPerYear = new TextView(this);
            interestPerYear.setText(decimalFormat.format(interest) + "");
            interestPerYear.setGravity(Gravity.CENTER);
            interestPerYear.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            row.addView(interestPerYear);

            TextView totalBalance = new TextView(this);
            totalBalance.setText(decimalFormat.format(balance) + "");
            totalBalance.setGravity(Gravity.CENTER);
            totalBalance.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            row.addView(totalBalance);

            // Even-numbered years get one purple shade and odd-numbered years the other, which
            // gives the table striped rows.
            if (i % 2 == 0) {
                row.setBackgroundColor(ContextCompat.getColor(this, R.color.table_Purple_50));
            } else {
                row.setBackgroundColor(ContextCompat.getColor(this, R.color.table_Purple_100));
            }
            ppfStatistics.addView(row);
        }
        // Locale.US keeps '.' as the decimal separator so parseDouble can read it back
        double ppfMaturity = Double.parseDouble(String.format(Locale.US, "%.2f", runningBalance));

        TextView totalBalanceText = findViewById(R.id.maturity_in_display);
        totalBalanceText.setText("PPF Maturity : " + decimalFormat.format(ppfMaturity));
        setupAdBanner();
    }

    @Override
    public void onDestroy() {
        deleteTempFile();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
