/*
 * Computes and compares the monthly payment, total paid and total interest for two loans, A and B,
 * side by side. onCreate binds the six inputs and six result views, reads the currency prefix and
 * a whole-number formatter from preferences, restores saved result strings, then sets up a banner
 * and an interstitial ad chosen by the ad-provider preference. LoanCompare runs the A and B
 * calculations in turn and builds an email comparison table from the fields they leave behind. The
 * formatted result strings survive recreation through the instance-state bundle. Back navigation
 * shows a loaded interstitial, and closing that ad finishes the activity.
 */
package com.quanetor.balancecheck.Calculator;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;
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

public class LoanCompareActivity extends AppCompatActivity {
    EditText loanAmountInputA;
    EditText loanAmountInputB;
    EditText rateInputA;
    EditText rateInputB;
    EditText tenureInputA;
    EditText tenureInputB;
    TextView monthlyPaymentViewA;
    TextView monthlyPaymentViewB;
    TextView totalInterestViewA;
    TextView totalInterestViewB;
    TextView totalPaidViewA;
    TextView totalPaidViewB;
    String[] currencySymbols;
    /**
     * Currency symbol plus a trailing space, set by loadPreferences and put in front of every
     * displayed amount.
     */
    String currencyPrefix;
    private BannerAdHelper adHelper;
    /**
     * Ad-provider preference read in setupAd; "0" selects the primary ad helpers and any other
     * value the alternate ones. onBackPressed reads it, so setupAd must have run first.
     */
    private String variant;
    /**
     * Holds either an InterstitialAdHelper or an AltInterstitialAd, depending on variant;
     * onBackPressed tells them apart with instanceof.
     */
    private Object adHolder;
    private LinearLayout adContainer;
    private Toolbar toolbar;
    NumberFormat nf;
    /**
     * Rates are the percent values typed by the user, and are divided by 1200 (12 months × 100)
     * before the payment call.
     */
    double interestRateA = Utils.DOUBLE_EPSILON;
    double interestRateB = Utils.DOUBLE_EPSILON;
    double loanAmountA = Utils.DOUBLE_EPSILON;
    double loanAmountB = Utils.DOUBLE_EPSILON;
    double emiA = Utils.DOUBLE_EPSILON;
    double emiB = Utils.DOUBLE_EPSILON;
    /**
     * Tenures in whole months, reset to 0 at the start of each calculation.
     */
    long tenureMonthsA = 0;
    long tenureMonthsB = 0;
    /**
     * Formatted result strings (prefix plus rounded number), shared by the result views, the email
     * table and the saved instance state.
     */
    String totalPaidA;
    String totalInterestA;
    String totalPaidB;
    String totalInterestB;
    String monthlyPaymentA;
    String monthlyPaymentB;
    String emailMessage;


    //load preferences
    private void loadPreferences() {
        // Any failure here, such as a stored currency index outside the array, is only logged, and
        // the fields it would set keep their previous values.
        try {
            // Read preferences
            SharedPreferences prefs = getSharedPreferences(
                    getPackageName(), MODE_PRIVATE);

            boolean fullVersion = prefs.getBoolean("full_version", false);
            int currencyPref = prefs.getInt("currency", 0);

            // Get currency symbols from array
            currencySymbols = getResources()
                    .getStringArray(R.array.currency_array);
            // The stored index picks the symbol; e.g. index 0 with a first entry "$" gives the
            // prefix "$ ".
            currencyPrefix = currencySymbols[currencyPref] + ' ';

            // Read the message footer
            String strFooter = prefs.getString("messageFooter", "");


            // Default-locale formatter limited to zero fraction digits, so 1234.56 displays as
            // 1,235 where the locale groups thousands with commas.
            nf = NumberFormat.getInstance();
            if (nf instanceof DecimalFormat) {
                ((DecimalFormat) nf).setMaximumFractionDigits(0);
            }

        } catch (Exception e) {
            Log.e("Loan.Compare", "Failed to load Preferences. Error:" + e.getMessage());
        }
    }

    /**
     * Must run after the layout is set, since it looks up the ad container; it also starts loading
     * the interstitial that back navigation may show.
     */
    private void setupAd() {
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        variant = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
        if (variant.equals("0")) {
            adHelper.loadBanner(this, adContainer);
            showInterstitialA();
        } else {
            adHelper.loadAlternateBanner(this, adContainer);
            showInterstitialB();
        }
    }

    //Calculate EMI
    public void LoanCompare(View view) {

        LoanCompareA(view);
        LoanCompareB(view);

        // Add in email message
        emailMessage = LoanEmailBuilder.comparisonTable(loanAmountA, tenureMonthsA, interestRateA, totalPaidA, totalInterestA, monthlyPaymentA, loanAmountB, tenureMonthsB, interestRateB, totalPaidB, totalInterestB, monthlyPaymentB, "");
        String logMsg = "Email Message:" + emailMessage;
    }

    //Calculate EMI
    public void LoanCompareA(View view) {
        // Parse errors, e.g. "abc" in any input, land in the catch block, which only logs them;
        // the result views keep their previous text.
        try {
            // Cleared before validation so a rejected input leaves no stale monthly payment or
            // tenure for the email table.
            monthlyPaymentA = "";
            tenureMonthsA = 0;

            String strAmount = loanAmountInputA.getText().toString();
            if (strAmount.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_loan_amount));
                return;
            }
            loanAmountA = Float.parseFloat(strAmount);

            // Rejects negative amounts, showing a dialog and leaving the result views unchanged.
            if (loanAmountA < Utils.DOUBLE_EPSILON) {
                showMessage(getResources().getString(R.string.msg_range_less_loan_amount));
                return;
            }
            String strAmountFormatted = currencyPrefix + nf.format(loanAmountA);
            String strtenureMonths = tenureInputA.getText().toString();

            if (strtenureMonths.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_tenure));
                return;
            }
            // parseInt refuses decimals such as "12.5", which reach the catch block; 0 to 1200
            // months pass the range check below.
            tenureMonthsA = Integer.parseInt(strtenureMonths);

            if (tenureMonthsA < 0 || tenureMonthsA > 1200) {
                showMessage(getResources().getString(R.string.msg_range_tenure));
                return;
            }
            String strRate_pct = rateInputA.getText().toString();

            if (strRate_pct.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_interest_rate));
                return;
            }
            interestRateA = Float.parseFloat(strRate_pct);

            // Accepts rates up to 100 percent inclusive; anything outside the range shows a dialog
            // and stops.
            if (interestRateA < Utils.DOUBLE_EPSILON || interestRateA > 100) {
                showMessage(getResources().getString(R.string.msg_range_interest_rate));
                return;
            }

            // monthly payment from the monthly rate, tenure and negated loan amount
            emiA = Utils.DOUBLE_EPSILON;
            // Monthly rate is the percent divided by 1200, e.g. 12 becomes 0.01; the loan amount
            // is passed negated as the present value.
            emiA = LoanMath.payment(interestRateA / 1200.0, tenureMonthsA, -loanAmountA, Utils.DOUBLE_EPSILON, 0);
            String EMIValueFormatted = currencyPrefix + nf.format(emiA);
            monthlyPaymentA = EMIValueFormatted;
            monthlyPaymentViewA.setText(EMIValueFormatted);

            // Total paid uses the unrounded payment, e.g. 1000 per month × 12 months = 12000;
            // total interest is that minus the principal, e.g. 12000 − 11000 = 1000.
            double totalPaidAmount = emiA * tenureMonthsA;
            totalPaidA = currencyPrefix + nf.format(totalPaidAmount);
            totalPaidViewA.setText(totalPaidA);

            double totalInterestAmount = totalPaidAmount - loanAmountA;
            totalInterestA = currencyPrefix + nf.format(totalInterestAmount);
            totalInterestViewA.setText(totalInterestA);

            // Compose the sharing message
            String MessageBody = getResources().getString(R.string.msg_sms_loan_compare_a,
                    strAmountFormatted,
                    tenureMonthsA,
                    strRate_pct,
                    EMIValueFormatted,
                    totalInterestA,
                    totalPaidA);

        } catch (Exception e) {
            Log.e("Loan.Compare", "In the calculateEMI() Error:" + e.getMessage());
        }
    }

    //Calculate EMI
    public void LoanCompareB(View view) {
        // Same steps and checks as LoanCompareA, applied to the B inputs, fields and views.
        try {
            monthlyPaymentB = "";
            tenureMonthsB = 0;

            String strAmount = loanAmountInputB.getText().toString();
            if (strAmount.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_loan_amount));
                return;
            }
            loanAmountB = Float.parseFloat(strAmount);

            if (loanAmountB < Utils.DOUBLE_EPSILON) {
                showMessage(getResources().getString(R.string.msg_range_less_loan_amount));
                return;
            }
            String strAmountFormatted = currencyPrefix + nf.format(loanAmountB);
            String strtenureMonths = tenureInputB.getText().toString();

            if (strtenureMonths.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_tenure));
                return;
            }
            tenureMonthsB = Integer.parseInt(strtenureMonths);

            if (tenureMonthsB < 0 || tenureMonthsB > 1200) {
                showMessage(getResources().getString(R.string.msg_range_tenure));
                return;
            }
            String strRate_pct = rateInputB.getText().toString();

            if (strRate_pct.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_interest_rate));
                return;
            }
            interestRateB = Float.parseFloat(strRate_pct);

            if (interestRateB < Utils.DOUBLE_EPSILON || interestRateB > 100) {
                showMessage(getResources().getString(R.string.msg_range_interest_rate));
                return;
            }

            // monthly payment from the monthly rate, tenure and negated loan amount
            emiB = Utils.DOUBLE_EPSILON;
            // Monthly rate is the percent divided by 1200, e.g. 6 becomes 0.005, with the amount
            // negated as in LoanCompareA.
            emiB = LoanMath.payment(interestRateB / 1200.0, tenureMonthsB, -loanAmountB, Utils.DOUBLE_EPSILON, 0);
            String EMIValueFormatted = currencyPrefix + nf.format(emiB);
            monthlyPaymentB = EMIValueFormatted;
            monthlyPaymentViewB.setText(EMIValueFormatted);

            // Total paid is the unrounded payment times the months; total interest subtracts the
            // principal from it.
            double totalPaidAmount = emiB * tenureMonthsB;
            totalPaidB = currencyPrefix + nf.format(totalPaidAmount);
            totalPaidViewB.setText(totalPaidB);

            double totalInterestAmount = totalPaidAmount - loanAmountB;
            totalInterestB = currencyPrefix + nf.format(totalInterestAmount);
            totalInterestViewB.setText(totalInterestB);

            // Compose the sharing message
            String MessageBody = getResources().getString(R.string.msg_sms_loan_compare_b,
                    strAmountFormatted,
                    tenureMonthsB,
                    strRate_pct,
                    EMIValueFormatted,
                    totalInterestB,
                    totalPaidB);

        } catch (Exception e) {
            Log.e("Loan.Compare", "In the calculateEMI() Error:" + e.getMessage());
        }
    }

    /**
     * Replaces adHolder with a new primary interstitial and starts loading it. onBackPressed later
     * shows it only if it has loaded.
     */
    public void showInterstitialA() {
        adHolder = new InterstitialAdHelper();
        ((InterstitialAdHelper) adHolder).setAdListener(new InterstitialAdHelper.InterstitialListener() {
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
                // A fresh interstitial is requested before finish(), so adHolder never keeps the
                // ad that was just shown.
                showInterstitialA();
                finish();
            }


            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        ((InterstitialAdHelper) adHolder).loadAd(this);
    }

    /**
     * Alternate-provider counterpart of showInterstitialA, storing an AltInterstitialAd in
     * adHolder.
     */
    public void showInterstitialB() {
        adHolder = new AltInterstitialAd();
        ((AltInterstitialAd) adHolder).setAdListener(new AltInterstitialAd.AltInterstitialListener() {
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
                showInterstitialB();
                finish();
            }


            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        ((AltInterstitialAd) adHolder).loadAd(this);
    }

    //Display the message dialog
    public void showMessage(String message) {
        // Used for every validation error in both calculations; the dialog does not stop the other
        // side's calculation.
        new MessageDialog(this, message).show();
    }

    @Override
    public void onBackPressed() {
        // Only the interstitial type matching the current variant is considered. A loaded ad is
        // shown, and its onAdClosed finishes the activity. Otherwise finish() is called directly.
        // super.onBackPressed runs after every branch but the shown ad.
        if (variant.equals("0")) {
            // If adHolder holds the other provider's type, neither branch runs and only
            // super.onBackPressed is called.
            if (adHolder instanceof InterstitialAdHelper) {
                InterstitialAdHelper adHelper = ((InterstitialAdHelper) adHolder);
                if (adHelper.isLoaded()) {
                    adHelper.showAd(this);
                    return;
                } else {
                    // Here finish() and then super.onBackPressed both run.
                    finish();
                }
            }
        } else {
            if (adHolder instanceof AltInterstitialAd) {
                AltInterstitialAd adHelper = ((AltInterstitialAd) adHolder);
                if (adHelper.isLoaded()) {
                    adHelper.showAd(this);
                    return;
                } else {
                    finish();
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_loan_compare);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Loan Compare Calculator");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loanAmountInputA = findViewById(R.id.editTextLoanAmountA);
        loanAmountInputB = findViewById(R.id.editTextLoanAmountB);
        tenureInputA = findViewById(R.id.editTextLoanTermA);
        tenureInputB = findViewById(R.id.editTextLoanTermB);
        rateInputA = findViewById(R.id.editTextInterestRateA);
        rateInputB = findViewById(R.id.editTextInterestRateB);
        totalPaidViewA = findViewById(R.id.textViewTotalPaidAmountA);
        totalInterestViewA = findViewById(R.id.textViewTotalInterestAmountA);
        monthlyPaymentViewA = findViewById(R.id.textViewParameterValueA);
        totalPaidViewB = findViewById(R.id.textViewTotalPaidAmountB);
        totalInterestViewB = findViewById(R.id.textViewTotalInterestAmountB);
        monthlyPaymentViewB = findViewById(R.id.textViewParameterValueB);

        // Must precede any calculation, since the calculations use currencyPrefix and nf.
        loadPreferences();         //load preferences

        //if restarting
        if (savedInstanceState != null) {
            totalPaidA = savedInstanceState.getString("totalPaidAmountA");
            totalInterestA = savedInstanceState.getString("totalInterestAmountA");
            monthlyPaymentA = savedInstanceState.getString("parameterValueA");

            totalPaidB = savedInstanceState.getString("totalPaidAmountB");
            totalInterestB = savedInstanceState.getString("totalInterestAmountB");
            monthlyPaymentB = savedInstanceState.getString("parameterValueB");
        }
        // Last step; it sets variant, which onBackPressed and the home button rely on.
        setupAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial
            // behaviour as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //restore previous state
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        totalPaidA = savedInstanceState.getString("totalPaidAmountA");
        totalInterestA = savedInstanceState.getString("totalInterestAmountA");
        monthlyPaymentA = savedInstanceState.getString("parameterValueA");

        totalPaidB = savedInstanceState.getString("totalPaidAmountB");
        totalInterestB = savedInstanceState.getString("totalInterestAmountB");
        monthlyPaymentB = savedInstanceState.getString("parameterValueB");


        totalPaidViewA.setText(totalPaidA);
        totalInterestViewA.setText(totalInterestA);
        monthlyPaymentViewA.setText(monthlyPaymentA);

        totalPaidViewB.setText(totalPaidB);
        totalInterestViewB.setText(totalInterestB);
        monthlyPaymentViewB.setText(monthlyPaymentB);
    }

    //save current state
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys must match those read in onCreate and onRestoreInstanceState.
        savedInstanceState.putString("totalPaidAmountA", totalPaidA);
        savedInstanceState.putString("totalInterestAmountA", totalInterestA);
        savedInstanceState.putString("parameterValueA", monthlyPaymentA);

        savedInstanceState.putString("totalPaidAmountB", totalPaidB);
        savedInstanceState.putString("totalInterestAmountB", totalInterestB);
        savedInstanceState.putString("parameterValueB", monthlyPaymentB);

        // Call super last
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Clears every input and result view, but not the result fields, so a later save or email
     * still uses the values of the last calculation.
     */
    public void reset(View view) {
        loanAmountInputA.setText("");
        loanAmountInputB.setText("");
        tenureInputA.setText("");
        tenureInputB.setText("");
        rateInputA.setText("");
        rateInputB.setText("");

        totalPaidViewA.setText("");
        totalInterestViewA.setText("");
        monthlyPaymentViewA.setText("");

        totalPaidViewB.setText("");
        totalInterestViewB.setText("");
        monthlyPaymentViewB.setText("");

    }
}
