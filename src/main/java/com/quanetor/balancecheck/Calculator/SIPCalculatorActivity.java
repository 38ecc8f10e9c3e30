/*
 * Collects SIP inputs (lump sum, monthly amount, tenure in months or years, annual return and
 * yearly step-up percent), validates them, and gets invested and maturity totals from LoanMath,
 * shown with the currency symbol and no decimals. It also builds a details report and updates a
 * pie chart that splits the invested amount from the earnings. On creation, loadSettings fills the
 * inputs from the package-named SharedPreferences, and saveSettings writes them back after each
 * calculation when reloadLastValues is on. The result texts survive recreation through the
 * instance-state bundle. On back, a loaded interstitial is shown first, and closing it finishes
 * the screen.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;
import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.LoanMath;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SIPCalculatorActivity extends AppCompatActivity {

    EditText initialAmountInput;
    EditText monthlyAmountInput;
    EditText tenureInput;
    EditText rateOfReturnInput;
    EditText percentIncreaseInput;
    Spinner tenureTypeSpinner;
    TextView investmentAmountView;
    TextView maturityAmountView;

    /**
     * Read from the "reloadLastValues" preference; it controls both restoring the amount fields on
     * load and saving them after each successful calculation.
     */
    boolean reloadLastValues;
    NumberFormat numberFormat;
    /**
     * Currency prefix with a trailing space, taken from the currency array at the saved "currency"
     * index.
     */
    String currencySymbol;
    String investmentAmountText, maturityAmountText;
    String[] currencies;

    double investmentAmount,maturityAmount;
    /**
     * Report text passed to the details screen; "" before any calculation and "0" after reset,
     * both of which ShowDetails treats as having no result.
     */
    String investmentDetails;
    LinearLayout chartLayout;
    ImageButton expandButton;
    private PieChart pieChart;

    private Toolbar toolbar;

    /**
     * Holds either an InterstitialAdHelper or an AltInterstitialAd, depending on adType;
     * onBackPressed uses instanceof to pick the matching calls.
     */
    private Object adManager;
    private LinearLayout bannerContainer;
    private BannerAdHelper bannerAdHelper;
    /**
     * Set only when the activity is first created; after a recreation it stays null, so
     * onBackPressed takes the non-"0" branch, finds adManager null, and just goes back.
     */
    private String adType;

    private void saveSettings() {

        //Save last values
        SharedPreferences.Editor editor;

        try {
            // Uses the same package-named preferences file that loadSettings reads, so the key
            // names here must match the ones read there.
            editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();

            editor.putString("defaultTenure",tenureInput.getText().toString());
            editor.putString("defaultRateOfReturn",rateOfReturnInput.getText().toString());

            editor.putString("MonthlyInvestment",monthlyAmountInput.getText().toString());
            editor.putString("YearlyPercentIncreaseInAmount",percentIncreaseInput.getText().toString());
            editor.putString("InitialLumpsumInvestment",initialAmountInput.getText().toString());

            editor.apply();

        } catch (Exception e) {
            Log.e("FP.SIP","Failed save the settings." + e.getMessage());

        }
    }

    private void updateChart(){

        // The second slice is the earnings, maturity minus invested; for example, 60,000 invested
        // and 81,670 at maturity gives a 21,670 slice.
        SipChartData data = new SipChartData((float) investmentAmount, getResources().getString(R.string.investment_label),
                (float)(maturityAmount - investmentAmount),getResources().getString(R.string.earning_label),"SIP");

        pieChart.getDescription().setEnabled(false);
        pieChart.setData(data.getData());
    }

    private void loadSettings() {

        try {
            SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            pref.getBoolean("full_version",false);

            int currencyIndex = pref.getInt("currency", 0);
            currencies = getResources().
                    getStringArray(R.array.currency_array);

            // A missing preference gives index 0, the first entry of the currency array.
            currencySymbol = currencies[currencyIndex] + " ";
            pref.getString("messageFooter", "");

            // Tenure and rate are always restored, while the three amount fields below are
            // restored only when reloadLastValues is set.
            tenureInput.setText(pref.getString("defaultTenure",""));
            rateOfReturnInput.setText(pref.getString("defaultRateOfReturn",""));
            reloadLastValues = pref.getBoolean("reloadLastValues",false);

            if(reloadLastValues)
            {
                monthlyAmountInput.setText(pref.getString("MonthlyInvestment",""));
                percentIncreaseInput.setText(pref.getString("YearlyPercentIncreaseInAmount",""));
                initialAmountInput.setText(pref.getString("InitialLumpsumInvestment",""));
            }

            numberFormat = NumberFormat.getInstance();

            // Zero fraction digits makes results show as whole numbers, so 1234.56 is shown as
            // 1,235 under an English locale.
            if (numberFormat instanceof DecimalFormat) {
                ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
            }

        } catch (Exception e) {
            Log.e("FP.SIP","In the load() Error:" + e.getMessage());
        }
    }

    private void showBanner() {

        bannerContainer = findViewById(R.id.hscrollContainer);
        bannerAdHelper = new BannerAdHelper();

        // Relies on adType having been set in onCreate before this is called.
        if(adType.equals("0"))
            bannerAdHelper.loadBanner(this, bannerContainer);
        else
            bannerAdHelper.loadAlternateBanner(this, bannerContainer);
    }

    /**
     * Linked to the calculate button through its View parameter. Parse failures, such as "1.5"
     * typed as tenure, reach the catch below, which only logs them, so no message appears and the
     * earlier results stay on screen.
     */
    public void Calculate(View view) {

        String sipAmount, sipTenure = "";
        String rateOfReturn, initialSipAmount;
        String percentIncreaseInAmount;
        float sip, rate,percentIncreaseInSIP;
        int tenure;
        int tenureType;

        //Closing the soft keyboard
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        try{

            //Monthly Investment Amount
            sipAmount = monthlyAmountInput.getText().toString();
            // An empty monthly amount counts as 0, so a pure lump-sum calculation is possible; the
            // tenure and rate fields have no such default and are required.
            if (sipAmount.length() <=0)
                sipAmount = "0";
            sip = Float.parseFloat(sipAmount);

            //Tenure of Investment, if empty value return
            sipTenure = tenureInput.getText().toString();
            if (sipTenure.length() == 0) {
                showMessage(getResources().getString(R.string.msg_empty_tenure));
                return;
            }

            //Get Tenure Type
            tenureType = tenureTypeSpinner.getSelectedItemPosition();

            tenure = Integer.parseInt(sipTenure);

            // Position 1 is years, and tenure is then turned into months: 5 years becomes 60
            // months, while 120 years becomes 1440 and fails the 1200-month limit below. A tenure
            // of 0 passes the check.
            if(tenureType == 1)  //In Years
                tenure = tenure * 12;

            if (tenure < 0 || tenure > 1200) {
                showMessage(getResources().getString(R.string.msg_range_tenure));
                return;
            }

            //Rate of Return
            rateOfReturn = rateOfReturnInput.getText().toString();
            if (rateOfReturn.length() <= 0) {
                showMessage(getResources().getString(R.string.msg_empty_rate_of_return_1));
                return;
            }
            rate = Float.parseFloat(rateOfReturn);

            //Range check for Rate of Return
            if (!(rate >= 0 && rate <= 100)) {
                showMessage(getResources().getString(R.string.msg_range_rate_of_return_0_to_100_1));
                return;
            }

            //Check and set % Yearly Increase
            percentIncreaseInAmount = percentIncreaseInput.getText().toString();
            if (percentIncreaseInAmount.length() <= 0) {
                percentIncreaseInAmount = "0";
            }
            percentIncreaseInSIP = Float.parseFloat(percentIncreaseInAmount);

            if (!(percentIncreaseInSIP >= 0 && percentIncreaseInSIP <= 100)) {
                showMessage(getResources().getString(R.string.msg_range_yearly_increase));
                return;
            }

            //Lump sum Investment Amount
            initialSipAmount = initialAmountInput.getText().toString();
            if (initialSipAmount.length() <= 0)
                initialSipAmount = "0";
            float initialSip = Float.parseFloat(initialSipAmount);

            //Calculate Investment Amount
            investmentAmount = LoanMath.investedAmount(initialSip, sip, percentIncreaseInSIP,tenure, rate/12);
            investmentAmountText = currencySymbol + numberFormat.format(investmentAmount);
            investmentAmountView.setText(investmentAmountText);

            //Calculate Maturity Amount
            maturityAmount = LoanMath.maturityValue(initialSip, sip, percentIncreaseInSIP,tenure, rate/12);
            maturityAmountText = currencySymbol + numberFormat.format(maturityAmount);
            maturityAmountView.setText(maturityAmountText);

            //Build Message String
            getResources().
                    getString(R.string.msg_txt_sip, currencySymbol + initialSipAmount, currencySymbol + sipAmount,
                            percentIncreaseInAmount,tenure,rateOfReturn,investmentAmountText,maturityAmountText);

            // Inputs are saved only after every check has passed, so rejected values are never
            // stored.
            if (reloadLastValues)
                saveSettings();

            ReportFormatter.buildMonthlySummary(initialSipAmount,sipAmount,percentIncreaseInAmount,tenure,
                    rateOfReturn,investmentAmountText,maturityAmountText);

            //Build message for Details
            investmentDetails = ReportFormatter.buildInvestmentReport(sip, tenure, rate,
                    percentIncreaseInSIP, initialSip, investmentAmount, maturityAmount);

            // Runs last, because it reads the investmentAmount and maturityAmount fields set
            // above.
            updateChart();

        } catch (Exception e){

            Log.e("FP.SIP","In the doCalculate() Error:" + e.getMessage());

        }
    }

    public void ExpandDetails(View view) {

        // Toggles the chart area and swaps the arrow icon; isShown is false when the layout or any
        // ancestor is hidden, so the next tap shows it.
        if (view.getId() == R.id.iButtonExpandChart){

            if (chartLayout.isShown()){
                chartLayout.setVisibility(View.GONE);
                expandButton.setImageResource(R.drawable.ic_arrow_right_blue_48dp);

            } else {
                chartLayout.setVisibility(View.VISIBLE);
                expandButton.setImageResource(R.drawable.ic_arrow_drop_down_blue_48dp);
            }
        }
    }

    public void ShowDetails(View view) {

        // Blocks opening the details screen before a calculation ("") or after a reset ("0").
        if (investmentDetails.length() == 0 || investmentDetails.equals("0")){
            Toast.makeText(this, "Please enter details", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = new Intent(this, InvestmentDetailsActivity.class);
        i.putExtra("sample.investmentcalculator.investmentdetail", investmentDetails);
        startActivity(i);
    }

    public void loadInterstitialAd() {

        adManager = new InterstitialAdHelper();

        ((InterstitialAdHelper) adManager).setListener(new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                loadInterstitialAd();
                finish();
            }
        });

        ((InterstitialAdHelper) adManager).load(SIPCalculatorActivity.this);
    }

    public void loadAlternateInterstitialAd() {

        adManager = new AltInterstitialAd();

        ((AltInterstitialAd) adManager).setListener(new AltInterstitialAd.AltInterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                loadAlternateInterstitialAd();
                finish();
            }
        });

        ((AltInterstitialAd) adManager).load(SIPCalculatorActivity.this);
    }


    public void showMessage(String message) {
        new MessageDialog(this, message).show();
    }

    @Override
    public void onBackPressed() {

        // If an ad is ready, it is shown and the back press is consumed, leaving the ad's close
        // callback to finish the screen; otherwise finish() runs and the default back handling
        // follows.
        if("0".equals(adType))
        {
            if(adManager instanceof InterstitialAdHelper)
            {
                if(((InterstitialAdHelper) adManager).isLoaded()) {
                    ((InterstitialAdHelper) adManager).show(this);
                    return;
                }
                else
                    finish();
            }
        }
        else
        {
            if(adManager instanceof AltInterstitialAd)
            {
                if(((AltInterstitialAd) adManager).isLoaded()) {
                    ((AltInterstitialAd) adManager).show(this);
                    return;
                }
                else
                    finish();
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every view is looked up before loadSettings, since loadSettings writes preference values
        // straight into the input fields.
        setContentView(R.layout.cal_activity_sip);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SIP Calculator");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //user input start
        initialAmountInput = findViewById(R.id.editTextInitialAmount);
        monthlyAmountInput = findViewById(R.id.editTextMonthlyAmt);
        tenureInput = findViewById(R.id.editTextTenure);
        rateOfReturnInput = findViewById(R.id.editTextRateOfReturn);
        percentIncreaseInput = findViewById(R.id.editTextPercentIncreaseInAmount);
        //user input end

        tenureTypeSpinner = findViewById(R.id.spinnerTenureType);
        investmentAmountView = findViewById(R.id.textViewInvestmentAmt);
        maturityAmountView = findViewById(R.id.textViewMaturityAmt);

        chartLayout = findViewById(R.id.layoutChart);
        expandButton = findViewById(R.id.iButtonExpandChart);

        pieChart = findViewById(R.id.chart);

        loadSettings();

        // Ads and defaults are set up only on first creation; after recreation only the three
        // saved texts are read here and onRestoreInstanceState then puts the amounts back into
        // their views.
        if (savedInstanceState == null) {
            // Spinner position 1 is the years unit that Calculate multiplies by 12.
            tenureTypeSpinner.setSelection(1);  //Default to years
            investmentDetails = "";
            adType = PrefUtil.getString(PrefKeys.KEY_AD_TYPE, "0");

            if(adType.equals("0"))
                loadInterstitialAd();
            else
                loadAlternateInterstitialAd();

            showBanner();
        }
        else {
            // check saved state here.
            investmentAmountText = savedInstanceState.getString("InvestmentAmount");
            maturityAmountText = savedInstanceState.getString("MaturityAmount");
            investmentDetails = savedInstanceState.getString("InvestmentDetails");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the toolbar Up button through onBackPressed, so it gets the same
                // interstitial handling as the system back button.
                onBackPressed();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        investmentAmountText = savedInstanceState.getString("InvestmentAmount");
        maturityAmountText = savedInstanceState.getString("MaturityAmount");
        investmentDetails = savedInstanceState.getString("InvestmentDetails");

        investmentAmountView.setText(investmentAmountText);
        maturityAmountView.setText(maturityAmountText);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        // These keys must match the ones read back in onCreate and onRestoreInstanceState.
        saveInstanceState.putString("InvestmentAmount",investmentAmountText);
        saveInstanceState.putString("MaturityAmount",maturityAmountText);
        saveInstanceState.putString("InvestmentDetails",investmentDetails);

        super.onSaveInstanceState(saveInstanceState);
    }

    /**
     * Clears the inputs, results and chart on screen but leaves the saved preferences alone, so
     * values can come back on the next launch when reloading is enabled.
     */
    public void reset(View view) {
        initialAmountInput.setText("");
        monthlyAmountInput.setText("");
        tenureInput.setText("");
        rateOfReturnInput.setText("");
        percentIncreaseInput.setText("");
        investmentAmountView.setText("");
        maturityAmountView.setText("");
        tenureTypeSpinner.setSelection(1);
        investmentDetails = "0";
        pieChart.clear();
    }
}
