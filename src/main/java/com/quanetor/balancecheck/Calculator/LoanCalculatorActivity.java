/*
 * Runs a loan calculator screen that solves for whichever of loan amount, tenure in months, annual
 * interest rate or monthly instalment the radio buttons mark as unknown. onCreate binds the views
 * and seeds the start month and year from today. loadPreferences then overwrites those values and
 * the inputs with stored ones, and builds the number format that Calculate needs. Calculate checks
 * the visible inputs, asks LoanMath for the missing value and fills the result views. It keeps the
 * result strings in fields so they survive recreation, and builds the schedule text that
 * generateSchedule passes to ScheduleActivity. A stored mode flag picks which banner and
 * interstitial ads load, and onBackPressed may show the interstitial before closing.
 */
package com.quanetor.balancecheck.Calculator;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

import unnamed.PrefUtil;
import unnamed.LoanMath;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.InterstitialAdHelper;
import unnamed.BannerAdHelper;
import unnamed.AltInterstitialAd;

/**
 * Holds one calculation's inputs and results in fields, so the listeners, lifecycle callbacks and
 * Calculate all read and write the same state.
 */
public class LoanCalculatorActivity extends AppCompatActivity {
    /**
     * ads
     */
    private String mode;
    /**
     * Current interstitial, either an InterstitialAdHelper or an AltInterstitialAd depending on
     * mode; replaced with a fresh instance each time an ad closes.
     */
    private Object adObject;
    private LinearLayout adContainer;
    private BannerAdHelper adHelper;
    private Toolbar toolbar;
    EditText loanAmountInput, tenureInput, interestRateInput, emiInput;
    TextView parameterValue1View, parameterName1View, parameterValue2View, parameterName2View, totalInterestView, totalPaidView;
    ImageView scheduleButton;
    TextView paymentAmountLabel, interestRateLabel, loanTermLabel, loanAmountLabel;
    TextView selectDateView;
    String totalPaidAmount;
    String totalInterestAmount;
    String parameterName1;
    String parameterName2;
    /**
     * Primary result text and its label for the chosen mode; the second pair is only filled in
     * tenure mode, where it carries the instalment recalculated for the rounded tenure.
     */
    String parameterValue1;
    String parameterValue2;
    String[] currencyArray;
    /**
     * Symbol from currency_array plus a trailing space, prefixed to every formatted money amount.
     */
    String currencySymbol;
    /**
     * Schedule text built at the end of a successful Calculate; it is not saved in the instance
     * state, so after recreation it is null until Calculate runs again.
     */
    String scheduleData;
    /**
     * Stored flag; when true, Calculate writes the current inputs back to preferences so they
     * reappear next time.
     */
    boolean reloadLastValues;
    double interestRate = 0;
    double loanAmount = 0;
    double emiAmount = 0;
    /**
     * Whole months; Calculate resets it to zero on entry and either parses it from input or, in
     * tenure mode, takes it from LoanMath.
     */
    long tenureMonths = 0;
    int fyStartMonth = 3;
    Calendar calendar;
    /**
     * Zero-based month as used by Calendar and DatePicker; startDay only seeds the picker and is
     * not persisted.
     */
    int startYear, startMonth, startDay;
    NumberFormat numberFormat;
    /**
     * Defaults to solving for the instalment; the radio handler changes it and may set it to null
     * for an unknown button id.
     */
    CalculationMode calculationMode = CalculationMode.LOAN_EMI;

    /**
     * Receives the picker's choice and shows it as month/year; the new value is only persisted on
     * the next Calculate with reloadLastValues set.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;
            // monthOfYear is zero-based, so one is added for display, e.g. 0 is shown as month 1.
            Toast.makeText(getBaseContext(), "You have selected start Year: " + startYear + " and Month :" + (startMonth + 1),
                    Toast.LENGTH_SHORT).show();
            updateSelectedDate();
        }
    };

    /**
     * Stores the raw input text, not parsed numbers, under the same keys loadPreferences reads,
     * plus the start month and year. Any exception is swallowed, so a failure leaves earlier saved
     * values in place.
     */
    private void savePreferences() {
        // We need an Editor object to make preference changes.
        try {
            SharedPreferences settings = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // The instalment field is not saved, so its value is never restored.
            editor.putString("defaultLoanAmount", this.loanAmountInput.getText().toString());
            editor.putString("defaultTenure", this.tenureInput.getText().toString());
            editor.putString("defaultInterestRate", this.interestRateInput.getText().toString());
            editor.putInt("startmonth", startMonth);
            editor.putInt("startyear", startYear);

            // Commit the edits!
            editor.apply();

        } catch (Exception e) {
            // saving preferences failed; ignored
        }
    }

    /**
     * Reads from the same package-named preferences file that savePreferences writes. Each stored
     * start month and year falls back to the value already in the field, which onCreate sets from
     * today's date before calling this.
     */
    private void loadPreferences() {
        try {
            // Restore preferences
            SharedPreferences settings = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
            boolean silent = settings.getBoolean("full_version", false);
            int currencyIndex = settings.getInt("currency", 0);
            currencyArray = getResources().getStringArray(R.array.currency_array);
            // The stored currency index must be inside currency_array. An index out of range
            // throws and skips the rest of this method, including the setup of numberFormat.
            currencySymbol = currencyArray[currencyIndex] + " ";
            String messageFooter = settings.getString("messageFooter", "");
            // Passed unchanged to the schedule builder in Calculate; defaults to 3 when never
            // stored.
            fyStartMonth = settings.getInt("fystartmonth", 3);

            // Last saved inputs are restored whether or not reloadLastValues is set.
            this.loanAmountInput.setText(settings.getString("defaultLoanAmount", ""));
            this.tenureInput.setText(settings.getString("defaultTenure", ""));
            this.interestRateInput.setText(settings.getString("defaultInterestRate", ""));
            reloadLastValues = settings.getBoolean("reloadLastValues", false);
            startMonth = settings.getInt("startmonth", startMonth);
            startYear = settings.getInt("startyear", startYear);
            // numberFormat is created only here, and Calculate formats every amount with it. If
            // anything earlier in this try throws, numberFormat stays null and every later
            // Calculate fails silently.
            // With zero fraction digits, amounts are rounded to whole units, e.g. 1234.56 shows as
            // 1,235 in an English locale.
            numberFormat = NumberFormat.getInstance();
            if (numberFormat instanceof DecimalFormat) {
                ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
            }
            if (reloadLastValues) {
                this.loanAmountInput.setText(settings.getString("defaultLoanAmount", ""));
            }

        } catch (Exception e) {
            // loading preferences failed; ignored
        }
    }

    /**
     * Calls setDisplayHomeAsUpEnabled on the support action bar right after setSupportActionBar,
     * which is what makes getSupportActionBar non-null here.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_loan);

        // Find the toolbar view inside the activity layout
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Loan EMI Calculator");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Assign input fields
        loanAmountInput = findViewById(R.id.editTextLoanAmt);
        tenureInput = findViewById(R.id.editTextLoanTermMonths);
        interestRateInput = findViewById(R.id.editTextInterestRate);
        emiInput = findViewById(R.id.editTextPaymentAmount);

        // Assign output fields
        parameterValue1View = findViewById(R.id.textViewParameterValue1);
        parameterName1View = findViewById(R.id.textViewParameterName1);
        parameterValue2View = findViewById(R.id.textViewParameterValue2);
        parameterName2View = findViewById(R.id.textViewParameterName2);
        totalInterestView = findViewById(R.id.textViewTotalInterestAmount);
        totalPaidView = findViewById(R.id.textViewTotalPaidAmount);
        // The schedule button starts disabled and is only enabled by a successful Calculate, so
        // generateSchedule is not reached before scheduleData exists.
        scheduleButton = findViewById(R.id.buttonSchedule);
        scheduleButton.setEnabled(false);
        paymentAmountLabel = findViewById(R.id.textViewPaymentAmount);
        interestRateLabel = findViewById(R.id.textViewInterestRate);
        loanTermLabel = findViewById(R.id.textViewLoanTerm);
        loanAmountLabel = findViewById(R.id.textViewLoanAmount);
        selectDateView = findViewById(R.id.textViewSelectDate);

        // Today's year, month and day act as defaults; loadPreferences runs next and may replace
        // the month and year with stored ones before updateSelectedDate shows them.
        calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        loadPreferences();
        updateSelectedDate();
        // Restore the state when the screen is restored (for example, after
        // screen rotation)
        if(savedInstanceState!= null) {
            this.totalPaidAmount = savedInstanceState.getString("totalPaidAmount");
            this.totalInterestAmount = savedInstanceState.getString("totalInterestAmount");
            this.parameterValue1 = savedInstanceState.getString("parameterValue1");
            this.parameterValue2 = savedInstanceState.getString("parameterValue2");
            this.parameterName1  = savedInstanceState.getString("parameterName1");
            this.parameterName2  = savedInstanceState.getString("parameterName2");
        }

        // Ad setup runs last so all views, including the ad container, already exist.
        initBannerAd();
    }

    /**
     * Loads the banner into the scroll container and starts loading the first interstitial of the
     * matching kind, so onBackPressed has an ad object to check.
     */
    private void initBannerAd() {
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        mode = PrefUtil.getString(PrefKeys.AD_MODE, "0");
        if (mode.equals("0")) {
            adHelper.loadBannerAd(this, adContainer);
            showInterstitialAd();
        } else {
            adHelper.loadAltBannerAd(this, adContainer);
            showAltInterstitialAd();
        }
    }

    /**
     * Click handler for the calculate button. Any parse error, such as "abc" in a number field or
     * "12.5" in the tenure field, throws and is swallowed by the outer catch, so the result views
     * stay as they were. Each failed validation shows a message dialog and returns before anything
     * is computed.
     */
    public void Calculate(View view) {
        String loanAmountString = "";
        String tenureString = "";
        String interestRateString = "";
        String emiString = "";

        try {
            // Result strings are cleared first so an early return leaves no stale values for
            // onSaveInstanceState.
            this.parameterValue1 = "";
            this.parameterValue2 = "";
            this.parameterName1 = "";
            this.parameterName2 = "";
            this.tenureMonths = 0;
            // Each input is read only when it is not the value being solved for. If
            // calculationMode is null, all four inputs are required and no solving branch below
            // runs.
            if (this.calculationMode != CalculationMode.LOAN_AMOUNT) {
                loanAmountString = this.loanAmountInput.getText().toString();
                if (loanAmountString.length() == 0) {
                    showErrorDialog(getResources().getString(R.string.msg_empty_loan_amount));
                    return;
                }
                // get loan amount
                this.loanAmount = Float.parseFloat(loanAmountString);
                if (this.loanAmount < 0) {
                    showErrorDialog(getResources().getString(R.string.msg_range_less_loan_amount));
                    return;
                }
                // The same variable now holds the formatted amount with currency, which is what
                // the summary and message text use.
                loanAmountString = this.currencySymbol + numberFormat.format(this.loanAmount);
            }

            if (this.calculationMode != CalculationMode.LOAN_TENURE) {
                tenureString = this.tenureInput.getText().toString();
                if (tenureString.length() == 0) {
                    showErrorDialog(getResources().getString(R.string.msg_empty_tenure));
                    return;
                }
                this.tenureMonths = Integer.parseInt(tenureString);
                // Accepts 0 to 1200 months; negative or larger values are rejected.
                if (this.tenureMonths < 0 || this.tenureMonths > 1200) {
                    showErrorDialog(getResources().getString(R.string.msg_range_tenure));
                    return;
                }
            }

            if (this.calculationMode != CalculationMode.LOAN_INTEREST_RATE) {
                interestRateString = this.interestRateInput.getText().toString();
                if (interestRateString.length() == 0) {
                    showErrorDialog(getResources().getString(R.string.msg_empty_interest_rate));
                    return;
                }

                // get interestRate
                this.interestRate = Float.parseFloat(interestRateString);
                // The rate is an annual percentage limited to 0 through 100 inclusive.
                if (this.interestRate < 0 || this.interestRate > 100) {
                    showErrorDialog(getResources().getString(R.string.msg_range_interest_rate));
                    return;
                }
            }

            if (this.calculationMode != CalculationMode.LOAN_EMI) {
                emiString = this.emiInput.getText().toString();
                if (emiString.length() == 0) {
                    showErrorDialog(getResources().getString(R.string.msg_empty_emi_amount));
                    return;
                }
                // get EMI
                this.emiAmount = Float.parseFloat(emiString);
                if (this.emiAmount < 0) {
                    showErrorDialog(getResources().getString(R.string.msg_range_emi_amount));
                    return;
                }
                emiString = this.currencySymbol + numberFormat.format(this.emiAmount);
            }
            double presentValue;
            double futureValue;

            // The annual percentage is divided by 1200 to give a monthly fraction, e.g. 12 becomes
            // 0.01. The loan goes in as a negative present value with zero future value.
            if (this.calculationMode == CalculationMode.LOAN_EMI) {
                presentValue = -1 * this.loanAmount;
                futureValue = 0.00f;
                this.emiAmount = LoanMath.calculatePayment(interestRate / 1200, this.tenureMonths, presentValue, futureValue, 0);
                emiString = this.currencySymbol + numberFormat.format(this.emiAmount);
                this.parameterValue1 = emiString;
                this.parameterName1 =  getResources().getString(R.string.emi);
                parameterValue1View.setText(emiString);
                parameterName1View.setText(getResources().getString(R.string.emi));
            }
            // Tenure mode first gets the month count for the entered instalment, then recalculates
            // the instalment for that whole number of months and shows it as the second result.
            // The totals below use the recalculated instalment.
            if (this.calculationMode == CalculationMode.LOAN_TENURE) {
                long numberOfMonths = LoanMath.calculateTenure(this.loanAmount, this.interestRate, this.emiAmount);
                this.tenureMonths = numberOfMonths;
                // Formatted without currency and with grouping, e.g. 1200 months shows as 1,200.
                tenureString = numberFormat.format(numberOfMonths);
                this.parameterValue1 = tenureString;
                this.parameterName1 = getResources().getString(R.string.tenure_in_months);
                parameterValue1View.setText(tenureString);
                parameterName1View.setText(getResources().getString(R.string.tenure_in_months));

                presentValue = -1 * this.loanAmount;
                futureValue = 0.00f;
                this.emiAmount = LoanMath.calculatePayment(interestRate / 1200, this.tenureMonths, presentValue, futureValue, 0);
                emiString = this.currencySymbol + numberFormat.format(this.emiAmount);
                this.parameterValue2 = emiString;
                this.parameterName2 = getResources().getString(R.string.modified_emi);
                parameterValue2View.setText(emiString);
                parameterName2View.setText(getResources().getString(R.string.modified_emi));
            }
            if (this.calculationMode == CalculationMode.LOAN_AMOUNT) {
                // In this mode loanAmount is produced, not read, so the total interest below is
                // computed against this result.
                this.loanAmount = 0;
                this.loanAmount = LoanMath.calculateLoanAmount(this.tenureMonths, this.interestRate, this.emiAmount);
                loanAmountString = this.currencySymbol + numberFormat.format(this.loanAmount);
                this.parameterValue1 = loanAmountString ;
                this.parameterName1 = getResources().getString(R.string.loan_amount);
                parameterValue1View.setText(loanAmountString);
                parameterName1View.setText(getResources().getString(R.string.loan_amount));
            }
            if (this.calculationMode == CalculationMode.LOAN_INTEREST_RATE) {
                this.interestRate = 0;
                this.interestRate = LoanMath.calculateInterestRate(this.loanAmount, this.tenureMonths, this.emiAmount);
                // Shows at most two decimals and drops trailing zeros, e.g. 8.5 shows as 8.5 and
                // 12.0 as 12.
                DecimalFormat df = new DecimalFormat("###.##");
                interestRateString = df.format(this.interestRate);
                this.parameterValue1 = interestRateString ;
                this.parameterName1 = getResources().getString(R.string.interest_rate);
                parameterValue1View.setText(interestRateString);
                parameterName1View.setText(getResources().getString(R.string.interest_rate));
            }
            // Totals are instalment times months, and interest is that total minus the principal,
            // e.g. 1000 over 12 months on 11000 gives 12000 paid and 1000 interest.
            double totalPaid = this.emiAmount * this.tenureMonths;
            this.totalPaidAmount = this.currencySymbol + numberFormat.format(totalPaid);
            totalPaidView.setText(this.totalPaidAmount);
            this.totalInterestAmount = this.currencySymbol + numberFormat.format(totalPaid - this.loanAmount);
            totalInterestView.setText(this.totalInterestAmount);
            getResources().getString(R.string.msg_txt_loan, loanAmountString, this.tenureMonths, interestRateString, emiString, this.totalInterestAmount, this.totalPaidAmount);
            // Enabled only after every result has been computed without an exception.
            scheduleButton.setEnabled(true);

            if (this.reloadLastValues) {
                this.savePreferences();
            }
            LoanEmailBuilder.summaryTable(loanAmountString, this.tenureMonths, interestRateString, emiString, this.totalInterestAmount, this.totalPaidAmount );
            // Uses the current start month and year, so changing the date after calculating
            // affects the schedule only after Calculate runs again.
            this.scheduleData = LoanEmailBuilder.scheduleTable(this.loanAmount, this.tenureMonths, this.interestRate, this.emiAmount, startMonth, startYear, fyStartMonth, "");
        } catch (Exception ex) {
            // calculation failed; ignored
        }
    }

    /**
     * Saves only the displayed result strings; inputs are left to the EditText views' own state
     * handling, and the schedule text is not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the values you need from your textview into "outState"-object
        savedInstanceState.putString("totalPaidAmount", this.totalPaidAmount);
        savedInstanceState.putString("totalInterestAmount", this.totalInterestAmount);
        savedInstanceState.putString("parameterValue1", this.parameterValue1);
        savedInstanceState.putString("parameterValue2", this.parameterValue2);
        savedInstanceState.putString("parameterName1", this.parameterName1);
        savedInstanceState.putString("parameterName2", this.parameterName2);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Refills the result views from the saved strings. The schedule button keeps its disabled
     * default until Calculate runs again.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.totalPaidAmount = savedInstanceState.getString("totalPaidAmount");
        this.totalInterestAmount = savedInstanceState.getString("totalInterestAmount");
        this.parameterValue1 = savedInstanceState.getString("parameterValue1");
        this.parameterValue2 = savedInstanceState.getString("parameterValue2");
        this.parameterName1  = savedInstanceState.getString("parameterName1");
        this.parameterName2  = savedInstanceState.getString("parameterName2");

        totalPaidView.setText(this.totalPaidAmount);
        totalInterestView.setText(this.totalInterestAmount);
        parameterValue1View.setText(this.parameterValue1);
        parameterValue2View.setText(this.parameterValue2);
        parameterName1View.setText(this.parameterName1);
        parameterName2View.setText(this.parameterName2);
    }

    /**
     * Hands the schedule text to ScheduleActivity under a fixed extra key that the receiving
     * screen must read with the same name.
     */
    public void generateSchedule(View view) {
        Intent scheduleIntent = new Intent(this, ScheduleActivity.class);
        scheduleIntent.putExtra("sample.loanemicalculator.loanSchedule", this.scheduleData);
        startActivity(scheduleIntent);
    }

    /**
     * Creates a new interstitial and starts loading it. When the ad closes, another one is
     * prepared and the activity finishes, so a shown ad always ends this screen.
     */
    public void showInterstitialAd() {
        adObject = new InterstitialAdHelper();
        InterstitialAdHelper ad = (InterstitialAdHelper) adObject;
        ad.setListener(new InterstitialAdHelper.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {
                showInterstitialAd();
                finish();
            }

            @Override
            public void onAdImpression() {

            }
        });
        ad.loadAd(this);
    }

    /**
     * Same flow as showInterstitialAd for the alternative ad provider, used when mode is not "0".
     */
    public void showAltInterstitialAd() {
        adObject = new AltInterstitialAd();
        AltInterstitialAd ad = (AltInterstitialAd) adObject;
        ad.setListener(new AltInterstitialAd.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {
                showAltInterstitialAd();
                finish();
            }

            @Override
            public void onAdImpression() {

            }
        });
        ad.loadAd(this);
    }

    /**
     * Clears inputs and results but keeps the calculation mode, the start date and the saved
     * preferences.
     */
    public void reset(View view) {
        this.loanAmountInput.setText("");
        this.emiInput.setText("");
        this.interestRateInput.setText("");
        this.tenureInput.setText("");
        parameterValue1View.setText("");
        parameterName1View.setText("");
        parameterValue2View.setText("");
        parameterName2View.setText("");
        totalPaidView.setText("");
        totalInterestView.setText("");
        scheduleButton.setEnabled(false);
    }

    /**
     * Shows a one-based month and the year, e.g. startMonth 0 with its year displays as 1/
     * followed by the year.
     */
    public void updateSelectedDate() {
        selectDateView.setText((startMonth + 1) + "/" + startYear);
    }

    /**
     * Resets the start to day 1 of the current month before opening the picker with id 1, which
     * onCreateDialog maps to the date picker.
     */
    @SuppressLint("WrongConstant")
    public void selectDate(View view) {
        try {
            Calendar now = Calendar.getInstance();
            startYear = now.get(Calendar.YEAR);
            startMonth = now.get(Calendar.MONTH);
            startDay = 1;
            showDialog(1);
        } catch (Exception ex) {
            // selecting the start date failed; ignored
        }
    }

    /**
     * Shows the message in the app's own dialog; callers return right after, so no calculation
     * follows.
     */
    public void showErrorDialog(String errorMessage) {
        MessageDialog dialog = new MessageDialog(this, errorMessage);
        dialog.show();
    }

    /**
     * The Up arrow goes through onBackPressed, so it follows the same interstitial path as the
     * Back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only id 1 produces a dialog. The framework calls this when showDialog first needs the dialog
     * for that id and reuses the instance afterward.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new DatePickerDialog(this, dateSetListener, startYear, startMonth, startDay);
        }
        return null;
    }


    /**
     * Every input and label is first re-enabled and made visible. Then the one for the value being
     * solved is hidden, disabled and cleared when its button is checked. Because only one field is
     * hidden at a time, switching modes never leaves two fields hidden.
     */
    public void onRadioButtonOptionsClicked(View view) {
        boolean isChecked = ((RadioButton) view).isChecked();
        this.loanAmountInput.setEnabled(true);
        this.emiInput.setEnabled(true);
        this.interestRateInput.setEnabled(true);
        this.tenureInput.setEnabled(true);
        this.loanAmountInput.setVisibility(View.VISIBLE);
        this.loanAmountLabel.setVisibility(View.VISIBLE);
        this.emiInput.setVisibility(View.VISIBLE);
        this.paymentAmountLabel.setVisibility(View.VISIBLE);
        this.interestRateInput.setVisibility(View.VISIBLE);
        this.interestRateLabel.setVisibility(View.VISIBLE);
        this.tenureInput.setVisibility(View.VISIBLE);
        this.loanTermLabel.setVisibility(View.VISIBLE);

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioButtonAmount:
                if (isChecked) {
                    this.loanAmountInput.setText("");
                }
                this.calculationMode = CalculationMode.LOAN_AMOUNT;
                this.loanAmountInput.setEnabled(false);
                this.loanAmountInput.setVisibility(View.GONE);
                this.loanAmountLabel.setVisibility(View.GONE);
                break;

            case R.id.radioButtonEMI:
                if (isChecked) {
                    this.emiInput.setText("");
                }
                this.calculationMode = CalculationMode.LOAN_EMI;
                this.emiInput.setEnabled(false);
                this.emiInput.setVisibility(View.GONE);
                this.paymentAmountLabel.setVisibility(View.GONE);
                break;

            case R.id.radioButtonInterestRate:
                if (isChecked) {
                    this.interestRateInput.setText("");
                }
                this.calculationMode = CalculationMode.LOAN_INTEREST_RATE;
                this.interestRateInput.setEnabled(false);
                this.interestRateInput.setVisibility(View.GONE);
                this.interestRateLabel.setVisibility(View.GONE);
                break;

            case R.id.radioButtonTenure:
                if (isChecked) {
                    this.tenureInput.setText("");
                }
                this.calculationMode = CalculationMode.LOAN_TENURE;
                this.tenureInput.setEnabled(false);
                this.tenureInput.setVisibility(View.GONE);
                this.loanTermLabel.setVisibility(View.GONE);
                break;

            // An unrecognised button id leaves the mode null, all four inputs visible, and
            // Calculate computing only the totals.
            default:
                this.calculationMode = null;
                break;
        }

        // Old results are cleared and the schedule disabled because they belong to the previous
        // mode.
        parameterValue1View.setText("");
        parameterName1View.setText("");
        parameterValue2View.setText("");
        parameterName2View.setText("");
        totalPaidView.setText("");
        totalInterestView.setText("");
        scheduleButton.setEnabled(false);
    }

    /**
     * Enum to track which calculation mode is chosen.
     * Tenure - chosen means keep amount and interest rate constant and find tenure
     * Interest Rate - chosen means keep amount and tenure constant and find interest rate
     */
    public enum CalculationMode {
        LOAN_AMOUNT,
        LOAN_EMI,
        LOAN_INTEREST_RATE,
        LOAN_TENURE
    }

    /**
     * Handle back button click.
     */
    @Override
    public void onBackPressed() {
        // If the matching interstitial is ready, it is shown and the method returns; closing it
        // then finishes the activity through the ad listener. If the ad is not ready, finish is
        // called and execution continues to super.onBackPressed. If adObject is not of the type
        // that matches mode, only super.onBackPressed runs.
        if (mode.equals("0")) {
            if (adObject instanceof InterstitialAdHelper) {
                InterstitialAdHelper ad = (InterstitialAdHelper) adObject;
                if (ad.isAdReady()) {
                    ad.showAd(this);
                    return;
                } else {
                    finish();
                }
            }
        } else {
            if (adObject instanceof AltInterstitialAd) {
                AltInterstitialAd ad = (AltInterstitialAd) adObject;
                if (ad.isAdReady()) {
                    ad.showAd(this);
                    return;
                } else {
                    finish();
                }
            }
        }
        super.onBackPressed();
    }
}
