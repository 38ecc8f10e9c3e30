/*
 * Collects retirement inputs, validates them, and computes the inflated expense after retirement,
 * the corpus needed to fund it, and the monthly or lump-sum saving required to build that corpus.
 * Default inputs come from shared preferences when the screen is created. When the reload setting
 * is on, a successful calculation writes the inputs back as the next defaults. Results are kept
 * both as formatted strings and as a RetirementDetails and an InvestmentPlan object, all stored in
 * the instance state so a recreated screen shows them again. The buttons pass the plan to
 * GoalDatabase, which is opened and closed around each single call, or open
 * RetirementDetailsActivity with the details.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.PrefUtil;
import unnamed.LoanMath;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.BannerAdHelper;

public class RetirementPlannerActivity extends AppCompatActivity {
    /**
     * Read from the launching intent's RECORD_ID extra and passed into every InvestmentPlan, so
     * update and delete act on that record.
     */
    int _recordId;
    /**
     * Mirrors the reloadLastValues preference: when true, the last current age is refilled on load
     * and Calculate writes the inputs back.
     */
    boolean isReload;
    GoalDatabase goalDB;
    InvestmentPlan investmentPlan;
    EditText editName;
    EditText editCurrentAge;
    EditText editRetirementAge;
    EditText editLifeExpectancy;
    EditText editMonthlyExpenses;
    EditText editInflation;
    EditText editPreRateOfReturn;
    EditText editPostRateOfReturn;
    EditText editExistingInvestment;
    TextView textYearsToRetire;
    TextView textPostMonthExpense;
    TextView textPostYearExpense;
    TextView textRetirementCorpus;
    TextView textMonthlyInvestment;
    TextView textLumpsumInvestment;
    EditText editNote;
    /**
     * Whole years from current age to retirement age; set during Calculate before the remaining
     * fields are checked, and kept across recreation.
     */
    int yearstoretire = 0;
    /**
     * This and the next four strings hold the output texts already formatted with the currency
     * symbol, so they can be saved in the instance state and shown again without recalculating.
     */
    String postmonthexpense;
    String postyearexpense;
    String retirementcorpus;
    String monthlyInvestment;
    String lumpsumInvestment;
    /**
     * Set in loadPreferences to the locale's number format. When it is a DecimalFormat it shows no
     * fraction digits, so 1234.56 appears as "1,235" in an English locale.
     */
    NumberFormat nf;
    /**
     * Currency text chosen by the stored index, with a trailing space so it can be put directly in
     * front of a formatted amount.
     */
    String currencysymbol;
    String[] currencyArray;
    Button buttonShowDetails;
    Button buttonSaveDetails;
    String futureValueExistingInvestment;
    /**
     * Built by each successful Calculate and handed to RetirementDetailsActivity; Reset sets it
     * back to null.
     */
    RetirementDetails retdetails;
    private Toolbar toolbar;
    private String adtype;
    private BannerAdHelper bannerHelper;
    private LinearLayout adContainer;

    /**
     * Stores seven input texts as raw strings, so an empty field stays empty next time; apply()
     * writes in the background and any exception is only logged.
     */
    private void savePreferences() {
        try {
            SharedPreferences.Editor prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit();
            prefs.putString("defaultRetirementAge", this.editRetirementAge.getText().toString());
            prefs.putString("defaultLifeExpectancy", this.editLifeExpectancy.getText().toString());
            prefs.putString("defaultInflation", this.editInflation.getText().toString());
            prefs.putString("defaultRateOfReturn", this.editPreRateOfReturn.getText().toString());
            prefs.putString("defaultRateOfReturnPost", this.editPostRateOfReturn.getText().toString());
            prefs.putString("defaultMonthlyExpenses",this.editMonthlyExpenses.getText().toString());
            prefs.putString("RetirementCurrentAge",this.editCurrentAge.getText().toString());
            prefs.apply();
        } catch (Exception e) {
            Log.e("FP.Retirement", "In the Save() Error:" + e.getMessage());
        }
    }

    /**
     * Reads the package-named preferences: currency, default inputs and the reload flag. An
     * exception at any step, such as a stored currency index outside the array, skips the
     * remaining steps and is only logged.
     */
    private void loadPreferences() {
        try {
            SharedPreferences prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
            boolean isfullversion = prefs.getBoolean("full_version", false);
            int currencyindex = prefs.getInt("currency", 0);
            this.currencyArray = getResources().getStringArray(R.array.currency_array);
            // Index 0 is used when no currency was stored; index 2 would give the third array
            // entry followed by a space.
            this.currencysymbol = this.currencyArray[currencyindex] + " ";
            String messageFooter = prefs.getString("messageFooter", "");
            // Each missing key leaves its field empty.
            this.editRetirementAge.setText(prefs.getString("defaultRetirementAge", ""));
            this.editLifeExpectancy.setText(prefs.getString("defaultLifeExpectancy", ""));
            this.editMonthlyExpenses.setText(prefs.getString("defaultMonthlyExpenses", ""));
            this.editPreRateOfReturn.setText(prefs.getString("defaultRateOfReturn", ""));
            this.editInflation.setText(prefs.getString("defaultInflation",""));
            this.editPostRateOfReturn.setText(prefs.getString("defaultRateOfReturnPost",""));
            isReload = prefs.getBoolean("reloadLastValues", false);
            // The monthly expense is set again from the same key already read above, so only the
            // current age is added by this branch.
            if (isReload) {
                this.editMonthlyExpenses.setText(prefs.getString("defaultMonthlyExpenses", ""));
                this.editCurrentAge.setText(prefs.getString("RetirementCurrentAge", ""));
            }
            this.nf = NumberFormat.getInstance();
            if (this.nf instanceof DecimalFormat) {
                ((DecimalFormat)this.nf).setMaximumFractionDigits(0);
            }

        } catch (Exception e) {
            Log.e("FP.Retirement", "In the load() Error:" + e.getMessage());
        }
    }

    /**
     * The default ad type "0" loads the standard banner into hscrollContainer; any other stored
     * value loads the alternate one.
     */
    private void setupBanner() {
        this.adContainer = this.findViewById(R.id.hscrollContainer);
        this.bannerHelper = new BannerAdHelper();
        this.adtype = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
        if (this.adtype.equals("0")) {
            bannerHelper.loadBanner(this, adContainer);
        } else {
            bannerHelper.loadAlternateBanner(this, adContainer);
        }
    }

    /**
     * Binds the views, loads the defaults, restores cached results when recreated, reads the
     * record id and sets up the banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.cal_activity_retirement);

        // The toolbar becomes the action bar with an up arrow, which onOptionsItemSelected
        // handles.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Retirement Calculator");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound before loadPreferences, which writes the default values into them.
        this.editName = this.findViewById(R.id.editTextName);
        this.editCurrentAge = this.findViewById(R.id.editTextCurrentAge);
        this.editRetirementAge = this.findViewById(R.id.editTextRetirementAge);
        this.editLifeExpectancy = this.findViewById(R.id.editTextLifeExpectancy);
        this.editMonthlyExpenses = this.findViewById(R.id.editTextCurrentMonthlyExpense);
        this.editInflation = this.findViewById(R.id.editTextInflation);
        this.editPreRateOfReturn = this.findViewById(R.id.editTextPreRateOfReturn);
        this.editPostRateOfReturn = this.findViewById(R.id.editTextPostRateOfReturn);
        this.editExistingInvestment = this.findViewById(R.id.editTextExistingInvestment);
        this.textYearsToRetire = this.findViewById(R.id.textViewYearsToRetireValue);
        this.textPostMonthExpense = this.findViewById(R.id.textViewPostMonthlyExpenseValue);
        this.textPostYearExpense = this.findViewById(R.id.textViewPostYearlyExpenseValue);
        this.textRetirementCorpus = this.findViewById(R.id.textViewRetirementCorpusValue);
        this.textMonthlyInvestment = this.findViewById(R.id.textViewMonthlyInvestmetRequiredValue);
        this.textLumpsumInvestment = this.findViewById(R.id.textViewLumpsumInvestmetRequiredValue);
        this.editNote = this.findViewById(R.id.editTextNote);
        this.buttonShowDetails = this.findViewById(R.id.buttonShowDetails);
        this.buttonSaveDetails = this.findViewById(R.id.buttonSaveDetails);
        ImageView buttonReset = this.findViewById(R.id.buttonReset);
        this.goalDB = new GoalDatabase(this);
        this.loadPreferences();
        // Only the cached strings and years are restored here; onRestoreInstanceState later reads
        // the same keys again, together with the two result objects, and fills the views.
        if(savedInstanceState!=null){
            yearstoretire = savedInstanceState.getInt("yearstoretire") ;
            this.postmonthexpense = savedInstanceState.getString("postmonthexpense");
            this.postyearexpense = savedInstanceState.getString("postyearexpense");
            this.retirementcorpus = savedInstanceState.getString("retirementcorpus");
            this.monthlyInvestment = savedInstanceState.getString("monthlyInvestment");
            this.lumpsumInvestment = savedInstanceState.getString("lumpsumInvestment");
        }

        String operation = "Operation:"+this.getIntent().getStringExtra("OPERATION");
        // 0 when the extra is absent.
        this._recordId = this.getIntent().getIntExtra("RECORD_ID", 0);
        String recordIdMsg = "Record ID:"+this._recordId;
        this.setupBanner();
    }

    /**
     * Both result objects go through putSerializable, so RetirementDetails and InvestmentPlan must
     * implement Serializable; a null field is stored as null and read back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("yearstoretire", yearstoretire);
        outState.putString("postmonthexpense", postmonthexpense);
        outState.putString("postyearexpense", postyearexpense);
        outState.putString("retirementcorpus", retirementcorpus);
        outState.putString("monthlyInvestment", monthlyInvestment);
        outState.putString("lumpsumInvestment", lumpsumInvestment);
        outState.putSerializable("retdetails", retdetails);
        outState.putSerializable("investmentPlan", investmentPlan);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onStart only when a saved state exists. The Show and Save buttons are enabled
     * only if a plan survived. Before any successful calculation they are disabled and the years
     * view shows "0".
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        yearstoretire = savedInstanceState.getInt("yearstoretire") ;
        this.postmonthexpense = savedInstanceState.getString("postmonthexpense");
        this.postyearexpense = savedInstanceState.getString("postyearexpense");
        this.retirementcorpus = savedInstanceState.getString("retirementcorpus");
        this.monthlyInvestment = savedInstanceState.getString("monthlyInvestment");
        this.lumpsumInvestment = savedInstanceState.getString("lumpsumInvestment");
        this.retdetails = (RetirementDetails) savedInstanceState.getSerializable("retdetails");
        this.investmentPlan = (InvestmentPlan) savedInstanceState.getSerializable("investmentPlan");
        this.buttonShowDetails.setEnabled(this.investmentPlan != null);
        this.buttonSaveDetails.setEnabled(this.investmentPlan != null);
        this.textYearsToRetire.setText(Integer.toString(this.yearstoretire));
        this.textPostMonthExpense.setText(this.postmonthexpense);
        this.textPostYearExpense.setText(this.postyearexpense);
        this.textRetirementCorpus.setText(this.retirementcorpus);
        this.textMonthlyInvestment.setText(this.monthlyInvestment);
        this.textLumpsumInvestment.setText(this.lumpsumInvestment);
    }


    /**
     * Reads the inputs in order and stops at the first empty or out-of-range one, showing a dialog
     * and leaving earlier results on screen. Text that fails to parse, such as "abc" or "30.5" in
     * an age field, throws and is only logged. On success it shows five amounts, builds retdetails
     * and investmentPlan, and enables Show and Save.
     */
    public void Calculate(View view) {
        try {

            float yearlyExpensePostRetirement = 0.0f;
            float monthlyExpensePostRetirement = 0.0f;
            float realRate = 0.0f;
            float initialAmount = 0.0f;
            int periodsPostRetirement = 0;
            int periods = 0;
            double futureValue = 0.0d;
            float fvExistingInvestment = 0.0f;
            float withdrawAmount = 0.0f;
            double periodicPV = 0.0d;
            int currentAge = 0;
            int retirementAge = 0;
            int lifeExpectancy = 0;
            float monthlyExpense = 0.0f;
            float inflationRate = 0.0f;
            float preRoR = 0.0f;
            float preMonthlyRate = 0.0f;
            float postRoR = 0.0f;
            float postMonthlyRate = 0.0f;


            String ctemp = this.editCurrentAge.getText().toString();
            if (ctemp.length() == 0) {
                showError(getResources().getString(R.string.msg_empty_current_age));
                return;
            }
            currentAge = Integer.parseInt(ctemp);
            // Accepts current ages from 0 to 100 inclusive.
            if (currentAge < 0 || currentAge > 100) {
                showError(getResources().getString(R.string.msg_range_current_age));
                return;
            }
            ctemp = this.editRetirementAge.getText().toString();
            if (ctemp.length() == 0) {
                showError(getResources().getString(R.string.msg_empty_retirement_age));
                return;
            }
            retirementAge = Integer.parseInt(ctemp);
            // A retirement age equal to the current age passes and gives zero years to retire.
            if (currentAge > retirementAge) {
                showError(getResources().getString(R.string.msg_retirement_age_more_current_age));
                return;
            } else if (retirementAge > 100) {
                showError(getResources().getString(R.string.msg_range_retirement_age));
                return;
            }
            ctemp = this.editLifeExpectancy.getText().toString();
            if (ctemp.length() == 0) {
                showError(getResources().getString(R.string.msg_empty_life_expectancy));
                return;
            }
            lifeExpectancy = Integer.parseInt(ctemp);
            // A life expectancy equal to the retirement age passes and gives zero withdrawal
            // years; the upper bound is 125.
            if (lifeExpectancy < retirementAge) {
                showError(getResources().getString(R.string.msg_life_expectancy_more_retirement_age));
                return;
            } else if (lifeExpectancy > 125) {
                showError(getResources().getString(R.string.msg_range_life_expectancy));
                return;
            }
            // Shown at once even if a later field then fails validation; for example 60 - 30 = 30.
            this.yearstoretire = retirementAge - currentAge;
            this.textYearsToRetire.setText(Integer.toString(this.yearstoretire));
            ctemp = this.editMonthlyExpenses.getText().toString();
            if (ctemp.length() == 0) {
                showError(getResources().getString(R.string.msg_empty_monthly_expenses));
                return;
            }
            monthlyExpense = Float.parseFloat(ctemp);
            // Zero and negative expenses are rejected.
            if (monthlyExpense <= 0.0f) {
                showError(getResources().getString(R.string.msg_range_monthly_expenses));
                return;
            }
            ctemp = this.editInflation.getText().toString();
            if (ctemp.length() == 0) {
                showError(getResources().getString(R.string.msg_empty_inflation));
                return;
            }
            inflationRate = Float.parseFloat(ctemp);
            if (inflationRate < 0.0f || inflationRate > 100.0f) {
                showError(getResources().getString(R.string.msg_range_inflation));
                return;
            }
            // The percentage becomes a fraction, so 6 becomes 0.06; both return rates below are
            // converted the same way.
            inflationRate /= 100.0f;
            ctemp = this.editPreRateOfReturn.getText().toString();
            if (ctemp.length() == 0) {
                showError(getResources().getString(R.string.msg_empty_rate_of_return_before_retirement));
                return;
            }
            preRoR = Float.parseFloat(ctemp);
            if (preRoR < 0.0f || preRoR > 100.0f) {
                showError(getResources().getString(R.string.msg_range_rate_of_return_before_retirement));
                return;
            }
            preRoR /= 100.0f;
            // Monthly rate used to grow money before retirement; 12% a year gives 0.01 a month.
            preMonthlyRate = preRoR / 12;
            ctemp = this.editPostRateOfReturn.getText().toString();
            if (ctemp.length() == 0) {
                showError(getResources().getString(R.string.msg_empty_rate_of_return_during_retirement));
                return;
            }
            postRoR = Float.parseFloat(ctemp);
            if (postRoR < 0.0f || postRoR > 100.0f) {
                showError(getResources().getString(R.string.msg_range_rate_of_return_during_retirement));
                return;
            }
            postRoR /= 100.0f;
            ctemp = this.editExistingInvestment.getText().toString();
            // Existing investment is the only optional input; empty counts as 0.
            if (ctemp.length() == 0) {
                ctemp = "0";
            }
            initialAmount = Float.parseFloat(ctemp);
            //Calculation
            //Cash flow Future Value Calculation
            monthlyExpensePostRetirement = LoanMath.futureValue(monthlyExpense, yearstoretire, inflationRate);
            // The yearly figure is twelve times the inflated monthly expense.
            yearlyExpensePostRetirement = monthlyExpensePostRetirement * 12;
            // Equal rates would give a real rate of exactly zero, so inflation is raised by 0.001.
            // For 6% and 6% this gives 1.06 / 1.061 - 1, about -0.00094. The raised inflation is
            // also stored in retdetails and investmentPlan, as 6.1.
            if (postRoR == inflationRate) {
                inflationRate = inflationRate + 0.001f;
            }
            // Yearly return after inflation; 8% return with 6% inflation gives 1.08 / 1.06 - 1,
            // about 0.0189.
            realRate = (postRoR + 1) / (inflationRate + 1) - 1;
            // Number of withdrawal years; 85 - 60 = 25. The corpus is a present value over these
            // yearly periods at the real rate, with the inflated yearly expense passed as a
            // negative payment. The saving steps after it count in months.
            periodsPostRetirement = lifeExpectancy - retirementAge;
            //Retirement corpus
            futureValue = LoanMath.presentValue(realRate, periodsPostRetirement, -monthlyExpensePostRetirement * 12, 0.0d, 1);


            //Future Value of Existing Investment
            fvExistingInvestment = LoanMath.futureValue(initialAmount, yearstoretire * 12, preMonthlyRate);
            // Existing investment grown month by month at the pre-retirement rate over
            // yearstoretire * 12 months, formatted with the currency symbol.
            futureValueExistingInvestment = currencysymbol + nf.format(fvExistingInvestment);
            String s = "Future Value of Existing Investment:" + futureValueExistingInvestment;

        /*
           Calculate Investment required to create the "future value"
             from the retiremet age to life expecatancy - Monthly or Lumpsm investemnt

      */


            double shortfall = futureValue - fvExistingInvestment;
            //Calculate monthly investment
            withdrawAmount = 0.0f;
            // Saving runs in months, so 30 years give 360 periods; the negated shortfall is passed
            // as the target value.
            periods = this.yearstoretire * 12;
            periodicPV = -shortfall;


            // Monthly saving from LoanMath.payment at the monthly rate, with zero present value
            // and the negated shortfall as target.
            double monthlyinv = (LoanMath.payment(preMonthlyRate, periods, 0.0d, periodicPV, 1));
            double lumsumInvestment = (LoanMath.presentValue(preMonthlyRate, (yearstoretire * 12), withdrawAmount, periodicPV, 1));
            s = "LumpsumInvestment =" + lumsumInvestment;

            // The lump sum shown and stored is this discount of the shortfall at the yearly rate
            // over whole years; it replaces the monthly presentValue result above.
            lumsumInvestment = LoanMath.discount(shortfall, preRoR, this.yearstoretire);
            s = "Lumpsum Investment:" + lumsumInvestment;
            // Each amount is formatted with the currency symbol and nf, cached in a field for the
            // instance state, then shown.
            this.postmonthexpense = currencysymbol + nf.format(monthlyExpensePostRetirement);
            this.textPostMonthExpense.setText((this.postmonthexpense));
            this.postyearexpense = currencysymbol + nf.format(yearlyExpensePostRetirement);
            this.textPostYearExpense.setText(this.postyearexpense);
            this.retirementcorpus = currencysymbol + nf.format(futureValue);
            this.textRetirementCorpus.setText(this.retirementcorpus);
            s = "Retirement Corpus:" + this.retirementcorpus;
            this.monthlyInvestment = currencysymbol + nf.format(monthlyinv);
            this.textMonthlyInvestment.setText(this.monthlyInvestment);
            this.lumpsumInvestment = currencysymbol + nf.format(lumsumInvestment);
            this.textLumpsumInvestment.setText(this.lumpsumInvestment);
            //Create Investment Object
            String goalName = this.editName.getText().toString();
            String note = this.editNote.getText().toString();
            // Inputs become the next defaults only when the reload option is on.
            if (this.isReload) this.savePreferences();
            //Retirement Details
            this.retdetails = new RetirementDetails(currentAge,retirementAge,lifeExpectancy,monthlyExpense,inflationRate*100,preRoR*100,postRoR*100,yearstoretire,futureValue,monthlyExpensePostRetirement,monthlyinv,initialAmount, lumsumInvestment,fvExistingInvestment);
            // Rates are passed back as percentages; setTemplate gives the details the report
            // string resource and the currency symbol.
            this.retdetails.setTemplate(getResources().getString(R.string.msg_template_retirement),this.currencysymbol);
            this.retdetails.getReport(); // accumulation tables: built by the constructor
            this.retdetails.getReport(); // withdrawal table: built by the constructor
            // Carries the record id, name, note, yearly current expense (monthly × 12) and the
            // same results; save, delete and add send this object to GoalDatabase.
            this.investmentPlan = new InvestmentPlan(_recordId,goalName,monthlyExpense*12,initialAmount,currentAge,retirementAge,lifeExpectancy,preRoR*100,postRoR*100,inflationRate*100,
            yearstoretire,fvExistingInvestment,yearlyExpensePostRetirement,futureValue,monthlyinv,lumsumInvestment,12,2,new WithdrawalEntry(2015,1,1),note,preRoR*100);
            // Reached only when every step before succeeded, so an exception leaves the buttons as
            // they were.
            this.buttonShowDetails.setEnabled(true);
            this.buttonSaveDetails.setEnabled(true);
        } catch (Exception e) {
            Log.e("FP.Retirement", "In the CalculateRetirement() Error:" + e.getMessage());
        }
    }

    /**
     * Opens RetirementDetailsActivity with retdetails as the RETIREMENT_DETAILS extra. Before a
     * calculation, or after Reset, it shows a toast instead.
     */
    public void ShowDetails(View view) {
        if (this.retdetails == null || this.retdetails.equals("")) {
            Toast.makeText(this, "Please enter details", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(this, RetirementDetailsActivity.class);
            i.putExtra("RETIREMENT_DETAILS", this.retdetails);
            startActivity(i);
        }

    }

    /**
     * Clears every input and output view and drops retdetails, so Show Details shows a toast until
     * the next calculation. investmentPlan, the cached strings and the button states are left as
     * they were.
     */
    public void Reset(View view) {
        this.editName.setText("");
        this.editCurrentAge.setText("");
        this.editRetirementAge.setText("");
        this.editLifeExpectancy.setText("");
        this.editMonthlyExpenses.setText("");
        this.editInflation.setText("");
        this.editPreRateOfReturn.setText("");
        this.editPostRateOfReturn.setText("");
        this.editExistingInvestment.setText("");
        this.textYearsToRetire.setText("");
        this.textPostMonthExpense.setText("");
        this.textPostYearExpense.setText("");
        this.textRetirementCorpus.setText("");
        this.textMonthlyInvestment.setText("");
        this.textLumpsumInvestment.setText("");
        this.editNote.setText("");
        this.retdetails = null;
    }

    /**
     * Sends investmentPlan as an update of its record, then returns RESULT_OK and closes whatever
     * the update result was; only the toast reports the outcome.
     */
    public void SaveDetails(View view) {
        this.updateRecordInDatabase(investmentPlan);
        this.setResult(RESULT_OK);
        this.finish();
    }

    public void DeleteDetails(View view) {
        // The plan, with the record id it carries, exists only once a calculation has passed.
        if (this.investmentPlan == null) {
            Toast.makeText(this, "Please enter details", Toast.LENGTH_SHORT).show();
            return;
        }
        // Like SaveDetails, the screen returns RESULT_OK and finishes after the toast, even when
        // the delete fails.
        this.deleteRecordFromDatabase(investmentPlan);
        this.setResult(RESULT_OK);
        this.finish();
    }

    public void AddRecord(View view) {
        // The plan to insert exists only once a calculation has passed.
        if (this.investmentPlan == null) {
            Toast.makeText(this, "Please enter details", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike save and delete, the screen stays open and Reset clears the form for the next
        // entry.
        this.addRecordToDatabase(investmentPlan);
        this.Reset(view);
    }

    /**
     * Opens the database for this one insert and closes it afterwards; a negative value from
     * insertGoal counts as failure.
     */
    public void addRecordToDatabase(InvestmentPlan p) {
        this.goalDB.open();
        long result = this.goalDB.insertGoal(p);
        if (result >= 0) {
            Toast.makeText(this, "Add successful.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Add failed.", Toast.LENGTH_LONG).show();
        }
        this.goalDB.close();
    }

    /**
     * Same open, call and close pattern; the boolean result chooses the toast.
     */
    public void deleteRecordFromDatabase(InvestmentPlan p) {
        goalDB.open();
        boolean result = this.goalDB.deleteGoal(p);
        if (result) {
            Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();

        }
        goalDB.close();
    }

    /**
     * Same open, call and close pattern as delete; the plan's record id decides which stored goal
     * updateGoal changes.
     */
    public void updateRecordInDatabase(InvestmentPlan p) {
        goalDB.open();
        boolean result = this.goalDB.updateGoal(p);
        if (result) {
            Toast.makeText(this, "Update successful.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Update failed.", Toast.LENGTH_LONG).show();

        }
        goalDB.close();
    }
    /**
     * Passes straight to the default back handling; with no result set, the caller gets
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
    /**
     * The toolbar up arrow enabled in onCreate arrives as android.R.id.home and acts like back;
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows the message in a MessageDialog; Calculate uses it for each validation failure.
     */
    public void showError(String message) {
        MessageDialog dialog = new MessageDialog(this, message);
        dialog.show();

    }


}
