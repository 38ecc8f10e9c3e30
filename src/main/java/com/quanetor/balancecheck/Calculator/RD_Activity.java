/*
 * Computes recurring-deposit results from a monthly deposit, an annual interest rate and a
 * duration in months or years chosen by the radio pair. The calculate button's listener checks for
 * blank fields and, in months mode, for a duration of at least 6 that divides by 3, showing a note
 * when either check fails. Only input that passes reaches the static calculate method, which
 * writes maturity, total deposits and interest into three text views. Reset clears inputs and
 * results, and a banner loads at the end of onCreate.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import java.text.DecimalFormat;

import unnamed.BannerAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class RD_Activity extends AppCompatActivity
{
    EditText amountInput;
    EditText interestInput;
    EditText durationInput;
    public RadioButton monthsRadio;
    private RadioButton yearsRadio;

    TextView maturityView;
    TextView depositsView;
    TextView interestView;

    TextView calculateButton;
    TextView resetButton;

    /**
     * Pattern "#.##" prints at most two decimals and drops trailing zeros, so 6140.60 shows as
     * 6140.6 and 6000.00 as 6000.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");

    TextView noteView;
    private Toolbar toolbar;
    private LinearLayout scrollContainer;
    private BannerAdHelper bannerHelper;
    private String adType;

    /**
     * Reads the given activity's own input fields, so the caller must first make sure none is
     * blank, as the calculate listener does; results go straight to the three result views with a
     * rupee sign in front.
     */
    public static void calculate(RD_Activity rd)
    {
        int months = Integer.parseInt(rd.durationInput.getText().toString());
        if (rd.yearsRadio.isChecked())
            months *= 12;
        // The division is done on ints before widening, so quarters is a whole number; months mode
        // is held to multiples of 3 and years mode always gives a multiple of 12, so nothing is
        // dropped on those paths.
        double quarters = months/3;

        double amount = Double.parseDouble(rd.amountInput.getText().toString());
        // Growth factor for one quarter: the annual percentage split over four quarters, so 8
        // becomes 1 + 8/4/100 = 1.02.
        double interestPerQuarter = 1+(Double.parseDouble(rd.interestInput.getText().toString())/4/100);

        // monthly deposits with quarterly compounding
        double maturityAmount = (Math.pow(interestPerQuarter,quarters) - 1) * amount / (1-Math.pow(interestPerQuarter,-0.33333333));
        // Traced with 1000 a month at 8% for 6 months: factor 1.02 and 2 quarters give maturity
        // (1.0404 − 1) × 1000 / (1 − 1.02^−0.3333) ≈ 40.4 / 0.006579 ≈ 6141, deposits 1000 × 6 =
        // 6000 and interest about 141.
        double deposits = amount * months;
        double interest = maturityAmount - deposits;

        rd.maturityView.setText("\u20b9 "+rd.decimalFormat.format(maturityAmount));
        rd.depositsView.setText("\u20b9 "+rd.decimalFormat.format(deposits));
        rd.interestView.setText("\u20b9 "+rd.decimalFormat.format(interest));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_rd);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.editAmount);
        interestInput = findViewById(R.id.editInterest);
        durationInput = findViewById(R.id.editDuration);

        RadioGroup durationType = findViewById(R.id.rgDuration);
        monthsRadio = findViewById(R.id.rdMonths);
        yearsRadio = findViewById(R.id.rdYears);

        maturityView = findViewById(R.id.textMaturityAmount);
        depositsView = findViewById(R.id.textTotalDeposits);
        interestView = findViewById(R.id.textInterest);

        noteView = findViewById(R.id.tvNote);

        resetButton = findViewById(R.id.textReset);

        yearsRadio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the hint changes when the unit switches; a duration already typed is kept
                // and read in the new unit on the next calculation.
                durationInput.setHint("Enter Years");
            }
        });

        monthsRadio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                durationInput.setHint("Enter Months");
            }
        });

        calculateButton = findViewById(R.id.textCalculate);
        calculateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in field order and stop at the first empty field, so one click shows
                // at most one toast; trimming makes a field of spaces count as blank.
                if (amountInput.getText().toString().trim().equals(""))
                {
                    Toast.makeText(RD_Activity.this,"Enter Monthly Deposit",Toast.LENGTH_SHORT).show();
                }
                else if (interestInput.getText().toString().trim().equals(""))
                {
                    Toast.makeText(RD_Activity.this,"Enter Annual Interest",Toast.LENGTH_SHORT).show();
                }
                else if (durationInput.getText().toString().trim().equals(""))
                {
                    Toast.makeText(RD_Activity.this,"Enter Duration",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    int duration = Integer.parseInt(durationInput.getText().toString());

                    // Applies only in months mode. For 4 the nested check shows the minimum note,
                    // for 7 the multiples note, and for 3, which fails both tests, the minimum
                    // note.
                    if ((monthsRadio.isChecked() && duration < 6) || (monthsRadio.isChecked() && duration% 3 != 0 ))
                    {
                        noteView.setVisibility(View.VISIBLE);
                        if (duration < 6)
                        {
                            noteView.setText("Duration should be at least 6 Months");
                        }
                        else
                        {
                            noteView.setText(Html.fromHtml("Months should be in multiples of 3.<br/>example 6,9,12,15 etc"));
                        }
                    }
                    else
                    {
                        noteView.setVisibility(View.GONE);

                        View view = getCurrentFocus();
                        if (view != null)
                        {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        calculate(RD_Activity.this);
                    }
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Empties all three inputs and all three results, then closes the keyboard the
                // same way a successful calculation does.
                amountInput.setText("");
                interestInput.setText("");
                durationInput.setText("");

                maturityView.setText("");
                depositsView.setText("");
                interestView.setText("");

                View view = getCurrentFocus();
                if (view != null)
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        loadAd();
    }

    /**
     * The stored ad type defaults to "0"; "0" loads the regular banner into the scroll container
     * and any other value loads the alternative one.
     */
    private void loadAd()
    {
        scrollContainer = findViewById(R.id.hscrollContainer);
        bannerHelper = new BannerAdHelper();
        adType = PrefUtil.getString(PrefKeys.AD_TYPE,"0");

        if (adType.equals("0"))
            bannerHelper.loadBanner(this,scrollContainer);
        else
            bannerHelper.loadAltBanner(this ,scrollContainer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in onCreate, is sent to the back action so it behaves
        // like the system back button.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
