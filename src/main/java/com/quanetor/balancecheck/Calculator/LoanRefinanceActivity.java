/*
 * Compares keeping a loan (side A) against refinancing it (side B) and suggests whichever costs
 * less in total. LoanRefinance first runs LoanCompareA, which validates the outstanding amount,
 * current EMI, remaining EMIs and prepayment fee and totals the remaining payments. It then runs
 * LoanCompareB, which reuses A's loan amount and prepayment fee, computes a new EMI through
 * LoanMath and adds both fees to its own total. The two sides share state only through fields: A's
 * numeric results feed B, and both leave formatted strings that the instance-state callbacks save
 * and write back into the result views. Invalid input stops a side with a dialog and leaves that
 * side's message empty, which suppresses the suggestion. Banner and interstitial ads are set up on
 * create, and back navigation shows a loaded interstitial before the screen closes.
 */
package com.quanetor.balancecheck.Calculator;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.LoanMath;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class LoanRefinanceActivity extends AppCompatActivity {
    /**
     * Input fields bound in onCreate; LoanCompareA reads the first four and LoanCompareB reads the
     * last three.
     */
    EditText loanAmountInput;
    EditText currentEmiInput;
    EditText remainingEmisInput;
    EditText prepaymentFeeInput;
    EditText processingFeeInput;
    EditText newInterestRateInput;
    EditText newTenureInput;
    /**
     * Result views written by the calculation methods and by onRestoreInstanceState, and cleared
     * by reset.
     */
    TextView emiAText;
    TextView emiBText;
    TextView prepaymentFeeBText;
    TextView processingFeeBText;
    TextView totalInterestAmountAText;
    TextView totalInterestAmountBText;
    TextView totalAText;
    TextView totalBText;
    TextView suggestionText;
    /**
     * Numeric state shared by the two sides: LoanCompareA sets loanAmount and prepaymentFee, which
     * LoanCompareB reads, and each side sets its own grand total (totalA, totalB) for
     * LoanRefinance to compare. Amounts are parsed with Float.parseFloat, so they carry float
     * precision before being widened to double.
     */
    double loanAmount = 0;
    double existingEmi = 0;
    double newEmi = 0;
    double newInterestRate = 0;
    double loanAmountB = 0;
    double prepaymentFee = 0;
    double processingFee = 0;
    double totalA = 0;
    double totalB = 0;
    long remainingEmis = 0;
    long newTenure = 0;
    /**
     * Share texts built at the end of a successful side; LoanRefinance treats an empty one as a
     * side that stopped early.
     */
    String smsMessageA;
    String smsMessageB;
    String emailBody;
    /**
     * Set up in loadPreferences to show no fraction digits when it is a DecimalFormat, so every
     * amount on screen is rounded to whole units.
     */
    NumberFormat numberFormat;
    private Toolbar toolbar;
    /**
     * Entry of the currency_array resource at the saved index, with a trailing space so it can be
     * put directly in front of formatted amounts.
     */
    String currencySymbol;
    String[] currencyArray;
    private String adType;
    /**
     * Formatted display strings; those shown in result views are saved in onSaveInstanceState and
     * put back on recreation.
     */
    String emiAValue;
    String totalAValue;
    String totalInterestAmountAValue;
    String prepaymentFeeValue;
    String processingFeeValue;
    String emiBValue;
    String totalBValue;
    String totalInterestAmountB;
    String suggestionValue;
    private LinearLayout adContainer;
    private BannerAdHelper adManager;
    /**
     * Grand total for side B including both fees. This value, not totalBValue (the new payments
     * alone), is what totalBText shows and what is saved under the "totalB" key.
     */
    String totalCostB;
    /**
     * Interstitial helper created by the last show*InterstitialAd call. It is typed as Object
     * because it holds one of two helper classes, so onBackPressed checks its type before casting.
     */
    private Object adObject;

    /**
     * Reads the currency index saved under "currency" (default 0) and prepares the number format.
     * onCreate calls it before any calculation, because both compare methods prefix currencySymbol
     * and format through numberFormat. If a step throws, the error is only logged, and any field
     * not yet set stays null.
     */
    private void loadPreferences() {
        try {
            SharedPreferences mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            mPrefs.getBoolean("full_version", false);
            int position = mPrefs.getInt("currency", 0);
            currencyArray = getResources().getStringArray(com.quanetor.balancecheck.R.array.currency_array);
            currencySymbol = currencyArray[position];
            currencySymbol += " ";
            mPrefs.getString("messageFooter", "");
            numberFormat = NumberFormat.getInstance();
            // NumberFormat.getInstance is not guaranteed to return a DecimalFormat, so the cast is
            // guarded; otherwise the default fraction digits apply.
            if(numberFormat instanceof DecimalFormat) {
                ((DecimalFormat)numberFormat).setMaximumFractionDigits(0);
            }
        } catch (Exception e) {
            Log.e("FP.LoanRefinance", "load shared Preferences failed :" + e.getMessage());
        }
    }

    /**
     * Validates side A in field order and stops at the first problem with a dialog. The amount and
     * EMI must be non-negative, remaining EMIs must be 0 to 1200, and the prepayment fee must be 0
     * to 100 percent. Fields are reset first, so a run that stops early leaves smsMessageA empty
     * and totalA at zero rather than holding old values.
     */
    public void LoanCompareA(View view) {
        try {
            smsMessageA = "";
            prepaymentFeeValue = "";
            remainingEmis = 0;
            totalA = 0;
            String loanAmountInputText = loanAmountInput.getText().toString();
            if (loanAmountInputText.length() == 0) {
                showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_empty_outstanding_loan_amount));
                return;
            }
            // A non-numeric entry throws NumberFormatException, which the outer catch only logs,
            // leaving smsMessageA empty.
            loanAmount = Float.parseFloat(loanAmountInputText);
            if (loanAmount < 0) {
                showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_outstanding_loan_amount));
                return;
            } else {
                emiAValue = currentEmiInput.getText().toString();
                if (emiAValue.length() == 0) {
                    showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_empty_existing_emi));
                    return;
                }
                existingEmi = Float.parseFloat(emiAValue);
                if (existingEmi < 0) {
                    showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_existing_emi_amount));
                    return;
                }
                String loanAmountValue = currencySymbol + numberFormat.format(loanAmount);
                String remainingEmisInputText = remainingEmisInput.getText().toString();
                if (remainingEmisInputText.length() == 0) {
                    showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_empty_existing_remaining_emi));
                    return;
                }
                // Integer.parseInt rejects decimals such as 12.5, so those entries also end in the
                // catch.
                remainingEmis = Integer.parseInt(remainingEmisInputText);
                if (remainingEmis < 0 || remainingEmis > 1200) {
                    showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_existing_remaining_emi));
                    return;
                } else {
                    prepaymentFeeValue = prepaymentFeeInput.getText().toString();
                    if (prepaymentFeeValue.length() == 0) {
                        showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_empty_prepayment_fee));
                        return;
                    }
                    double prepaymentFeePercent = Float.parseFloat(prepaymentFeeValue);
                    // prepaymentFee holds the percent only until the range check passes; the next
                    // step replaces it with an amount.
                    prepaymentFee = prepaymentFeePercent;
                    if (!(prepaymentFeePercent >= 0 && prepaymentFee <= 100)) {
                        showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_prepayment_fee));
                        return;
                    }
                    // Converts the percent to an amount against the outstanding loan: 2 percent of
                    // 500000 gives 10000. LoanCompareB adds this amount to side B's total, and
                    // side A's total never includes it.
                    prepaymentFee = (prepaymentFee * loanAmount) / 100;
                    emiAValue = currencySymbol + numberFormat.format(existingEmi);

                    // Side A's total is what remains to be paid. An EMI of 10000 over 60 remaining
                    // months gives 600000, and interest is that total minus the outstanding
                    // amount, here 100000. totalA takes this sum without any fees.
                    double totalCost = existingEmi * remainingEmis;
                    totalAValue = currencySymbol + numberFormat.format(totalCost);
                    double totalInterestAmount = totalCost - loanAmount;
                    totalInterestAmountAValue = currencySymbol + numberFormat.format(totalInterestAmount);
                    totalA = totalCost;
                    emiAText.setText(emiAValue);
                    totalInterestAmountAText.setText(totalInterestAmountAValue);
                    totalAText.setText(totalAValue);
                    // At this point prepaymentFeeValue is still the raw percent text as typed;
                    // LoanCompareB later overwrites it with a formatted amount.
                    smsMessageA = getResources().getString(com.quanetor.balancecheck.R.string.msg_sms_loan_refinance_a, loanAmountValue, emiAValue, remainingEmis, prepaymentFeeValue, emiAValue, totalInterestAmountAValue, totalAValue);
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("FP.LoanRefinance", "In the calculateEMI() Error:" + e.getMessage());
        }
    }

    /**
     * Validates side B (processing fee 0 to 100 percent, new rate 0 to 100, tenure 0 to 1200) and
     * prices the new loan. It never reads the loan amount field: loanAmountB and prepaymentFee
     * come from whatever LoanCompareA last stored. It must therefore run after A, and it does not
     * check whether A succeeded.
     */
    public void LoanCompareB(View view) {
        try {
            smsMessageB = "";
            processingFeeValue = "";
            prepaymentFeeValue = "";
            totalB = 0;
            loanAmountB = loanAmount;
            String loanAmountValue = currencySymbol + numberFormat.format(loanAmountB);
            newTenure = 0;
            processingFeeValue = processingFeeInput.getText().toString();
            if (processingFeeValue.length() == 0) {
                showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_empty_processing_fee));
                return;
            }
            double processingFeePercent = Float.parseFloat(processingFeeValue);
            processingFee = processingFeePercent;
            if (!(processingFeePercent >= 0 && processingFee <= 100)) {
                showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_processing_fee));
                return;
            }
            String newInterestRateInputText = newInterestRateInput.getText().toString();
            if (newInterestRateInputText.length() == 0) {
                showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_empty_interest_rate));
                return;
            }
            newInterestRate = Float.parseFloat(newInterestRateInputText);
            if (!(newInterestRate >= 0 && newInterestRate <= 100)) {
                showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_interest_rate));
                return;
            }
            String newTenureInputText = newTenureInput.getText().toString();
            if (newTenureInputText.length() == 0) {
                // An empty tenure field shows the range message, not a separate empty-field
                // message.
                showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_new_tenure));
                return;
            }
            newTenure = Integer.parseInt(newTenureInputText);
            // An out-of-range tenure skips this block and falls through to the range message after
            // it.
            if (newTenure >= 0 && newTenure <= 1200) {
                // Uses the same percent-to-amount conversion as side A's prepayment fee: 1 percent
                // of 500000 gives 5000.
                processingFee = (processingFee * loanAmountB) / 100;
                processingFeeValue = currencySymbol + numberFormat.format(processingFee);
                prepaymentFeeValue = currencySymbol + numberFormat.format(prepaymentFee);
                newEmi = 0;
                // The annual percent rate is divided by 1200 to get a monthly fraction, so 12
                // percent becomes 0.01. The loan is passed negated, and the returned value is
                // shown as the new monthly EMI.
                newEmi = LoanMath.calculatePayment(newInterestRate / 1200, newTenure, -loanAmountB, 0, 0);
                emiBValue = currencySymbol + numberFormat.format(newEmi);

                double totalCost = newEmi * newTenure;
                double totalInterestAmount = totalCost - loanAmountB;
                totalInterestAmountB = currencySymbol + numberFormat.format(totalInterestAmount);
                totalBValue = currencySymbol + numberFormat.format(totalCost);
                // totalInterestAmount plus loanAmountB equals totalCost, so totalB is the new
                // payments plus both fees. With a 9000 EMI over 60 months and the fees above, that
                // is 540000 + 10000 + 5000 = 555000.
                totalB = totalInterestAmount + loanAmountB + prepaymentFee + processingFee;
                totalCostB = currencySymbol + numberFormat.format(totalB);
                emiBText.setText(emiBValue);
                prepaymentFeeBText.setText(prepaymentFeeValue);
                processingFeeBText.setText(processingFeeValue);
                totalInterestAmountBText.setText(totalInterestAmountB);
                totalBText.setText(totalCostB);
                smsMessageB = getResources().getString(com.quanetor.balancecheck.R.string.msg_sms_loan_refinance_b, loanAmountValue, newTenure, newInterestRateInputText, emiBValue, prepaymentFeeValue, processingFeeValue, totalInterestAmountB, totalCostB);
                return;
            }
            showErrorMessage(getResources().getString(com.quanetor.balancecheck.R.string.msg_range_tenure));
        } catch (Exception e) {
            Log.e("FP.LoanRefinance", "In the calculateEMI() Error:" + e.getMessage());
        }
    }

    /**
     * Runs A before B because B reads loanAmount and prepaymentFee from A. If either side stopped
     * early, its message is still the "" set at its start and no suggestion is shown.
     */
    public void LoanRefinance(View view) {
        LoanCompareA(view);
        LoanCompareB(view);
        suggestionValue = "";
        if (smsMessageA.isEmpty() || smsMessageB.isEmpty()) {
            suggestionText.setText(suggestionValue);
            return;
        }
        // A lower refinanced total suggests switching and shows the saving: 600000 against 555000
        // gives 45000. Equal totals take the stay branch with a difference of zero.
        if (totalB < totalA) {
            double amountNeeded = totalA - totalB;
            suggestionValue = getResources().getString(com.quanetor.balancecheck.R.string.suggestion_switch_to, currencySymbol, numberFormat.format(amountNeeded));
            suggestionText.setTextColor(Color.GREEN);
        } else {
            double amountNeeded2 = totalB - totalA;
            suggestionValue = getResources().getString(com.quanetor.balancecheck.R.string.suggestion_stay_with, currencySymbol, numberFormat.format(amountNeeded2));
            suggestionText.setTextColor(Color.RED);
        }
        suggestionText.setText(suggestionValue);
        String messageBody = smsMessageA + "\n" + smsMessageB + "\n\n" + suggestionValue;
        String logMsg = "Email Message:" + emailBody;
    }

    /**
     * Sets adType, which onBackPressed reads, so this has to run during onCreate before any back
     * press. It also starts loading the first interstitial.
     */
    private void setupAds() {
        adContainer = findViewById(com.quanetor.balancecheck.R.id.hscrollContainer);
        adManager = new BannerAdHelper();
        adType = PrefUtil.getString(PrefKeys.adTypeKey, "0");
        // ad type "0" uses the primary ad network, any other value the alternate one
        if (adType.equals("0")) {
            adManager.showBanner(this, adContainer);
            showInterstitialAd();
        } else {
            adManager.showAltBanner(this, adContainer);
            showAlternateInterstitialAd();
        }
    }

    /**
     * Creates a fresh helper on every call and keeps it in adObject, so onBackPressed can show it
     * once it has loaded. Closing the ad requests a new one and finishes the activity, so the
     * close completes the back navigation.
     */
    public void showInterstitialAd() {
        adObject = new InterstitialAdHelper();
        InterstitialAdHelper interstitialAd = (InterstitialAdHelper) adObject;
        interstitialAd.setListener(new InterstitialAdHelper.InterstitialListener() {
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
                showInterstitialAd(); // Reload interstitial ad
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        interstitialAd.loadAd(this);
    }

    /**
     * Alternate-network counterpart of showInterstitialAd, with the same request-again-then-finish
     * behaviour on close.
     */
    public void showAlternateInterstitialAd() {
        adObject = new AltInterstitialAd();
        AltInterstitialAd altInterstitialAd = (AltInterstitialAd) adObject;
        altInterstitialAd.setListener(new AltInterstitialAd.AltInterstitialListener() {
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
                showAlternateInterstitialAd(); // Reload interstitial ad
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        altInterstitialAd.loadAd(this);
    }

    /**
     * Both compare methods use this to report the first invalid field in a dialog.
     */
    public void showErrorMessage(String message) {
        new MessageDialog(this, message).show();
    }

    /**
     * If the interstitial matching adType is loaded, it is shown and the method returns, leaving
     * the ad's close callback to finish the screen. If that ad has not loaded, finish() is called
     * and the default back handling still runs afterwards. If adObject is not of the expected
     * type, only the default handling runs.
     */
    @Override
    public void onBackPressed() {
        if (adType.equals("0")) {
            if (adObject instanceof InterstitialAdHelper) {
                InterstitialAdHelper interstitialAd = (InterstitialAdHelper) adObject;
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    finish();
                }
            }
        } else {
            if (adObject instanceof AltInterstitialAd) {
                AltInterstitialAd altInterstitialAd = (AltInterstitialAd) adObject;
                if (altInterstitialAd.isAdLoaded()) {
                    altInterstitialAd.showAd(this);
                    return;
                } else {
                    finish();
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * loadPreferences must run before any compare method, and the result views must be bound
     * before onRestoreInstanceState writes to them. The bundle strings read here only fill fields;
     * onRestoreInstanceState fills the views, and the framework calls it after onStart when saved
     * state exists.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quanetor.balancecheck.R.layout.cal_activity_loan_refinance);
        toolbar = findViewById(com.quanetor.balancecheck.R.id.toolbar);
        toolbar.setTitle("Loan Refinance Calculator");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadPreferences();
        loanAmountInput = findViewById(com.quanetor.balancecheck.R.id.editTextOutstandingLoanAmount);
        currentEmiInput = findViewById(com.quanetor.balancecheck.R.id.editTextCurrentEMI);
        remainingEmisInput = findViewById(com.quanetor.balancecheck.R.id.editTextNoOfEMIsRemaining);
        prepaymentFeeInput = findViewById(com.quanetor.balancecheck.R.id.editTextPrepaymentFee);
        processingFeeInput = findViewById(com.quanetor.balancecheck.R.id.editTextProcessingFee);
        newInterestRateInput = findViewById(com.quanetor.balancecheck.R.id.editTextNewInterestRate);
        newTenureInput = findViewById(com.quanetor.balancecheck.R.id.editTextNewTenure);
        emiAText = findViewById(com.quanetor.balancecheck.R.id.textViewEMIA);
        emiBText = findViewById(com.quanetor.balancecheck.R.id.textViewEMIB);
        prepaymentFeeBText = findViewById(com.quanetor.balancecheck.R.id.textViewPrepaymentFeeB);
        processingFeeBText = findViewById(com.quanetor.balancecheck.R.id.textViewProcessingFeeB);
        totalInterestAmountAText = findViewById(com.quanetor.balancecheck.R.id.textViewTotalInterestAmountA);
        totalInterestAmountBText = findViewById(com.quanetor.balancecheck.R.id.textViewTotalInterestAmountB);
        totalAText = findViewById(com.quanetor.balancecheck.R.id.textViewTotalA);
        totalBText = findViewById(com.quanetor.balancecheck.R.id.textViewTotalB);
        suggestionText = findViewById(com.quanetor.balancecheck.R.id.textViewSuggestion);
        if (savedInstanceState != null) {
            emiAValue = savedInstanceState.getString("EMIA");
            totalAValue = savedInstanceState.getString("totalA");
            totalInterestAmountAValue = savedInstanceState.getString("totalInterestAmountA");
            prepaymentFeeValue = savedInstanceState.getString("prepaymentFee");
            processingFeeValue = savedInstanceState.getString("processingFee");
            emiBValue = savedInstanceState.getString("EMIB");
            totalCostB = savedInstanceState.getString("totalB");
            totalInterestAmountB = savedInstanceState.getString("totalInterestAmountB");
            suggestionValue = savedInstanceState.getString("suggestion");
        }
        setupAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed(); // Handle back button
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores display strings only. Numeric fields such as totalA and the share messages start
     * over at their defaults after recreation and stay that way until the next calculation.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        emiAValue = savedInstanceState.getString("EMIA");
        totalAValue = savedInstanceState.getString("totalA");
        totalInterestAmountAValue = savedInstanceState.getString("totalInterestAmountA");
        prepaymentFeeValue = savedInstanceState.getString("prepaymentFee");
        processingFeeValue = savedInstanceState.getString("processingFee");
        emiBValue = savedInstanceState.getString("EMIB");
        totalCostB = savedInstanceState.getString("totalB");
        totalInterestAmountB = savedInstanceState.getString("totalInterestAmountB");
        suggestionValue = savedInstanceState.getString("suggestion");
        emiAText.setText(emiAValue);
        totalAText.setText(totalAValue);
        totalInterestAmountAText.setText(totalInterestAmountAValue);
        prepaymentFeeBText.setText(prepaymentFeeValue);
        processingFeeBText.setText(processingFeeValue);
        emiBText.setText(emiBValue);
        totalBText.setText(totalCostB);
        totalInterestAmountBText.setText(totalInterestAmountB);
        suggestionText.setText(suggestionValue);
    }

    /**
     * Keys must match the ones read in onCreate and onRestoreInstanceState; a field that was never
     * computed is stored as null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("EMIA", emiAValue);
        savedInstanceState.putString("totalA", totalAValue);
        savedInstanceState.putString("totalInterestAmountA", totalInterestAmountAValue);
        savedInstanceState.putString("prepaymentFee", prepaymentFeeValue);
        savedInstanceState.putString("processingFee", processingFeeValue);
        savedInstanceState.putString("EMIB", emiBValue);
        savedInstanceState.putString("totalB", totalCostB);
        savedInstanceState.putString("totalInterestAmountB", totalInterestAmountB);
        savedInstanceState.putString("suggestion", suggestionValue);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Clears only the views. Numeric fields and the cached display strings keep their values, so a
     * save before the next calculation stores the old results.
     */
    public void reset(View view) {
        loanAmountInput.setText("");
        currentEmiInput.setText("");
        remainingEmisInput.setText("");
        prepaymentFeeInput.setText("");
        processingFeeInput.setText("");
        newInterestRateInput.setText("");
        newTenureInput.setText("");
        emiAText.setText("");
        emiBText.setText("");
        prepaymentFeeBText.setText("");
        processingFeeBText.setText("");
        totalInterestAmountAText.setText("");
        totalInterestAmountBText.setText("");
        totalAText.setText("");
        totalBText.setText("");
        suggestionText.setText("");
    }
}
