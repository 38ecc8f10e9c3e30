/*
 * Turns a savings goal into the monthly and one-off investment needed to reach it, and shows the
 * results on the goal planner screen. onCreate binds the views, then loadSettings fills default
 * inputs and the number format, then setupAds picks a banner. Calculate validates the inputs, runs
 * the LoanMath formulas, and writes the formatted results to both the views and the *Text fields.
 * It also builds savedGoal, which ShowDetails hands to the details screen. The *Text fields and
 * savedGoal go through the instance-state bundle so results survive recreation, and saveSettings
 * persists the inputs when reloading is enabled.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.BannerAdHelper;
import unnamed.LoanMath;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class GoalPlannerActivity extends AppCompatActivity {
    EditText noOfYearsInput, presentValueInput, rateOfReturnInput, inflationInput, existingInvestmentInput, existingRateOfReturnInput;
    TextView futureValueView, appreciationView, monthlyView, lumpsumView;
    ImageView detailsIcon;
    Button detailsButton;
    /**
     * The *Text strings hold the formatted results from the last successful Calculate, so
     * onSaveInstanceState can store them and onRestoreInstanceState can put them back into the
     * views.
     */
    String message, investmentDetails, appreciationText, monthlyText, futureValueText, lumpsumText;
    String[] currencyArray = null;
    String currencySymbol;
    /**
     * Read from the RECORD_ID intent extra, with 0 when the extra is absent, and passed to the
     * InvestmentPlan built by Calculate.
     */
    int recordId;
    /**
     * Set by loadSettings and decides whether present value and years are restored at start and
     * saved after each calculation.
     */
    boolean reloadLastValues;
    /**
     * Created in loadSettings, so Calculate depends on loadSettings having run without failing
     * before its first formatting call.
     */
    NumberFormat numberFormat;
    /**
     * Null until a calculation succeeds and again after Reset, which is what ShowDetails checks
     * before opening the details screen.
     */
    InvestmentPlan savedGoal;

    private Toolbar toolbar;
    private BannerAdHelper adHelper;
    private LinearLayout scrollContainer;
    private String adType;

    /**
     * Reads the four inputs straight from the layout and writes them under the keys loadSettings
     * reads back; apply() saves them asynchronously, and any failure is only logged.
     */
    private void saveSettings() {
        try {
            // Uses the same preference file, named after the package, that loadSettings reads.
            SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            EditText input = findViewById(R.id.editTextRateOfReturn);
            editor.putString("defaultRateOfReturn", input.getText().toString());
            input = findViewById(R.id.editTextInflation);
            editor.putString("defaultInflation", input.getText().toString());
            input = findViewById(R.id.editTextPresentValue);
            editor.putString("defaultPresentValue", input.getText().toString());
            input = findViewById(R.id.editTextNoOfYears);
            editor.putString("GoalNoOfYears", input.getText().toString());

            editor.apply();
        } catch (Exception e) {
            Log.e("FP.Goal", "Fail to save Preferences Error:" + e.getMessage());
        }
    }

    /**
     * Must run after the input views are bound in onCreate because it writes into them; an
     * exception here is only logged, leaving currencySymbol and numberFormat unset.
     */
    private void loadSettings() {
        try {
            SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            boolean fullVersion = prefs.getBoolean("full_version", false);

            int index = prefs.getInt("currency", 0);
            currencyArray = getResources().getStringArray(R.array.currency_array);
            // The stored currency index selects an entry from the currency array, and a trailing
            // space separates the symbol from the amount, as in "$ 1,000".
            currencySymbol = currencyArray[index] + " ";
            String footer = prefs.getString("messageFooter", "");
            // Rate of return and inflation are always pre-filled, with an empty field when nothing
            // was saved.
            rateOfReturnInput.setText(prefs.getString("defaultRateOfReturn", ""));
            inflationInput.setText(prefs.getString("defaultInflation", ""));
            reloadLastValues = prefs.getBoolean("reloadLastValues", false);
            if (reloadLastValues) {
                presentValueInput.setText(prefs.getString("defaultPresentValue", ""));
                noOfYearsInput.setText(prefs.getString("GoalNoOfYears", ""));
            }
            // The locale-default format is limited to zero fraction digits, so results display as
            // whole amounts such as 1,234 for 1234.4.
            numberFormat = NumberFormat.getInstance();
            if (numberFormat instanceof DecimalFormat) {
                ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
            }
        } catch (Exception e) {
            Log.e("FP.Goal", "In the load() Error:" + e.getMessage());
        }
    }

    private void setupAds() {
        scrollContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();

        // the stored preference picks which banner to show
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");

        if (adType.equals("0")) {
            adHelper.showFirstBanner(this, scrollContainer);
        } else {
            adHelper.showSecondBanner(this, scrollContainer);
        }
    }

    /**
     * Validates the inputs in screen order and stops at the first failure with a dialog. When the
     * inputs are valid, it fills the four result views, builds savedGoal and its report, and
     * enables the details controls. Text that is not a number makes the parse calls throw; the
     * catch below logs that, and no dialog is shown.
     */
    public void Calculate(View v) {
        try {
            message = "";
            investmentDetails = "";
            String presentValue = presentValueInput.getText().toString();
            // Present value must be non-empty and strictly positive.
            if (presentValue.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_present_value));
                return;
            } else if (Float.parseFloat(presentValue) <= 0) {
                showMessage(getResources().getString(R.string.msg_range_present_value));
                return;
            }
            String noOfYears = noOfYearsInput.getText().toString();
            if (noOfYears.length() <= 0) {
                showMessage(getResources().getString(R.string.msg_empty_no_of_years));
                return;
            } else if (Integer.parseInt(noOfYears) <= 0 || Integer.parseInt(noOfYears) > 100) {
                showMessage(getResources().getString(R.string.msg_range_no_of_years_0_100));
                return;
            }
            String rateOfReturn = rateOfReturnInput.getText().toString();
            if (rateOfReturn.length() <= 0) {
                showMessage(getResources().getString(R.string.msg_empty_rate_of_return_1));
                return;
            } else if (!(Float.parseFloat(rateOfReturn) >= 0.5 && Float.parseFloat(rateOfReturn) <= 100)) {
                showMessage(getResources().getString(R.string.msg_range_rate_of_return_0_to_100));
                return;
            }
            String inflation = inflationInput.getText().toString();
            if (inflation.length() <= 0) {
                showMessage(getResources().getString(R.string.msg_empty_inflation));
                return;
            } else if (!(Float.parseFloat(inflation) >= 0 && Float.parseFloat(inflation) <= 100)) {
                showMessage(getResources().getString(R.string.msg_range_inflation));
                return;
            }
            String existingInvestment = existingInvestmentInput.getText().toString();
            // An empty existing-investment field counts as zero, which skips the existing rate
            // checks below.
            if (existingInvestment.length() == 0)
                existingInvestment = "0";

            String existingRateOfReturn = existingRateOfReturnInput.getText().toString();
            float existingRateOfReturnValue = 0f;
            // The existing rate is required only when the existing investment is positive;
            // otherwise its rate stays 0, so that investment adds no growth.
            if (!(Float.parseFloat(existingInvestment) <= 0)) {
                if (existingRateOfReturn.length() <= 0) {
                    showMessage(getResources().getString(R.string.msg_empty_rate_of_return_existing_investment));
                    return;
                } else if (!(Float.parseFloat(existingRateOfReturn) >= 0.5)) {
                    showMessage(getResources().getString(R.string.msg_range_rate_of_return_existing_investment));
                    return;
                } else if (!(Float.parseFloat(existingRateOfReturn) <= 100)) {
                    showMessage(getResources().getString(R.string.msg_range_rate_of_return_existing_investment));
                    return;
                }
                existingRateOfReturnValue = Float.parseFloat(existingRateOfReturn) / 100;
            }
            // Percentages become fractions here, so 12 becomes 0.12.
            float rateOfReturnValue = Float.parseFloat(rateOfReturn) / 100;
            float inflationValue = Float.parseFloat(inflation) / 100;
            float presentValueDouble = Float.parseFloat(presentValue);
            int noOfYearsInt = Integer.parseInt(noOfYears);
            // Compounds the goal's present value yearly at the inflation fraction over the number
            // of years.
            float futureValue = LoanMath.compoundValue(presentValueDouble, noOfYearsInt, inflationValue);
            float presentValueExistingInvestment = Float.parseFloat(existingInvestment);
            // Compounds the existing investment monthly, for example 10 years at 12% gives 120
            // periods at 0.01.
            float AppreciationExistingInvestment = LoanMath.compoundValue(presentValueExistingInvestment, noOfYearsInt * 12, existingRateOfReturnValue / 12);

            // The shortfall that new investment must cover once the existing investment's growth
            // is subtracted from the inflated goal.
            float doInvestment = futureValue - AppreciationExistingInvestment;

            float monthlyRate = rateOfReturnValue / 12; //separate monthly rate
            // Converts the fraction back to a percentage, for example 0.12 back to 12, for the
            // step-up call and the InvestmentPlan fields.
            float goalRateReturn = rateOfReturnValue * 100;
            // Asks LoanMath.payment for the monthly amount over noOfYears*12 periods at the
            // monthly rate, with the shortfall passed as a negative future value.
            double monthlyInvestment = LoanMath.payment(monthlyRate, noOfYearsInt * 12, Utils.DOUBLE_EPSILON, -doInvestment, 1);
            String messageMonthlyInvestment = "Monthly Investment:" + LoanMath.stepUpPayment(goalRateReturn, noOfYearsInt, doInvestment, 1, 10);
            messageMonthlyInvestment += " with 10% Annual Increasing";
            // Discounts the shortfall to today by raising the one-period LoanMath.futureValue
            // result at the monthly rate to the number of months and dividing by it.
            double lumpsumInvestment = (doInvestment / Math.pow(LoanMath.futureValue(monthlyRate, 1, 0, -1d, 1), (noOfYearsInt * 12)));
            String messageLumpsumInvestment = "LumpsumInvestment =" + lumpsumInvestment;

            String stringPresentValue = currencySymbol + numberFormat.format(presentValueDouble);
            String stringPresentValueInvestment = currencySymbol + numberFormat.format(presentValueExistingInvestment);

            // Each result is kept in its *Text field as well as shown, so it can be saved and
            // restored with the instance state.
            futureValueText = currencySymbol + numberFormat.format(futureValue);
            futureValueView.setText(futureValueText);
            appreciationText = currencySymbol + numberFormat.format(AppreciationExistingInvestment);
            appreciationView.setText(appreciationText);
            monthlyText = currencySymbol + numberFormat.format(monthlyInvestment);
            monthlyView.setText(monthlyText);
            lumpsumText = currencySymbol + numberFormat.format(lumpsumInvestment);
            lumpsumView.setText(lumpsumText);

            // Fills the goal message resource with the raw inputs and formatted results, in the
            // placeholder order that string expects.
            message = getResources().getString(R.string.msg_txt_goal,
                    "", stringPresentValue, noOfYears, rateOfReturn, inflation, stringPresentValueInvestment, existingRateOfReturn, futureValueText,
                    appreciationText, monthlyText, lumpsumText, "test");
            String logMsg = "Message:" + message;
            //Save value at Preference only if reloadLastValues is true
            if (reloadLastValues)
                saveSettings();
            // doInvestment plus the appreciation is passed twice and equals the inflated future
            // value, while the rates are passed back as percentages.
            savedGoal = new InvestmentPlan(recordId, "",
                    presentValueDouble,
                    presentValueExistingInvestment,
                    0, noOfYearsInt, noOfYearsInt, goalRateReturn, goalRateReturn,
                    inflationValue * 100,
                    noOfYearsInt,
                    AppreciationExistingInvestment,
                    doInvestment + AppreciationExistingInvestment,
                    doInvestment + AppreciationExistingInvestment,
                    monthlyInvestment,
                    lumpsumInvestment,
                    12, 1, new WithdrawalEntry(2015, 1, 1), "test", existingRateOfReturnValue * 100);

           // The template and currency symbol must be set before the summary and report are
           // generated from them.
           savedGoal.setTemplate(getResources().getString(R.string.msg_template_goal), currencySymbol);
            savedGoal.getGoalSummary();
            investmentDetails = savedGoal.getReport();
            // The details controls become usable only after a calculation reaches this point.
            detailsButton.setEnabled(true);
            detailsIcon.setEnabled(true);
        } catch (Exception e) {
            Log.e("FP.Goal", "In the doCalculate() Error:" + e.getMessage());
        }
    }

    /**
     * Clears every input and result view and drops savedGoal, so ShowDetails shows a prompt until
     * the next calculation.
     */
    public void Reset(View v) {
        presentValueInput.setText("");
        noOfYearsInput.setText("");
        rateOfReturnInput.setText("");
        inflationInput.setText("");
        existingInvestmentInput.setText("");
        existingRateOfReturnInput.setText("");
        futureValueView.setText("");
        appreciationView.setText("");
        monthlyView.setText("");
        lumpsumView.setText("");
        savedGoal = null;
    }

    //Display the detail screen
    public void ShowDetails(View v) {
        // Passes savedGoal under the same GOAL_DETAILS key used for the instance state, or shows a
        // short prompt when there is no calculated goal.
        if (savedGoal != null) {
            Intent intent = new Intent(this, GoalDetailsActivity.class);
            intent.putExtra("GOAL_DETAILS", savedGoal);
            startActivity(intent);
        } else
            Toast.makeText(this, "Please enter details", Toast.LENGTH_SHORT).show();
    }

    /**
     * Validation errors in Calculate are shown through this dialog.
     */
    public void showMessage(String message) {
        MessageDialog messageDialog = new MessageDialog(this, message);
        messageDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_goal_planner);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Goal Planner");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // up arrow

        // get handles to the EditText and TextView UI elements.
        // These are used to access the user input values and add outputs to the UI.
        presentValueInput = findViewById(R.id.editTextPresentValue);
        noOfYearsInput = findViewById(R.id.editTextNoOfYears);
        rateOfReturnInput = findViewById(R.id.editTextRateOfReturn);
        inflationInput = findViewById(R.id.editTextInflation);
        existingInvestmentInput = findViewById(R.id.editTextExistingInvestment);
        existingRateOfReturnInput = findViewById(R.id.editTextRateOfReturnExisitngInvestment);
        futureValueView = findViewById(R.id.textViewFutureValue);
        appreciationView = findViewById(R.id.textViewAppreciationExistingInvestmentValue);
        monthlyView = findViewById(R.id.textViewMonthlyInvestmentValue);
        lumpsumView = findViewById(R.id.textViewLumpsumInvestmentValue);
        detailsButton = findViewById(R.id.buttonDetails);
        detailsIcon = findViewById(R.id.imageDetails);
        // Both details controls start disabled until Calculate succeeds or a saved goal is
        // restored.
        detailsButton.setEnabled(false);
        detailsIcon.setEnabled(false);
        Resources res = getResources();
        String[] goals = res.getStringArray(R.array.goal_array);

        ImageView imageReset = findViewById(R.id.buttonReset);

        GoalDatabase db = new GoalDatabase(this);
        // Called after the view lookups above, because loadSettings writes into those inputs.
        loadSettings();
        // On recreation the saved result strings are read back here, and onRestoreInstanceState
        // later puts them into the views.
        if (savedInstanceState != null) {
            futureValueText = savedInstanceState.getString("futureValue");
            appreciationText = savedInstanceState.getString("AppreciationExistingInvestment");
            monthlyText = savedInstanceState.getString("monthlyInvestment");
            lumpsumText = savedInstanceState.getString("lumpsumInvestment");
            investmentDetails = savedInstanceState.getString("InvestmentDetails");
        }
        else {
            message = "";
            investmentDetails = "";
        }

        String logMsg = "Operation:" + getIntent().getStringExtra("OPERATION");

        Intent intent = getIntent();
        recordId = intent.getIntExtra("RECORD_ID", 0);

        logMsg = "Record ID:" + recordId;

        // Runs last, after the layout and its ad container exist.
        setupAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs after onCreate on recreation, restoring the result views and savedGoal. It enables the
     * details controls only when a goal was saved.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        futureValueText = savedInstanceState.getString("futureValue");
        appreciationText = savedInstanceState.getString("AppreciationExistingInvestment");
        monthlyText = savedInstanceState.getString("monthlyInvestment");
        lumpsumText = savedInstanceState.getString("lumpsumInvestment");
        investmentDetails = savedInstanceState.getString("InvestmentDetails");
        savedGoal = (InvestmentPlan) savedInstanceState.getSerializable("GOAL_DETAILS");
        detailsButton.setEnabled(savedGoal != null);
        detailsIcon.setEnabled(savedGoal != null);

        futureValueView.setText(futureValueText);
        appreciationView.setText(appreciationText);
        monthlyView.setText(monthlyText);
        lumpsumView.setText(lumpsumText);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written under the keys that onCreate and onRestoreInstanceState read, before the
        // superclass saves its own state.
        savedInstanceState.putString("futureValue", futureValueText);
        savedInstanceState.putString("AppreciationExistingInvestment", appreciationText);
        savedInstanceState.putString("monthlyInvestment", monthlyText);
        savedInstanceState.putString("lumpsumInvestment", lumpsumText);
        savedInstanceState.putString("InvestmentDetails", investmentDetails);
        savedInstanceState.putSerializable("GOAL_DETAILS", savedGoal);
        super.onSaveInstanceState(savedInstanceState);
    }
}
