/*
 * Plans a monthly SIP that reaches a target amount. Calculate reads the goal, the annual return
 * and the number of years, validates them, and gets the monthly instalment from LoanMath. It then
 * derives the total invested and fills the result views, the pie chart and a text report built by
 * ReportFormatter. loadPreferences must run after onCreate has found the views, because it fills
 * the inputs and sets currencySymbol and numberFormat, which Calculate uses for every amount it
 * shows. The report string investmentDetails is shared by Calculate, reset, ShowDetails and the
 * save and restore callbacks. Back presses and the toolbar up arrow both go through onBackPressed,
 * which first shows a preloaded interstitial chosen by the ad type preference.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.LoanMath;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/**
 * Screen state lives in fields so that Calculate, the chart, ShowDetails and the instance-state
 * callbacks can share the last results.
 */
public class SIPPlannerActivity extends AppCompatActivity {

    //Main UI variables
    EditText goalAmountInput, rateOfReturnInput, investmentPeriodInput;

    TextView investmentAmountView, sipAmountView;
    LinearLayout chartLayout;
    ImageButton expandButton;
    private PieChart pieChart;

    /**
     * Total invested over the plan, kept as a field because updatePieChart reads it after
     * Calculate has set it.
     */
    double investmentValue;
    /**
     * Goal from the last calculation that got past parsing; updatePieChart subtracts
     * investmentValue from it to get the earnings slice.
     */
    float goalAmount;
    /**
     * Result texts carry the currency prefix. investmentDetails is "" before any calculation and
     * "0" after reset, and ShowDetails treats both as no data.
     */
    String sipAmountText, investmentAmountText, investmentDetails;

    /**
     * Copy of the reloadLastValues preference. When true, Calculate saves the inputs and
     * loadPreferences also restores the goal amount.
     */
    boolean reloadLastValues;
    String currencySymbol;
    NumberFormat numberFormat;
    String[] currencyArray;
    private Toolbar toolbar;
    /**
     * Read in setupAdBanner. "0" selects InterstitialAdHelper and the main banner; any other value
     * selects the alternative classes.
     */
    private String adType;
    /**
     * Holds whichever interstitial setupAdBanner created, typed Object so either helper fits;
     * onBackPressed checks its class before casting.
     */
    private Object adHolder;
    private LinearLayout adContainer;
    private BannerAdHelper adHelper;
    /**
     * Bound to a button. Any parse failure, such as text that is only a dot, throws
     * NumberFormatException. The catch only logs it, so the user sees no dialog and the views keep
     * their previous values.
     */
    public void Calculate(View view) {
        try{
            String goalAmountText, rateOfReturnText, investmentPeriodText;
            double monthlySIP;
            float returnRate, yearlyIncrease, lumpsumAmount, monthlyRate;
            int  investmentPeriodInMonths, numberOfInstallments;
            int years = 0;

            // Cleared first so that a run which stops at validation leaves ShowDetails with no
            // report to open.
            investmentDetails = "";
            goalAmountText = goalAmountInput.getText().toString();
            if (goalAmountText.length() > 0)
                goalAmount = Float.parseFloat(goalAmountText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_goal_amount));
                return;
            }

            rateOfReturnText = rateOfReturnInput.getText().toString();
            if (rateOfReturnText.length() > 0)
                returnRate = Float.parseFloat(rateOfReturnText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_rate_of_return_1));
                return;
            }

            // Range checks run only after parsing succeeds; a rate of 120 stops here with a
            // dialog, and nothing is computed.
            if (returnRate < 0 || returnRate > 100)
            {
                showErrorMessage(getResources().getString(R.string.msg_range_rate_of_return_0_to_100_1));
                return;
            }


            investmentPeriodText = investmentPeriodInput.getText().toString();
            if (investmentPeriodText.length() > 0)
                years = Integer.parseInt(investmentPeriodText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_investment_period));
                return;
            }


            // Zero years passes this check and gives zero instalments below.
            if(years < 0 || years > 100)
            {
                showErrorMessage(getResources().getString(R.string.msg_range_investment_period));
                return;
            }

            // Years become instalment months, e.g. 10 → 120; the 100-year cap keeps this at 1200
            // or less.
            investmentPeriodInMonths = years * 12;
            // The planner has no annual step-up and no lump sum, so both are fixed at zero for the
            // report.
            yearlyIncrease = 0;
            lumpsumAmount = 0;

            // The annual percentage becomes a monthly fraction, e.g. 12 → 12/(100*12) = 0.01. The
            // goal is passed negated as the future value, a tiny constant from the chart library's
            // Utils as the present value, and 1 as the last argument.
            monthlySIP = LoanMath.payment(returnRate/(100*12),investmentPeriodInMonths,Utils.DOUBLE_EPSILON,-goalAmount,1);
            sipAmountText = currencySymbol + numberFormat.format(monthlySIP);

            sipAmountView.setText(sipAmountText);

            numberOfInstallments = investmentPeriodInMonths;
            // This monthly rate stays a percentage, e.g. 12 → 1.0, rather than the fraction passed
            // to payment above.
            monthlyRate = returnRate/12;

            // Lump sum and step-up are passed as 0.0F, so the invested amount depends only on the
            // monthly SIP, the instalment count and the rate.
            investmentValue = LoanMath.investedAmount(0.0F,monthlySIP, 0.0F,numberOfInstallments,monthlyRate);
            investmentAmountText = currencySymbol + numberFormat.format(investmentValue);

            investmentAmountView.setText(investmentAmountText);

            getResources().getString(R.string.msg_txt_sipplanner,
                    goalAmountText,
                    rateOfReturnText,
                    investmentPeriodText,
                    sipAmountText,
                    investmentAmountText);


            // Inputs are written back only when the reload preference is on, so loadPreferences
            // can refill them on the next start.
            if(reloadLastValues){
                saveSettings();
            }

            //Generate detailed report for Investment pattern
            investmentDetails = ReportFormatter.buildInvestmentReport(monthlySIP,investmentPeriodInMonths, returnRate, yearlyIncrease, lumpsumAmount, investmentValue, goalAmount);
            // Runs after investmentValue and goalAmount are set, so the chart reflects this
            // calculation.
            updatePieChart();


        }
        catch (Exception ex){
            Log.e("SIP.Planner","Failed to Calculate. Error:" + ex.getMessage());
        }
    }

    /**
     * Toggles the chart panel and swaps the arrow icon. isShown also requires every ancestor to be
     * visible, so if a parent is hidden the next tap takes the "show" branch.
     */
    public void ExpandDetails(View view){
        if (view.getId() == R.id.iButtonExpandChart){
            if(chartLayout.isShown())
            {
                chartLayout.setVisibility(View.GONE);
                expandButton.setImageResource(R.drawable.ic_arrow_right_blue_48dp);
            }
            else{
                chartLayout.setVisibility(View.VISIBLE);
                expandButton.setImageResource(R.drawable.ic_arrow_drop_down_blue_48dp);
            }
        }
    }

    /**
     * Blocks both "" (never calculated, or stopped at validation) and "0" (after reset).
     */
    public void ShowDetails(View view){
        if(investmentDetails.length() == 0 || investmentDetails.equals("0")){
            Toast.makeText(this,"Please enter details",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, InvestmentDetailsActivity.class);
        // The report travels as a string extra under this key, and InvestmentDetailsActivity must
        // read it by the same name.
        intent.putExtra("sample.investmentcalculator.investmentdetail",investmentDetails);
        startActivity(intent);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        investmentAmountText = savedInstanceState.getString("InvestmentAmount");
        sipAmountText = savedInstanceState.getString("SIPAmount");
        investmentDetails = savedInstanceState.getString("InvestmentDetails");

        investmentAmountView.setText(investmentAmountText);
        sipAmountView.setText(sipAmountText);

    }
    // invoked when the activity may be temporarily destroyed, save the instance state here
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("InvestmentAmount", investmentAmountText);
        outState.putString("SIPAmount", sipAmountText);
        outState.putString("InvestmentDetails",investmentDetails);

        // call superclass to save any view hierarchy
        super.onSaveInstanceState(outState);
    }

    /**
     * Keys match those read in loadPreferences. apply() writes in the background without blocking
     * the button handler.
     */
    private void saveSettings(){
        try{
            SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString("defaultTenure", investmentPeriodInput.getText().toString());
            editor.putString("defaultRateOfReturn", rateOfReturnInput.getText().toString());
            editor.putString("GoalAmount", goalAmountInput.getText().toString());

            editor.apply();

        }catch (Exception ex){
            Log.e("SIP.Planner","Failed to save the settings." + ex.getMessage());
        }
    }

    public void reset(View view) {
        // Resets the textviews to blank
        goalAmountInput.setText("");
        rateOfReturnInput.setText("");
        investmentPeriodInput.setText("");
        investmentAmountView.setText("");
        sipAmountView.setText("");
        // Marks that there is no report, so ShowDetails shows its toast until the next
        // calculation.
        investmentDetails = "0";
        pieChart.clear();
    }

    /**
     * Reads the package-named preferences file. If any step throws, the fields after it, such as
     * numberFormat, stay unset, and Calculate then fails into its own catch.
     */
    private void loadPreferences(){
        try{
            SharedPreferences prefs = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
            prefs.getBoolean("full_version", false);
            int currencyIndex = prefs.getInt("currency", 0);
            currencyArray = getResources().getStringArray(R.array.currency_array);
            // The stored index picks an entry from currency_array, and a space is appended, so
            // amounts read as symbol, space, number; an index beyond the array throws into the
            // catch.
            currencySymbol = currencyArray[currencyIndex] + " ";

            prefs.getString("messageFooter", "");
            String reloadTenure = prefs.getString("defaultTenure", "");
            investmentPeriodInput.setText(reloadTenure);

            String returnRate = prefs.getString("defaultRateOfReturn", "");
            rateOfReturnInput.setText(returnRate);

            reloadLastValues = prefs.getBoolean("reloadLastValues", false);
            // Tenure and rate are always refilled, but the goal amount only when the reload option
            // is on.
            if(reloadLastValues)
                goalAmountInput.setText(prefs.getString("GoalAmount", ""));

            numberFormat = NumberFormat.getInstance();

            // Zero fraction digits shows whole units, e.g. 1234.56 → "1,235" in a locale with
            // comma grouping.
            if(numberFormat instanceof DecimalFormat){
                ((DecimalFormat)numberFormat).setMaximumFractionDigits(0);
            }

        }
        catch (Exception ex){
            Log.e("SIP.Planner","Failed to load preferences. Error:" + ex.getMessage());
        }
    }

    private void updatePieChart(){
        // Builds two slices: the invested amount, and the goal minus the invested amount as
        // earnings. For example, a goal of 100000 with 80000 invested gives a 20000 earnings
        // slice.
        SipChartData pieChartData = new SipChartData((float)investmentValue,getResources().getString(R.string.investment_label), (float)(this.goalAmount - this.investmentValue),getResources().getString(R.string.earning_label), "SIP");
        this.pieChart.getDescription().setEnabled(false);
        this.pieChart.setData(pieChartData.getData());
    }
    /**
     * Preloads an interstitial and keeps it in adHolder. When the ad closes, loading of another
     * one starts and the activity finishes, which is how a back press completes after an ad.
     */
    public void showInterstitialAd() {
        InterstitialAdHelper helper = new InterstitialAdHelper();
        adHolder = helper;
        helper.setListener(new InterstitialAdHelper.InterstitialListener() {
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
                showInterstitialAd();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });

        helper.load(this);
    }
    /**
     * Same flow as showInterstitialAd, using the alternative ad class and its listener.
     */
    public void showAltInterstitialAd() {
        AltInterstitialAd helper = new AltInterstitialAd();
        adHolder = helper;
        helper.setListener(new AltInterstitialAd.AltInterstitialListener() {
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

        helper.load(this);
    }
    /**
     * Shows a modal dialog; every validation failure in Calculate ends here before returning.
     */
    public void showErrorMessage(String msg){
        MessageDialog msgDialog;
        msgDialog = new MessageDialog(this, msg);
        msgDialog.show();
    }
    /**
     * A loaded interstitial is shown and the back press stops here; the ad's close callback then
     * finishes the activity. With no ad ready, finish() runs and the default back handling
     * follows. adType must already be set by setupAdBanner.
     */
    @Override
    public void onBackPressed() {
        if (adType.equals("0")){
            if (adHolder instanceof InterstitialAdHelper) {
                InterstitialAdHelper helper = (InterstitialAdHelper) adHolder;
                if (helper.isLoaded()) {
                    helper.show(this);
                    return;
                } else {
                    finish();
                }
            }
        }else {
            if (adHolder instanceof AltInterstitialAd) {
                AltInterstitialAd helper = (AltInterstitialAd) adHolder;
                if (helper.isLoaded()) {
                    helper.show(this);
                    return;
                } else {
                    finish();
                }
            }
        }
        super.onBackPressed();
    }

    private void setupAdBanner(){
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        // Falls back to "0" when the preference has never been stored.
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
        if (adType.equals("0")){
            adHelper.loadBanner(this, adContainer);
            showInterstitialAd();
        }
        else {
            adHelper.loadAltBanner(this, adContainer);
            showAltInterstitialAd();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate goes through onBackPressed, so the interstitial
            // flow applies there too.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //======================================================================
    // Activity state related functions
    //======================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_sip_planner);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SIP Planner");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get the instance of the UI Controls
        goalAmountInput = findViewById(R.id.editTextGoalAmount);
        rateOfReturnInput = findViewById(R.id.editTextRateOfReturn);
        investmentPeriodInput = findViewById(R.id.editTextInvestmentPeriodYrs);
        investmentAmountView = findViewById(R.id.textViewInvestmentAmount);
        sipAmountView = findViewById(R.id.textViewSIPAmount);
        chartLayout = findViewById(R.id.layoutChart);
        expandButton = findViewById(R.id.iButtonExpandChart);
        pieChart = findViewById(R.id.chart);


        //Load user preferences
        loadPreferences();

        //Load / reset
        String strRetVal;
        // On recreation the saved texts are read back into fields; the views are filled later by
        // onRestoreInstanceState.
        if (savedInstanceState !=null){
            //Check if screen orientation has been changed,
            //if so restore the details
            investmentAmountText = savedInstanceState.getString("InvestmentAmount");
            sipAmountText = savedInstanceState.getString("SIPAmount");

            strRetVal = savedInstanceState.getString("InvestmentDetails");

        }
        else{
            strRetVal = "";
        }

        investmentDetails = strRetVal;
        // Sets adType and adHolder, both of which onBackPressed needs.
        setupAdBanner();
    }
}
