/*
 * Models a systematic transfer plan from a transferor fund into a transferee fund. Calculate
 * validates the amount per transfer, the initial investment, the instalment count, the spinner's
 * frequency and both annual returns. It then builds a StpCalculator and shows the total
 * transferred, both balances and the net gain. The StpCalculator instance is the shared result:
 * ShowDetails passes it to STPDetailsActivity, the state callbacks save and restore it, and reset
 * clears it. loadPreferences sets the currency prefix and number format that Calculate uses for
 * every amount, and back or up presses go through an interstitial ad before the screen closes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/**
 * Holds inputs, result views and the last calculation as fields so that the button handlers and
 * the state callbacks can share them.
 */
public class STPActivity extends AppCompatActivity {

    //Main UI variables
    EditText stpAmountInput, initialInvestmentInput, noOfInstallmentsInput;
    EditText rateOfReturnTransferorInput, rateOfReturnTransfereeInput;

    Spinner frequencySpinner;

    TextView totalAmountView, balanceInTransferorView;
    TextView balanceInTransfereeView, totalProfitView;

    /**
     * The last calculation, or null before the first one and after reset. ShowDetails decides
     * whether there is anything to show from this field, not from investmentDetails.
     */
    StpCalculator stpCalculation;

    /**
     * Formatted result texts with the currency prefix; they are saved and restored so the result
     * views survive recreation.
     */
    String totalAmountTransferredText, balanceInTransferorText,
            balanceInTransfereeText, totalProfitText, investmentDetails;

    String currencySymbol;
    NumberFormat numberFormat;
    String[] currencyArray;

    /**
     * Loaded from stp_frequency_array and paired by index with frequencyMonths, so the spinner,
     * the labels and the month table must list the same choices in the same order.
     */
    String[] frequencyLabels;
    /**
     * Months between transfers for each spinner position: 1, 3, 6 or 12.
     */
    int[] frequencyMonths = {1, 3, 6, 12};
    private Toolbar toolbar;
    private String adType;
    private Object adHolder;
    private LinearLayout adContainer;
    private BannerAdHelper adHelper;

    /**
     * Checks the inputs in screen order and stops at the first problem with a dialog. Text that
     * cannot be parsed, such as "1.2.3", throws NumberFormatException, which the catch only logs.
     */
    public void Calculate(View view) {
        try {
            String stpAmountText, initialInvestmentText, noOfInstallmentsText;
            String rateOfReturnTransferorText, rateOfReturnTransfereeText;
            float stpAmount, initialInvestment, rateOfReturnTransferor, rateOfReturnTransferee;
            int  noOfInstalments;

            double totalAmountTransferred, balanceInTransferor;
            double balanceInTransferee, totalProfit;
            int noOfTransfers;



            int frequencyOfTransfers;
            String frequencyLabel;
            stpAmountText = stpAmountInput.getText().toString();
            if (stpAmountText.length() > 0)
                stpAmount = Float.parseFloat(stpAmountText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_stp_amount));
                return;
            }

            // Zero passes; only negative amounts are refused.
            if (stpAmount < 0)
            {
                showErrorMessage(getResources().getString(R.string.msg_range_stp_amount));
                return;
            }

            initialInvestmentText = initialInvestmentInput.getText().toString();
            if (initialInvestmentText.length() > 0)
                initialInvestment = Float.parseFloat(initialInvestmentText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_initial_investment));
                return;
            }

            // As with the transfer amount, zero is accepted and only negatives are refused.
            if(initialInvestment < 0)
            {
                showErrorMessage(getResources().getString(R.string.msg_range_initial_investment));
                return;
            }

            noOfInstallmentsText = noOfInstallmentsInput.getText().toString();
            if (noOfInstallmentsText.length() > 0)
                noOfInstalments = Integer.parseInt(noOfInstallmentsText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_no_of_installments));
                return;
            }

            // Allowed range is 0 to 1200 inclusive, so 1201 is refused.
            if(noOfInstalments < 0 || noOfInstalments > 1200)
            {
                showErrorMessage(getResources().getString(R.string.msg_range_no_of_installments));
                return;
            }

            // The same spinner position indexes both arrays, e.g. position 2 gives a 6-month
            // interval and the third label.
            frequencyOfTransfers = frequencyMonths[frequencySpinner.getSelectedItemPosition()];
            frequencyLabel = frequencyLabels[frequencySpinner.getSelectedItemPosition()];

            rateOfReturnTransferorText = rateOfReturnTransferorInput.getText().toString();
            if (rateOfReturnTransferorText.length() > 0)
                rateOfReturnTransferor = Float.parseFloat(rateOfReturnTransferorText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_rate_of_return_transferor));
                return;
            }

            // Annual return must be within 0 to 100 inclusive; 100.5 is refused.
            if (rateOfReturnTransferor < 0 || rateOfReturnTransferor > 100)
            {
                showErrorMessage(getResources().getString(R.string.msg_range_rate_of_return_transferor));
                return;
            }

            rateOfReturnTransfereeText = rateOfReturnTransfereeInput.getText().toString();
            if (rateOfReturnTransfereeText.length() > 0)
                rateOfReturnTransferee = Float.parseFloat(rateOfReturnTransfereeText);
            else{
                showErrorMessage(getResources().getString(R.string.msg_empty_rate_of_return_transferee));
                return;
            }

            // The transferee's rate gets the same 0 to 100 check as the transferor's.
            if (rateOfReturnTransferee < 0 || rateOfReturnTransferee > 100)
            {
                showErrorMessage(getResources().getString(R.string.msg_range_rate_of_return_transferee));
                return;
            }

            // The new calculator replaces the field before any result is formatted, so ShowDetails
            // and onSaveInstanceState see it from this point on, even if a later step throws.
            stpCalculation = new StpCalculator(stpAmount, initialInvestment, noOfInstalments,
                                               rateOfReturnTransferor, rateOfReturnTransferee,
                                               frequencyOfTransfers);
            // Amount moved is the calculator's transfer count times the per-transfer amount, e.g.
            // 12 transfers of 5000 → 60000. It uses the calculator's count rather than the entered
            // instalment count.
            totalAmountTransferred = stpCalculation.getTransferCount() * stpAmount;
            balanceInTransferor = stpCalculation.getTransferorBalance();
            balanceInTransferee = stpCalculation.getFinalBalance();
            totalProfit = stpCalculation.getNetGain();
            noOfTransfers = stpCalculation.getTransferCount();


            // Each amount gets the prefix and whole-unit format from loadPreferences, e.g. 60000.4
            // → symbol, space, "60,000" in a locale with comma grouping.
            totalAmountTransferredText = currencySymbol + numberFormat.format(totalAmountTransferred);
            balanceInTransferorText = currencySymbol + numberFormat.format(balanceInTransferor);
            balanceInTransfereeText = currencySymbol + numberFormat.format(balanceInTransferee);
            totalProfitText = currencySymbol + numberFormat.format(totalProfit);

            totalAmountView.setText(totalAmountTransferredText);
            balanceInTransferorView.setText(balanceInTransferorText);
            balanceInTransfereeView.setText(balanceInTransfereeText);
            totalProfitView.setText(totalProfitText);

            getResources().getString(R.string.msg_txt_stp,
                                                    stpAmountText, //Amount to transfer
                                                    initialInvestmentText, //Initial investment
                                                    noOfInstallmentsText, //No of transfers
                                                    frequencyLabel, //Frequency of transfer
                                                    rateOfReturnTransferorText, //Rate of return in transferor
                                                    rateOfReturnTransfereeText, //Rate of return in transferee

                                                    totalAmountTransferredText, //Total amount transferred
                                                    noOfTransfers, //No of transactions completed
                                                    balanceInTransferorText, //Balance in transferor
                                                    balanceInTransfereeText, //Fund in transferee
                                                    totalProfitText); // Net profit/loss
            //Generate detailed report for Investment pattern
            investmentDetails = stpCalculation.getTable();


        }
        catch (Exception ex){
            Log.e("STP-Calculator","Calculate() Error:" + ex.getMessage());
        }
    }

    /**
     * Passes the calculator object itself, not text, under the STP_INVESTMENT key, the same name
     * used in the saved instance state.
     */
    public void ShowDetails(View view){
        if(this.stpCalculation == null){
            Toast.makeText(this,"Please enter details",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(this, STPDetailsActivity.class);
            intent.putExtra("STP_INVESTMENT", this.stpCalculation);
            startActivity(intent);
        }
    }

    /**
     * Reads only the currency index here. An index beyond currency_array throws into the catch
     * before numberFormat is set, and Calculate would then fail and log.
     */
    private void loadPreferences() {
        try{
            SharedPreferences prefs = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
            prefs.getBoolean("full_version", false);
            int currencyIndex = prefs.getInt("currency", 0);
            currencyArray = getResources().getStringArray(R.array.currency_array);
            currencySymbol = currencyArray[currencyIndex] + " ";

            prefs.getString("messageFooter", "");

            numberFormat = NumberFormat.getInstance();

            // NumberFormat.getInstance can return another subclass, so the whole-unit limit
            // applies only when it is a DecimalFormat.
            if(numberFormat instanceof DecimalFormat){
                ((DecimalFormat)numberFormat).setMaximumFractionDigits(0);
            }
        }
        catch (Exception ex){
            Log.e("STP-Calculator","Failed to load preferences Error:" + ex.getMessage());
        }
    }


    /**
     * Preloads an interstitial into adHolder. Closing the ad starts loading another and finishes
     * the activity, which completes a back press that showed an ad.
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
     * Shows a modal dialog; each validation failure in Calculate ends here before returning.
     */
    public void showErrorMessage(String msg)
    {
        MessageDialog msgDialog;
        msgDialog = new MessageDialog(this, msg);
        msgDialog.show();
    }

    /**
     * A loaded interstitial is shown and the back press stops, leaving its close callback to
     * finish the activity. With no ad ready, finish() runs and the default handling follows.
     * adType must have been set by setupAdBanner.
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
        // Falls back to "0" when the preference is absent, which selects the main banner and
        // interstitial.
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
            // The up arrow enabled in onCreate is routed through onBackPressed so the ad flow
            // applies.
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

        // Views are found first because loadPreferences and the state callbacks write into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_stp);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("STP Calculator");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get the instance of the UI Controls
        stpAmountInput = findViewById(R.id.editTextSTPAmount);
        initialInvestmentInput = findViewById(R.id.editTextInitialInvestmentAmount);
        noOfInstallmentsInput = findViewById(R.id.editTextNoOfInstallments);
        rateOfReturnTransferorInput = findViewById(R.id.editTextRateOfReturnTransferor);
        rateOfReturnTransfereeInput = findViewById(R.id.editTextRateOfReturnTransferee);

        ImageView btnShowDetails = findViewById(R.id.btnDetails);


        totalAmountView = findViewById(R.id.textViewTotalAmountTransferred);
        balanceInTransferorView = findViewById(R.id.textViewBalanceInTransferorValue);
        balanceInTransfereeView = findViewById(R.id.textViewBalanceInTransfereeValue);
        totalProfitView = findViewById(R.id.textViewTotalProfit);

        // Populate Investment Frequency
        frequencySpinner = findViewById(R.id.spinnerFrequency);
        // Starts on the first choice, the 1-month interval in frequencyMonths.
        frequencySpinner.setSelection(0);
        // Labels must be loaded before Calculate runs, because it indexes this array by spinner
        // position.
        frequencyLabels = getResources().getStringArray(R.array.stp_frequency_array);

        //Load user preferences
        loadPreferences();

        // Only a fresh start clears the report. On recreation, onRestoreInstanceState fills it
        // after onCreate returns.
        if (savedInstanceState ==null) {

            // Fresh start: no details yet

            investmentDetails = "";
        }

        // Sets adType and adHolder, which onBackPressed relies on.
        setupAdBanner();

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        totalAmountTransferredText = savedInstanceState.getString("TotalAmountTransferred");
        balanceInTransferorText = savedInstanceState.getString("BalanceInTransferorValue");
        balanceInTransfereeText = savedInstanceState.getString("BalanceInTransfereeValue");
        totalProfitText = savedInstanceState.getString("TotalProfit");
        investmentDetails = savedInstanceState.getString("InvestmentDetails");
        // Cast back from the Bundle; it is null when no calculation existed at save time, so
        // ShowDetails keeps showing its toast.
        stpCalculation = (StpCalculator) savedInstanceState.getSerializable("STP_INVESTMENT");

        totalAmountView.setText(totalAmountTransferredText);
        balanceInTransferorView.setText(balanceInTransferorText);
        balanceInTransfereeView.setText(balanceInTransfereeText);
        totalProfitView.setText(totalProfitText);

    }

    // invoked when the activity may be temporarily destroyed, save the instance state here
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key here must match the one read in onRestoreInstanceState.
        outState.putString("TotalAmountTransferred",this.totalAmountTransferredText );
        outState.putString("BalanceInTransferorValue", this.balanceInTransferorText);
        outState.putString("BalanceInTransfereeValue", this.balanceInTransfereeText);
        outState.putString("TotalProfit", this.totalProfitText);
        outState.putString("InvestmentDetails", this.investmentDetails);
        // putSerializable requires StpCalculator to be Serializable; the whole object goes into
        // the state bundle so ShowDetails still works after recreation.
        outState.putSerializable("STP_INVESTMENT", this.stpCalculation);

        // call superclass to save any view hierarchy
        super.onSaveInstanceState(outState);
    }

    /**
     * Clears every input and result view, so the next Calculate starts from empty fields.
     */
    public void reset(View view){
        //Reset all the UI Controls
        stpAmountInput.setText("");
        initialInvestmentInput.setText("");
        noOfInstallmentsInput.setText("");
        rateOfReturnTransferorInput.setText("");
        rateOfReturnTransfereeInput.setText("");

        totalAmountView.setText("");
        balanceInTransferorView.setText("");
        balanceInTransfereeView.setText("");
        totalProfitView.setText("");

        // Returns the frequency to its first choice, the 1-month interval.
        frequencySpinner.setSelection(0);

        investmentDetails = "";
        // Clearing the calculator makes ShowDetails show its toast again, and the next state save
        // stores null.
        stpCalculation = null;
    }
}
