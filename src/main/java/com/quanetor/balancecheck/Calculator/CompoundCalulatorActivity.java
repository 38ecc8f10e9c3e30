/*
 * Runs a compound-interest screen: it reads a principal, a tenure in months and an annual interest
 * rate, takes a compounding choice from a spinner, and shows the total interest and maturity value
 * that LoanMath.compoundMaturity returns. onCreate binds the views, then loadSettings fills the
 * currency symbol, the default or last-used inputs and the number formatter that Calculate relies
 * on. Calculate validates the inputs, formats the results, may persist the inputs, and stores a
 * text report in investmentDetails. ShowDetails forwards that report to InvestmentDetailsActivity
 * only when it holds one. The two result strings and the report survive activity recreation
 * through the saved-state bundle.
 */
package com.quanetor.balancecheck.Calculator;

import android.annotation.SuppressLint;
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

import unnamed.BannerAdHelper;
import unnamed.LoanMath;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class CompoundCalulatorActivity extends AppCompatActivity {
    String currencySymbol;
    String[] currencyArray;
    ImageView detailsButton;
    TextView maturityValueView;
    String maturityAmount;
    TextView totalInterestView;
    EditText interestRateInput;
    Spinner compoundingSpinner;
    boolean reloadLastValues;
    EditText principalInput;
    String totalInterest;
    /**
     * Holds "" before any calculation and "0" after Reset; ShowDetails treats both values as "no
     * report yet".
     */
    String investmentDetails;
    EditText tenureInput;
    /**
     * Passed to compoundMaturity as the compounding period and indexed by the spinner's selected
     * position, so the spinner can have at most four entries; position 1, the default set in
     * onCreate and Reset, maps to 3.
     */
    int[] compoundingPeriods = {1, 3, 6, 12};
    NumberFormat numberFormat;
    private LinearLayout adContainer;
    private BannerAdHelper adHelper;
    private String adMode;
    private Toolbar toolbar;

    /**
     * Writes the raw input strings under the keys that loadSettings reads back when
     * reloadLastValues is set. apply() commits asynchronously, and any failure is only logged.
     */
    private void savePreferences() {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            editor.putString("PrincipalAmount", principalInput.getText().toString());
            editor.putString("TenureMonths", tenureInput.getText().toString());
            editor.putString("InterestRate", interestRateInput.getText().toString());
            editor.apply();
        } catch (Exception e) {
            Log.e("FP.FD", "Failed save the settings." + e.getMessage());
        }
    }

    /**
     * Fills the tenure and rate fields with their stored defaults first. When reloadLastValues is
     * set, the last saved principal, tenure and rate then overwrite those defaults, so the
     * last-used values win over the defaults.
     */
    private void loadSettings() {
        try {
            SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            pref.getBoolean("full_version", false);
            int currencyIndex = pref.getInt("currency", 0);
            this.currencyArray = getResources().getStringArray(R.array.currency_array);
            // The trailing space separates the symbol from the formatted number that Calculate
            // appends to it.
            this.currencySymbol = this.currencyArray[currencyIndex] + " ";
            pref.getString("messageFooter", "");
            this.tenureInput.setText(pref.getString("defaultTenureMonths", ""));
            this.interestRateInput.setText(pref.getString("defaultInterestRate", ""));
            this.reloadLastValues = pref.getBoolean("reloadLastValues", false);
            if (this.reloadLastValues) {
                this.principalInput.setText(pref.getString("PrincipalAmount", ""));
                this.tenureInput.setText(pref.getString("TenureMonths", ""));
                this.interestRateInput.setText(pref.getString("InterestRate", ""));
            }
            // Zero fraction digits makes every displayed result a whole number; for example,
            // 1050.6 is shown as 1051, with grouping that follows the default locale.
            this.numberFormat = NumberFormat.getInstance();
            if (this.numberFormat instanceof DecimalFormat) {
                this.numberFormat.setMaximumFractionDigits(0);
            }
        } catch (Exception e) {
            Log.e("FP.FD", "Fail to load setting. Error:" + e.getMessage());
        }
    }

    /**
     * Chooses the banner variant from the stored ad-type preference: "0", which is also the
     * default, selects the primary ad, and any other value selects the secondary one.
     */
    private void setupAdBanner() {
        this.adContainer = findViewById(R.id.hscrollContainer);
        this.adHelper = new BannerAdHelper();
        this.adMode = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
        if (this.adMode.equals("0")) {
            this.adHelper.showPrimaryAd(this, this.adContainer);
        } else {
            this.adHelper.showSecondaryAd(this, this.adContainer);
        }
    }

    /**
     * Checks principal, tenure and rate in that order and returns at the first empty or
     * out-of-range field with a dialog. Text that does not parse as a number throws, and the catch
     * below only logs it, so no dialog is shown in that case.
     */
    public void Calculate(View v) {
        try {
            // Clearing the report first means a run that stops at validation leaves ShowDetails
            // with nothing to open, even though the result views still show the previous values.
            this.investmentDetails = "";
            String strPrincipalAmount = this.principalInput.getText().toString();
            if (strPrincipalAmount.length() <= 0) {
                showMessage(getResources().getString(R.string.msg_empty_principal_amount));
                return;
            }
            float principalAmount = Float.parseFloat(strPrincipalAmount);
            if (principalAmount <= 0.0f) {
                showMessage(getResources().getString(R.string.msg_range_principal_amount));
                return;
            }
            String strTenureMonths = this.tenureInput.getText().toString();
            if (strTenureMonths.length() <= 0) {
                showMessage(getResources().getString(R.string.msg_empty_tenure_in_month));
                return;
            }
            int tenureMonths = Integer.parseInt(strTenureMonths);
            // A tenure of 0 months passes, because the accepted range is 0 to 1200 inclusive.
            if (tenureMonths < 0 || tenureMonths > 1200) {
                showMessage(getResources().getString(R.string.msg_range_tenure_in_months));
                return;
            }
            String strInterestRate = this.interestRateInput.getText().toString();
            if (strInterestRate.length() <= 0) {
                showMessage(getResources().getString(R.string.msg_empty_interest_rate));
                return;
            }
            float interestRate = Float.parseFloat(strInterestRate);
            // The rate must lie between 0 and 100 inclusive, so 0% is accepted.
            if (interestRate < 0.0f || interestRate > 100.0f) {
                showMessage(getResources().getString(R.string.msg_range_interest_rate));
                return;
            }
            int compoundingPeriod = this.compoundingPeriods[this.compoundingSpinner.getSelectedItemPosition()];
            double maturityAmount = LoanMath.compoundMaturity(principalAmount, tenureMonths, interestRate, compoundingPeriod);
            // Total interest is maturity minus principal. Both this value and the maturity value
            // are prefixed with the currency symbol and rounded to whole units by numberFormat.
            this.totalInterest = this.currencySymbol + this.numberFormat.format(maturityAmount - principalAmount);
            this.totalInterestView.setText(this.totalInterest);
            this.maturityAmount = this.currencySymbol + this.numberFormat.format(maturityAmount);
            this.maturityValueView.setText(this.maturityAmount);
            getResources().getString(R.string.msg_txt_fd, new Object[]{this.currencySymbol + strPrincipalAmount, strTenureMonths, strInterestRate, this.totalInterest, this.maturityAmount});
            // Inputs are persisted only when the reload setting is on, because loadSettings only
            // reads them back in that case.
            if (this.reloadLastValues) {
                savePreferences();
            }
            String currencyPrincipal = this.currencySymbol + strPrincipalAmount;
            ReportFormatter.buildDepositSummary(currencyPrincipal, strTenureMonths, strInterestRate, this.totalInterest, this.maturityAmount);
            // The report is built from the parsed numbers rather than the formatted strings.
            // Enabling the details button comes after it, so the button is only enabled once a
            // report exists.
            this.investmentDetails = ReportFormatter.fixedDepositReport(principalAmount, tenureMonths, interestRate, compoundingPeriod, (maturityAmount - principalAmount), maturityAmount);
            this.detailsButton.setEnabled(true);
        } catch (Exception e) {
            Log.e("FP.FD", "Failed to calculate. Error:" + e.getMessage());
        }
    }

    /**
     * Clears every input and result and puts the spinner back at position 1, matching onCreate.
     * Setting "0" marks the report as absent for ShowDetails.
     */
    public void Reset(View v) {
        this.principalInput.setText("");
        this.tenureInput.setText("");
        this.interestRateInput.setText("");
        this.compoundingSpinner.setSelection(1);
        this.totalInterestView.setText("");
        this.maturityValueView.setText("");
        this.investmentDetails = "0";
    }

    /**
     * Passes the stored report to InvestmentDetailsActivity as a string extra. A toast is shown
     * instead when Calculate has not produced a report or Reset has cleared it.
     */
    public void ShowDetails(View v) {
        Log.e("getsInvestmentDetails", String.valueOf(this.investmentDetails.length()));
        if (this.investmentDetails.length() == 0 || this.investmentDetails.equals("0")) {
            Toast.makeText(this, "Please enter details", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, InvestmentDetailsActivity.class);
        intent.putExtra("sample.investmentcalculator.investmentdetail", this.investmentDetails);
        startActivity(intent);
    }

    public void showMessage(String message) {
        new MessageDialog(this, message).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The default spinner selection is set before loadSettings. After recreation, the result views
     * are refilled later, in onRestoreInstanceState.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_compound);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("Compound Interest");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.principalInput = findViewById(R.id.editTextPrincipalAmount);
        this.tenureInput = findViewById(R.id.editTextTenureMonths);
        this.interestRateInput = findViewById(R.id.editTextInterestRate);
        this.detailsButton = findViewById(R.id.buttonDetails);
        this.totalInterestView = findViewById(R.id.textViewTotalInterestAmount);
        this.maturityValueView = findViewById(R.id.textViewMaturityValueAmount);
        this.compoundingSpinner = findViewById(R.id.spinnerCompounding);
        this.compoundingSpinner.setSelection(1);
        loadSettings();
        // On recreation, the restored strings are kept, and the early return stops the ""
        // assignment below from overwriting the restored details; the banner is set up first. The
        // views themselves are filled in onRestoreInstanceState.
        if (savedInstanceState != null) {
            this.totalInterest = savedInstanceState.getString("TotalInterest");
            this.maturityAmount = savedInstanceState.getString("MaturityAmount");
            this.investmentDetails = savedInstanceState.getString("InvestmentDetails");
            setupAdBanner();
            return;
        }
        this.investmentDetails = "";
        setupAdBanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled like the back button, and every other menu item goes
        // to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Runs after onCreate when a saved bundle exists and puts the restored result strings back
     * into their views, using the same keys that onSaveInstanceState writes.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.totalInterest = savedInstanceState.getString("TotalInterest");
        this.maturityAmount = savedInstanceState.getString("MaturityAmount");
        this.investmentDetails = savedInstanceState.getString("InvestmentDetails");
        this.totalInterestView.setText(this.totalInterest);
        this.maturityValueView.setText(this.maturityAmount);
    }

    /**
     * Saves the two formatted results and the report so that onCreate and onRestoreInstanceState
     * can restore them under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("TotalInterest", this.totalInterest);
        outState.putString("MaturityAmount", this.maturityAmount);
        outState.putString("InvestmentDetails", this.investmentDetails);
        super.onSaveInstanceState(outState);
    }
}
