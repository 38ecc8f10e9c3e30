/*
 * Computes a PPF maturity value by compounding a yearly contribution once a year, and can share
 * that result or open a per-year statistics screen. calculatePPF reads the investment, duration,
 * optional interest rate and subscription frequency, scales the investment to a yearly amount, and
 * compounds it over the duration. It leaves its inputs and result in fields; displayStatistics
 * passes those fields on as intent extras and buildShareMessage formats them into text.
 * resetValues restores the defaults. Ads are set up on create, and back navigation shows a loaded
 * interstitial before the screen closes.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/**
 * PPF calculator screen
 */
public class Loan_PPF_CalculatorActivity extends AppCompatActivity {

	/**
	 * Held as a fraction, not a percent. calculatePPF replaces it only when the interest field is
	 * filled, so an entered rate stays in force after the field is cleared until resetValues
	 * restores the default.
	 */
	private double interestRate = 0.087; //  annual interest is 8.7%
	/**
	 * The amount entered per installment; calculatePPF multiplies it by the number of installments
	 * per year.
	 */
	private long totalAmount;
	private int duration;
	private double maturityAmount = 0;

	/**
	 * Spinner text captured by calculatePPF and passed on to the statistics screen.
	 */
	private String subscriptionOption;
	private Toolbar toolbar;

	private String adType;
	private Object adObject;

	private LinearLayout adContainer;
	private BannerAdHelper adManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ppfcalculator);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("PPF Calculator");
		setSupportActionBar(toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//populate the spinner for the subscription option
		Spinner subscriptionSpinner = findViewById(R.id.subscription_option_spinner);
		// calculatePPF matches the selected text, ignoring case, against Monthly, Quarterly, Half
		// Yearly and Yearly. Any other entry leaves the yearly contribution at zero, so the
		// maturity comes out as zero.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.subsciption_option_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subscriptionSpinner.setAdapter(adapter);

		// hide the layout containing the display elements until the values are computed
		findViewById(R.id.ppf_result_layout).setVisibility(View.INVISIBLE);

		adType = PrefUtil.getString(PrefKeys.adTypeKey, "0");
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
	 * Computes the PPF maturity value from the entered details.
	 */
	public void calculatePPF(View view){
		NumberFormat nf = DecimalFormat.getInstance(Locale.getDefault());
		//check for proper user input
		EditText investmentView = findViewById(R.id.investment_view_id);
		Spinner subscriptionSpinner = findViewById(R.id.subscription_option_spinner);
		EditText durationView  = findViewById(R.id.ppf_duration_view_id);
		EditText interestView  = findViewById(R.id.ppf_interest_view_id);
		try{
			// Investment and duration are required; the interest field is optional.
			if( investmentView.getText().toString() == null || investmentView.getText().toString().isEmpty() || durationView.getText().toString() == null || durationView.getText().toString().isEmpty()){
				Toast.makeText(getApplicationContext(), "Please enter complete details.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reset so that repeated taps do not accumulate. Each loop year adds the contribution
			// and then interest on the running balance. With 12000 a year at 0.087 for 2 years,
			// year 1 gives 12000 × 1.087 = 13044, and year 2 gives (13044 + 12000) × 1.087 =
			// 27222.83.
			maturityAmount = 0;
			// Long.parseLong rejects decimals and text; the exception goes to the empty catch, so
			// the screen is left unchanged.
			totalAmount = Long.parseLong(investmentView.getText().toString());
			duration = Integer.parseInt(durationView.getText().toString());
			subscriptionOption = subscriptionSpinner.getSelectedItem().toString();
			// The rate is entered as a percent and stored as a fraction, so 7.1 becomes 0.071.
			if(!(interestView.getText().toString() == null) && !(interestView.getText().toString().isEmpty()))
				interestRate = Double.parseDouble(interestView.getText().toString())/100;

			// Yearly contribution: a monthly installment of 1000 gives 12000, a quarterly one
			// gives 4000.
			long principal = 0;
			if("Monthly".equalsIgnoreCase(subscriptionOption))
				principal = totalAmount * 12;
			else if("Quarterly".equalsIgnoreCase(subscriptionOption))
				principal = totalAmount * 4;
			else if ("Half Yearly".equalsIgnoreCase(subscriptionOption))
				principal = totalAmount* 2;
			else if("Yearly".equalsIgnoreCase(subscriptionOption))
				principal = totalAmount;

			//maturity compounded annually on the yearly contribution
			for(int i=1; i<=duration; i++)
				maturityAmount = maturityAmount + principal + ((maturityAmount + principal) * interestRate);

			//update maturity and interest rate
			((EditText)findViewById(R.id.maturity)).setText(nf.format(Double.parseDouble(String.format(Locale.US, "%.2f", maturityAmount))));
			((TextView)findViewById(R.id.ppf_interest)).setText("Interest " + String.format("%.2f", interestRate*100) + "%");
			// Reached only when parsing succeeded. The maturity shown above is rounded to two
			// decimals through a Locale.US string, so the decimal point parses back on any device
			// locale, and is then grouped by the default-locale format.
			findViewById(R.id.ppf_result_layout).setVisibility(View.VISIBLE);

			//Hide Keypad
			InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard using the window token of the tapped view.
			mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			//do nothing
		}
	}


	/**
	 * Opens the detailed statistics of the PPF investment.
	 */
	public void displayStatistics(View view){

		//check for proper user input
		EditText investmentView = findViewById(R.id.investment_view_id);
		EditText durationView  = findViewById(R.id.ppf_duration_view_id);

		// Same required-field check as calculatePPF, so an incomplete form only shows the toast.
		if( investmentView.getText().toString() == null || investmentView.getText().toString().isEmpty() || durationView.getText().toString() == null || durationView.getText().toString().isEmpty()){
			Toast.makeText(getApplicationContext(), "Please enter complete details.", Toast.LENGTH_SHORT).show();
			return;
		}

		// calculatePPF catches its own errors, so an unparsable entry still opens the statistics
		// screen with the fields' previous values.
		try{
			//compute the ppf values, in case it has not been done
			calculatePPF(view);
			// display the returns for every year
			Intent intent = new Intent(Loan_PPF_CalculatorActivity.this, DetailedPpfStatistics.class);
			intent.putExtra("totalAmount", totalAmount);
			intent.putExtra("duration", duration);
			intent.putExtra("subscriptionOption", subscriptionOption);
			// The rate is sent as a fraction such as 0.087, not as a percent.
			intent.putExtra("PPF_INTEREST", interestRate);
			startActivity(intent);
		}catch(Exception e){
			//do nothing
		}
	}

	/**
	 * Returns every input and field to its declared default and hides the results.
	 * subscriptionOption is set to Monthly at the same time as the first spinner entry is
	 * selected, but calculatePPF reads the spinner again anyway.
	 */
	public void resetValues(View view){
		((EditText)findViewById(R.id.investment_view_id)).getText().clear();
		totalAmount = 0;
		((EditText)findViewById(R.id.ppf_duration_view_id)).getText().clear();
		duration = 0;
		((EditText)findViewById(R.id.ppf_interest_view_id)).getText().clear();
		interestRate = 0.087;
		((Spinner)findViewById(R.id.subscription_option_spinner)).setSelection(0);
		subscriptionOption = "Monthly";
		((EditText)findViewById(R.id.maturity)).getText().clear();
		maturityAmount = 0;
		((TextView)findViewById(R.id.ppf_interest)).getText();
		findViewById(R.id.ppf_result_layout).setVisibility(View.INVISIBLE);
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	
	/**
	 * Sends the summary as plain text through the system chooser.
	 */
	public void shareResults(View view) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Share with"));
	}
	/**
	 * Builds the text shared with the PPF calculation results.
	 */
	private String buildShareMessage() {
		// Formats whatever the fields hold from the last calculation; before any calculation, the
		// amounts shown are zeros. The rate is shown as a percent with two decimals, so 0.087
		// becomes 8.70.
		NumberFormat nf = DecimalFormat.getInstance(Locale.getDefault());
		String message = "";
		message += "  " + getString(R.string.app_name) + " PPF Calculator\n";
		message += String.format("-------------------------------------\n");
		message += String.format("Invested amount : " + nf.format(totalAmount) + "\n");
		message += String.format("Interest per annum : " + String.format("%.2f", interestRate*100)) + " (Compounded Annually)" + String.format("\n");
		message += String.format("Tenure : " + duration + " Years \n");
		message += String.format("Maturity : " + nf.format(Double.parseDouble(String.format(Locale.US, "%.2f", maturityAmount))) + "\n");
		message += String.format("\n\n");

		message += getString(R.string.app_name) + " is your personal calculator which helps you with knowing the emi details for any kind of loan and also ppf return values. To download, please follow the link http://play.google.com/store/apps/details?id=" + getPackageName() + " Kindly rate the app.";
		return message;
	}
	/**
	 * Sets adType again and starts loading the first interstitial; onBackPressed depends on both.
	 */
	private void setupAds() {
		adContainer = findViewById(R.id.hscrollContainer);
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
	 * Each call replaces adObject with a new helper. When the shown ad closes, another is
	 * requested and the screen finishes.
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
	 * Alternate-network counterpart of showInterstitialAd, with the same close behaviour.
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
	 * A loaded interstitial of the type matching adType is shown instead of leaving, and its close
	 * callback finishes the screen. If it has not loaded, finish() is called and the default
	 * handling still follows.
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
}
