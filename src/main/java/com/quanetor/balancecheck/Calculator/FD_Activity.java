/*
 * Computes a fixed-deposit maturity from an amount, an annual rate and a duration entered in years
 * or months, using quarterly compounding. The calculate listener checks that all three fields are
 * non-empty, hides the keyboard and calls the static calculateMaturity. That method reads the
 * fields straight from the activity and writes the maturity, deposit and gain as rupee-prefixed
 * text. The duration radio group rescales the entered value by 12 when the unit changes, and reset
 * clears the inputs and results. The payout spinner is filled with three fixed options.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.BannerAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class FD_Activity extends AppCompatActivity {
    ArrayAdapter<String> payoutAdapter;
    TextView calculateButton;
    /**
     * Formats with at most two decimals, no grouping and no trailing zeros; for example, 11480.19
     * is shown as "11480.19" and 12.0 as "12".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    EditText durationInput;
    TextView maturityAmountView;
    TextView gainView;
    EditText amountInput;
    TextView depositAmountView;
    TextView resetButton;
    ArrayList<String> payoutOptions = new ArrayList<>();
    Spinner payoutSpinner;
    EditText rateInput;
    private RadioGroup durationGroup;
    private RadioButton monthsRadio;
    private RadioButton yearsRadio;
    private LinearLayout adContainer;
    private BannerAdHelper adHelper;
    private String adMode;
    private Toolbar toolbar;

    /**
     * For years, the maturity is P·(1 + r/400)^(4t); for example, 10000 at 12% for 1 year gives
     * 10000 × 1.03^4 = 11255.09. The caller only checks that the fields are non-empty, and parsing
     * assumes they hold numbers. If neither radio button is checked, both parts stay 0, so the
     * maturity shows 0 and the gain shows minus the deposit.
     */
    public static void calculateMaturity(FD_Activity activity) {
        double depositAmount = Double.parseDouble(activity.amountInput.getText().toString());
        double yearlyInterest = Double.parseDouble(activity.rateInput.getText().toString());
        double duration = Double.parseDouble(activity.durationInput.getText().toString());
        double leftoverInterest = 0;
        double compoundedAmount = 0;
        if (activity.yearsRadio.isChecked()) {
            compoundedAmount = Math.pow(1 + (yearlyInterest / 100) / 4, 4 * duration)
                    * depositAmount;
        } else if (activity.monthsRadio.isChecked()) {
            // Whole quarters compound quarterly; leftover months earn simple interest
            int leftoverMonths = (int) (duration % 3);
            // The int cast drops any fraction of the remainder, so a fractional month stays in the
            // compounded part; for example, 14.5 months splits into 2 leftover months and 12.5
            // compounded months, an exponent of about 4.17.
            double quarterMonths = duration - leftoverMonths;
            compoundedAmount = Math.pow(1 + (yearlyInterest / 100) / 4, 4 * (quarterMonths / 12))
                    * depositAmount;
            // Simple interest for the leftover months is charged on the compounded amount. For
            // example, 10000 at 12% for 14 months gives 11255.09 for four quarters plus 225.10, a
            // total of 11480.19.
            leftoverInterest = leftoverMonths * compoundedAmount * (yearlyInterest / 12) / 100;

        }
        // Maturity is the compounded amount plus the simple interest on any leftover months, and
        // the gain shown is that total minus the deposit.
        double maturityAmount = compoundedAmount + leftoverInterest;
        double interest = maturityAmount - depositAmount;
        activity.maturityAmountView.setText("₹ " + activity.decimalFormat.format(maturityAmount));
        activity.depositAmountView.setText("₹ " + activity.decimalFormat.format(depositAmount));
        activity.gainView.setText("₹ " + activity.decimalFormat.format(interest));

    }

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

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cal_activity_fd);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.amountInput = findViewById(R.id.editAmount);
        this.rateInput = findViewById(R.id.editInterest);
        this.durationInput = findViewById(R.id.editDuration);
        this.maturityAmountView = findViewById(R.id.textResult1);
        this.depositAmountView = findViewById(R.id.textResult2);
        this.gainView = findViewById(R.id.textResult3);
        this.resetButton = findViewById(R.id.textReset);
        this.calculateButton = findViewById(R.id.textCalculate);
        this.durationGroup = findViewById(R.id.rgDuration);
        this.monthsRadio = findViewById(R.id.rdMonths);
        this.yearsRadio = findViewById(R.id.rdYears);
        this.payoutSpinner = findViewById(R.id.spinner);
        this.payoutOptions.add("Cumulative - Payout at Maturity");
        this.payoutOptions.add("Quarterly Payout");
        this.payoutOptions.add("Monthly Payout");
        // The closed spinner uses the app's own item layout, while the open list uses the
        // platform's standard dropdown row.
        this.payoutAdapter = new ArrayAdapter<>(this, R.layout.bank_holiday_spinner_item, this.payoutOptions);
        this.payoutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.payoutSpinner.setAdapter(this.payoutAdapter);
        // Assumes the field holds a value in the unit that was selected before the change.
        // Switching to months multiplies it by 12 and switching to years divides it by 12, then
        // reformats it with "#.##". Rounding can lose precision on a round trip; for example, 10
        // months becomes 0.83 years, which then becomes 9.96 months.
        this.durationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rdMonths:
                        FD_Activity.this.durationInput.setHint("Enter Months");
                        if (FD_Activity.this.durationInput.getText().toString().trim().length() > 0) {
                            FD_Activity.this.durationInput.setText(FD_Activity.this.decimalFormat.format(Double.parseDouble(FD_Activity.this.durationInput.getText().toString().trim()) * 12.0d));
                            return;
                        }
                        return;
                    case R.id.rdYears:
                        FD_Activity.this.durationInput.setHint("Enter Years");
                        if (FD_Activity.this.durationInput.getText().toString().trim().length() > 0) {
                            FD_Activity.this.durationInput.setText(FD_Activity.this.decimalFormat.format(Double.parseDouble(FD_Activity.this.durationInput.getText().toString().trim()) / 12.0d));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Checks amount, then rate, then duration, and marks only the first empty field with an
        // error. Calculation runs only when all three fields hold text.
        this.calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (FD_Activity.this.amountInput.getText().toString().length() <= 0) {
                    FD_Activity.this.amountInput.setError("Enter Amount");
                } else if (FD_Activity.this.rateInput.getText().toString().length() <= 0) {
                    FD_Activity.this.rateInput.setError("Enter Interest Rate %");
                } else if (FD_Activity.this.durationInput.getText().toString().length() > 0) {
                    // The soft keyboard is hidden only when a view has focus, because the window
                    // token comes from that view.
                    View currentFocus = FD_Activity.this.getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) FD_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                    FD_Activity.calculateMaturity(FD_Activity.this);
                } else {
                    FD_Activity.this.durationInput.setError("Enter Duration");
                }
            }
        });
        // Empties the three inputs and the three result views and hides the keyboard. The selected
        // unit and the payout choice are left as they are.
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FD_Activity.this.amountInput.setText("");
                FD_Activity.this.rateInput.setText("");
                FD_Activity.this.durationInput.setText("");
                FD_Activity.this.maturityAmountView.setText("");
                FD_Activity.this.depositAmountView.setText("");
                FD_Activity.this.gainView.setText("");
                View currentFocus = FD_Activity.this.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) FD_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        });
        setupAdBanner();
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
