/*
 * Shows the funds of one house that match a chosen type and category, read from the response the
 * details screen stored, and runs banner and interstitial ads. onCreate parses every stored entry
 * into allFunds and copies the matching ones into filteredFunds as FundSchemeItem objects. It then
 * hands filteredFunds to MutualFundDetailsAdapter. setupScrollContainer reads the ad mode, loads a
 * banner and preloads the matching interstitial. onBackPressed uses the same mode to show that
 * interstitial, and the ad's close handler preloads another and finishes the screen.
 */
package com.quanetor.balancecheck.MutualFund;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class MutualfundsOpen_Activity extends AppCompatActivity {
	String title,fundType,category;
	Toolbar toolbar;
	private  String adMode;
	/**
	 * Holds an InterstitialAdHelper in mode "0" and an AltInterstitialAd otherwise; onBackPressed
	 * checks the type before casting.
	 */
	private Object interstitialAd;

	RecyclerView recyclerView;
	ArrayList<MutualFundDetails_Model> allFunds = new ArrayList<>();
	ArrayList<FundSchemeItem> filteredFunds = new ArrayList<>();
	ArrayList<FundTitleModel> cachedResponses = new ArrayList<>();
	private LinearLayout scrollContainer;
	private BannerAdHelper adHelper;
	private BankDatabaseHelper cacheStore;
	private void setupScrollContainer() {
		scrollContainer = findViewById(R.id.hscrollContainer);
		adHelper = new BannerAdHelper();

		// onBackPressed also reads adMode, so this must run in onCreate before any back press
		// can arrive.
		adMode = PrefUtil.getString(PrefKeys.LAYOUT_MODE, "0");

		if (adMode.equals("0")) {
			adHelper.loadBanner(this, scrollContainer);
			showFirstInterstitial();
		} else {
			adHelper.loadAltBanner(this, scrollContainer);
			showSecondInterstitial();
		}
	}


	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	public void showFirstInterstitial() {

		// Each call replaces interstitialAd with a new helper, including the call made from
		// onAdClosed just before finish.
		interstitialAd = new InterstitialAdHelper();


		((InterstitialAdHelper) interstitialAd).setListener(new InterstitialAdHelper.InterstitialListener() {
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

				showFirstInterstitial();
				finish();
			}

			@Override
			public void onAdFailed() {
				Log.e("TAG", "Interstitial ad Failed.");
			}
		});

		((InterstitialAdHelper) interstitialAd).loadAd(this);

	}

	/**
	 * Same flow as showFirstInterstitial with the alternate ad type, used when the mode is not
	 * "0".
	 */
	public void showSecondInterstitial() {



		interstitialAd = new AltInterstitialAd();

		((AltInterstitialAd) interstitialAd).setListener(new AltInterstitialAd.AltInterstitialListener() {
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

				showSecondInterstitial();
				finish();
			}

			@Override
			public void onAdFailed() {
				Log.e("TAG", "Interstitial ad Failed.");
			}
		});

		((AltInterstitialAd) interstitialAd).loadAd(this);

	}

	@Override
	public void onBackPressed() {

		// If the ad is loaded it is shown, and its close handler finishes the activity. Otherwise
		// the activity finishes at once. super.onBackPressed below runs unless an ad was shown,
		// including when interstitialAd is not the type for the current mode.
		if(adMode.equals("0"))
		{
			if(interstitialAd instanceof InterstitialAdHelper)
			{
				InterstitialAdHelper interstitial=(InterstitialAdHelper) interstitialAd;
				if (interstitial.isAdLoaded()) {
					interstitial.showAd(this);
					return;
				}
				else{
					finish();
				}

			}

		}
		else{
			if(interstitialAd instanceof AltInterstitialAd) {
				AltInterstitialAd interstitial = (AltInterstitialAd) interstitialAd;
				if (interstitial.isAdLoaded()) {
					interstitial.showAd(this);
					return;
				}
				else{
					finish();
				}

			}

		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mutualfundsopen);
		Bundle bundle = getIntent().getExtras();
		// title is the storage key for the house; the type list fragments send these three extras
		// on a tap.
		title = getIntent().getStringExtra("title");
		fundType = getIntent().getStringExtra("F_Type");
		category = getIntent().getStringExtra("category");

		toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setTitle(fundType);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView = findViewById(R.id.recyclerView);
		cacheStore = new BankDatabaseHelper(this);

		/*Get the cached fund house response from db*/

		cachedResponses = cacheStore.getMutualFundsByName(title);

		// A missing key ends parsing, and the entries read before it stay in allFunds.
		try {
			JSONArray data = new JSONObject(cachedResponses.get(0).getData()).getJSONArray("data");

			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonResponse = data.getJSONObject(i);
				MutualFundDetails_Model details = new MutualFundDetails_Model();
				details.setPosition(i);

				details.setCategory(jsonResponse.getString("f_category"));
				details.setType(jsonResponse.getString("f_type"));
				details.setHouseName(jsonResponse.getString("f_house_name"));
				details.setFundName(jsonResponse.getString("f_name"));
				details.setScheme(jsonResponse.getString("f_scheme"));
				details.setIsinGrowth(jsonResponse.getString("f_isin_growth"));
				details.setIsinReinvestment(jsonResponse.getString("f_isin_reinvestment"));
				details.setNetAssetValue(jsonResponse.getString("f_net_asset_value"));
				details.setRepurchasePrice(jsonResponse.getString("repurchase_price"));
				details.setSalePrice(jsonResponse.getString("f_sale_price"));
				details.setDates(jsonResponse.getString("dates"));

				allFunds.add(details);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		/*keep only the funds of the selected type and category*/

		for (int i = 0; i < allFunds.size(); i++) {
			// Both tests are substring matches, so a type "AB" passes for fundType "A"; an entry
			// must pass both to be kept.
			if (allFunds.get(i).getType().contains(fundType) && allFunds.get(i).getCategory().contains(category)){
				FundSchemeItem item = new FundSchemeItem();
				// i indexes allFunds, so each filtered item keeps its place in the full list.
				item.setPosition(i);
				item.setFundName(allFunds.get(i).getFundName());
				item.setHouseName(allFunds.get(i).getHouseName());
				item.setCategory(allFunds.get(i).getCategory());
				item.setType(allFunds.get(i).getType());
				item.setScheme(allFunds.get(i).getScheme());

				filteredFunds.add(item);

			}

		}

		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		recyclerView.setAdapter(new MutualFundDetailsAdapter(MutualfundsOpen_Activity.this,filteredFunds));


		// Runs last, after the list is shown; it also sets adMode, which onBackPressed reads.
		setupScrollContainer();
	}
}
