/*
 * Runs a systematic withdrawal plan form. Calculate reads and validates five text inputs and two
 * spinners, builds a SwpCalculator, and shows its totals formatted with the saved currency symbol.
 * The calculator is kept in investment; ShowDetails hands it to SWPDetailsActivity, and it
 * survives recreation through the instance-state bundle along with the formatted strings. On first
 * creation the stored ad mode picks a banner and an interstitial, and the interstitial is held in
 * adInstance so that back navigation can show it.
 */
package com.quanetor.balancecheck.Calculator;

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

import unnamed.PrefUtil;
import unnamed.MessageDialog;
import unnamed.PrefKeys;
import unnamed.InterstitialAdHelper;
import unnamed.BannerAdHelper;
import unnamed.AltInterstitialAd;

public class SWPActivity extends AppCompatActivity {
    EditText swpAmountInput;
    EditText initialInvestmentInput;
    EditText durationInput;
    EditText rateInput;
    EditText increaseInput;
    TextView withdrawnText;
    TextView presentValueText;
    TextView profitText;
    TextView withdrawalCountText;
    Spinner durationTypeSpinner;
    Spinner frequencySpinner;
    String withdrawnAmount;
    String presentAmount;
    String profitAmount;
    String[] currencies;
    String currencySymbol;
    String[] frequencyLabels;
    /**
     * Months between withdrawals, indexed by the frequency spinner position in step with
     * frequencyLabels. No entry is zero, so the duration / frequency division in Calculate never
     * divides by zero.
     */
    int[] frequencyMonths = {1, 3, 6, 12};
    /**
     * HTML table from the last calculation, or empty; it is carried across recreation.
     */
    String investmentDetails;
    SwpCalculator investment;
    NumberFormat numberFormat;

    private Toolbar toolbar;
    private LinearLayout adContainer;
    /**
     * AD_MODE preference value. It stays null until setupAds runs, and setupAds runs only on first
     * creation.
     */
    private String adMode;
    private BannerAdHelper adHelper;
    /**
     * Holds whichever interstitial helper was created last, so onBackPressed can check its type
     * and show it.
     */
    private Object adInstance;

    /**
     * Builds the currency prefix and number format used for every result. The stored currency
     * index picks an entry of currency_array, followed by a trailing space. Any exception here,
     * such as an index outside that array, is caught and leaves the later fields unset.
     */
    private void loadPreferences() {
        try {
            final String PREFS_NAME = getPackageName();
            final SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

            boolean hasPro = preferences.getBoolean("full_version", false);
            int currencyIndex = preferences.getInt("currency", 0);
            currencies = getResources().getStringArray(R.array.currency_array);
            currencySymbol = currencies[currencyIndex]+" ";
            String messageFooter = preferences.getString("messageFooter","");
            // Zero fraction digits makes every result a whole number. With DecimalFormat's default
            // half-even rounding, 1234.56 formats as 1,235 in a locale that groups with commas.
            numberFormat = NumberFormat.getInstance();
            if (numberFormat instanceof DecimalFormat) {
                ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
            }

        } catch (Exception e) {
            String s = "In the load() Error:" + e.getMessage();
        }
    }
    /**
     * Mode 0 pairs the first banner with InterstitialAdHelper, and any other value pairs the
     * second banner with AltInterstitialAd. The mode defaults to 0 when the preference is unset.
     */
    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        adMode = PrefUtil.getString(PrefKeys.AD_MODE, "0");
        if (adMode.equals("0")) {
            adHelper.showFirstBanner(this,adContainer);
            showInterstitialAd();
        } else {
            adHelper.showSecondBanner(this,adContainer);
            showAltInterstitialAd();
        }
    }

    /**
     * Bound to the calculate button. Inputs are checked in screen order, and the first failing
     * check shows its message and returns, leaving earlier results on screen. A non-numeric entry
     * makes parseFloat or parseInt throw, and the final catch then ends the call with nothing
     * shown.
     */
    public void Calculate(View v) {
        try {
            float amountOfSWP = 0;
            float initialInvestmentAmount = 0;
            double dFinalBalance;
            int duration;
            float rateOfReturn = 0;
            float percentIncreaseInAmount = 0;
            int frequency = 0;
            String frequencyLabel = "";

            String value;
            value = swpAmountInput.getText().toString();
            if (value.length() > 0) {
                amountOfSWP = Float.parseFloat(value);
                if (amountOfSWP < 0) {
                    showError(getResources().getString(R.string.msg_range_swp_amount));
                    return;
                }
            } else {
                showError(getResources().getString(R.string.msg_empty_swp_amount));
                return;
            }
            value = initialInvestmentInput.getText().toString();
            if (value.length() > 0) {
                initialInvestmentAmount = Float.parseFloat(value);
                // The initial investment must be at least one SWP amount; equal values pass.
                if (initialInvestmentAmount < amountOfSWP) {
                    showError(getResources().getString(R.string.msg_range_initial_investment));
                    return;
                }
            } else {
                showError(getResources().getString(R.string.msg_empty_initial_investment));
                return;
            }

            value = durationInput.getText().toString();
            if (value.length() > 0) {
                int selection = durationTypeSpinner.getSelectedItemPosition();
                // Spinner position 1 means years, so 10 entered as years becomes 120 months. The 0
                // to 1200 range check then runs on months.
                duration = Integer.parseInt(value);
                if (selection == 1)   // if selection is year
                    duration = duration * 12;
                if ((duration < 0) || (duration > 1200)) {
                    showError(getResources().getString(R.string.msg_range_swp_duration));
                    return;

                }
                // Months per withdrawal. The later duration / frequency is integer division, so 10
                // months with a quarterly frequency counts as 3 withdrawals.
                frequency = frequencyMonths[frequencySpinner.getSelectedItemPosition()];
                frequencyLabel = frequencyLabels[frequencySpinner.getSelectedItemPosition()];
            } else {
                showError(getResources().getString(R.string.msg_empty_swp_duration));
                return;
            }

            value = rateInput.getText().toString();
            if (value.length() > 0) {
                rateOfReturn = Float.parseFloat(value);
                if ((rateOfReturn < 0) || (rateOfReturn > 100)) {
                    showError(getResources().getString(R.string.msg_range_rate_of_return_0_to_100_1));
                    return;

                }
            } else {
                showError(getResources().getString(R.string.msg_empty_rate_of_return_1));
                return;
            }

            value = increaseInput.getText().toString();
            if (value.length() > 0) {
                percentIncreaseInAmount = Float.parseFloat(value);
                if ((percentIncreaseInAmount < 0) || (percentIncreaseInAmount > 100)) {
                    showError(getResources().getString(R.string.msg_range_increase_swp_amount));
                    return;
                }
            } else {
                showError("Please enter increase in SWP amount");
                return;
            }

            // Compares the withdrawals the frequency gives times the SWP amount with the initial
            // investment. For example, 120 monthly × 1000 = 120000 exceeds 100000 and is rejected.
            if (((duration / frequency) * amountOfSWP) > initialInvestmentAmount) {
                showError(getResources().getString(R.string.msg_for_high_swp_amount));
                return;
            }

            // The calculator is built only after every check passes, so investment keeps the
            // previous valid result whenever validation fails.
            investment = new SwpCalculator(amountOfSWP, initialInvestmentAmount, duration, rateOfReturn, frequency, percentIncreaseInAmount);
            dFinalBalance = investment.getFinalBalance();
            double withdrawn = investment.getTotalWithdrawn();
            double profit = investment.getNetGain();

            withdrawnAmount = currencySymbol + numberFormat.format(withdrawn);
            presentAmount = currencySymbol + numberFormat.format(dFinalBalance);
            profitAmount = currencySymbol + numberFormat.format(profit);

            withdrawnText.setText(withdrawnAmount);
            presentValueText.setText(presentAmount);
            profitText.setText(profitAmount);
            withdrawalCountText.setText(String.format("%d", investment.getWithdrawalCount()));
            String s = getResources().getString(R.string.msg_txt_swp, swpAmountInput.getText().toString(), initialInvestmentInput.getText().toString(), duration, frequencyLabel, rateInput.getText().toString(), withdrawnAmount, presentAmount, profitAmount, investment.getWithdrawalCount(), increaseInput.getText().toString());
            // Stored so that onSaveInstanceState can carry the table across recreation.
            investmentDetails = investment.getTable();
            return;
        } catch (Exception e) {
            String s = "In the doCalculate() Error:" + e.getMessage();
        }
    }

    /**
     * investment is null before the first successful calculation and after reset, and in that case
     * only a toast appears. Otherwise the calculator travels as a Serializable extra under
     * SWP_INVESTMENT, the same key onSaveInstanceState uses.
     */
    public void ShowDetails(View v) {
        Log.e("getmSWPInvestment", String.valueOf(investment));
        if (investment == null) {
            Toast.makeText(SWPActivity.this, "Please enter details", Toast.LENGTH_SHORT).show();
        }else {

        Intent i = new Intent(this, SWPDetailsActivity.class);
        i.putExtra("SWP_INVESTMENT", investment);
        startActivity(i);

    }}

    /**
     * Creates a fresh interstitial and records it in adInstance. When the ad is closed, another
     * helper is created and starts loading before finish() ends the screen, and that new helper
     * replaces the old one in adInstance.
     */
    public void showInterstitialAd() {
        InterstitialAdHelper ads = new InterstitialAdHelper();
        adInstance = ads;
        ads.setListener(new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onAdClosed() {
                showInterstitialAd();
                finish();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        ads.load(this);
    }

    /**
     * Follows the same flow as showInterstitialAd, for the alternative helper used when the ad
     * mode is not 0.
     */
    public void showAltInterstitialAd() {
        AltInterstitialAd ads = new AltInterstitialAd();
        adInstance = ads;
        ads.setListener(new AltInterstitialAd.AltInterstitialListener() {
            @Override
            public void onAdClosed() {
                showAltInterstitialAd();
                finish();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        ads.load(this);
    }

    /**
     * Every validation message from Calculate is shown through this dialog.
     */
    public void showError(String message) {
        MessageDialog dialog = new MessageDialog(this, message);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // With mode "0", shows the loaded interstitial, whose close finishes the screen, or
        // finishes. super.onBackPressed() runs afterwards unless an ad was shown. After
        // recreation, adMode and adInstance stay null, so only the super call acts.
        if ("0".equals(adMode)) {
            if (adInstance instanceof InterstitialAdHelper) {
                InterstitialAdHelper ads = (InterstitialAdHelper) adInstance;
                if (ads.isLoaded()) {
                    ads.show(this);
                    return;
                } else {
                    finish();
                }
            }
        } else if (adInstance instanceof AltInterstitialAd) {
            // Any mode other than 0 follows the same pattern with the alternative helper, provided
            // setupAds created one.
            AltInterstitialAd ads = (AltInterstitialAd) adInstance;
            if (ads.isLoaded()) {
                ads.show(this);
                return;
            } else {
                finish();
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_swp);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SWP Calculator");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swpAmountInput = findViewById(R.id.editTextSWPAmount);
        initialInvestmentInput = findViewById(R.id.editTextInitialInvestmentAmount);
        durationInput = findViewById(R.id.editTextDuration);
        rateInput = findViewById(R.id.editTextRateOfReturn);
        increaseInput = findViewById(R.id.editTextPercentIncreaseInAmount);
        ImageView btnDet = findViewById(R.id.btnDetails);
        withdrawnText = findViewById(R.id.textViewAmountWithdrawn);
        presentValueText = findViewById(R.id.textViewPresentValue);
        profitText = findViewById(R.id.textViewTotalProfit);
        withdrawalCountText = findViewById(R.id.textViewNumberOfWithdrawals);
        durationTypeSpinner = findViewById(R.id.spinnerDurationType);
        frequencySpinner = findViewById(R.id.spinnerFrequency);

        // Loaded before any calculation can run, because Calculate indexes it by the frequency
        // spinner position.
        frequencyLabels = getResources().getStringArray(R.array.frequency_array);

        // Runs on every creation, so the currency prefix and number format exist after recreation
        // too.
        loadPreferences();
        // Ads are set up only on first creation. A recreated screen restores the saved strings and
        // has no ad instance.
        if (savedInstanceState != null) {
            withdrawnAmount = savedInstanceState.getString("WithdrawnAmount");
            presentAmount = savedInstanceState.getString("PresentAmount");
            profitAmount = savedInstanceState.getString("ProfitAmount");

            investmentDetails = savedInstanceState.getString("InvestmentDetails");

        } else {
            investmentDetails = "";

            durationTypeSpinner.setSelection(0);
            frequencySpinner.setSelection(0);
            setupAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up goes through onBackPressed, so the interstitial logic applies to it as well.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, once the views have been found, so the restored strings can go
        // straight into the result views. The calculator itself is restored only here, not in
        // onCreate.
        super.onRestoreInstanceState(savedInstanceState);
        withdrawnAmount = savedInstanceState.getString("WithdrawnAmount");
        presentAmount = savedInstanceState.getString("PresentAmount");
        profitAmount = savedInstanceState.getString("ProfitAmount");
        investmentDetails = savedInstanceState.getString("InvestmentDetails");
        investment = (SwpCalculator) savedInstanceState.getSerializable("SWP_INVESTMENT");

        withdrawnText.setText(withdrawnAmount);
        presentValueText.setText(presentAmount);
        profitText.setText(profitAmount);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Saves the formatted strings and the calculator. investment may be null here, and it then
        // restores as null.
        savedInstanceState.putString("WithdrawnAmount", withdrawnAmount);
        savedInstanceState.putString("PresentAmount", presentAmount);
        savedInstanceState.putString("ProfitAmount", profitAmount);
        savedInstanceState.putString("InvestmentDetails", investmentDetails);
        savedInstanceState.putSerializable("SWP_INVESTMENT", investment);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Bound to the reset button. Clearing investment makes ShowDetails show its toast until
     * Calculate succeeds again.
     */
    public void reset(View view) {
        swpAmountInput.setText("");
        initialInvestmentInput.setText("");
        durationInput.setText("");
        rateInput.setText("");
        increaseInput.setText("");
        withdrawnText.setText("");
        presentValueText.setText("");
        profitText.setText("");
        withdrawalCountText.setText("");
        profitText.setText("");

        durationTypeSpinner.setSelection(0);
        frequencySpinner.setSelection(0);

        investmentDetails = "";

        investment = null;
    }
}
