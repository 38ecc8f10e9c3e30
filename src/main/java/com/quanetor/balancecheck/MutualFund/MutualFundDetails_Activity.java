/*
 * Shows one fund house's funds as tabbed pages after fetching them from the network. onCreate
 * takes the house name from the intent, starts loadFunds, and wires the toolbar, tabs and banner.
 * The response is parsed into fundList and stored in the mutual_fund table under the house name.
 * Only after that write is the pager adapter installed. A failed request or a response without a
 * readable data array leaves the pager with no adapter and no tabs.
 */
package com.quanetor.balancecheck.MutualFund;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BannerAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class MutualFundDetails_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener  {
	Toolbar toolbar;
	private ProgressDialog progressDialog;
	private String adMode;

	TabLayout tabLayout;
	ViewPager viewPager;

	ArrayList<MutualFundDetails_Model> fundList = new ArrayList<>();
	ArrayList<FundTitleModel> cachedResponses = new ArrayList<>();
	private LinearLayout scrollContainer;
	private BannerAdHelper adHelper;


	/**
	 * title is the house name and also the storage key; category is overwritten by every parsed
	 * entry, so after a load it holds the last entry's f_category.
	 */
	String title, category;
	private BankDatabaseHelper cacheStore;
	/**
	 * Fetches the house's fund list. On success it caches the raw response and builds the pages.
	 * The user cannot cancel the dialog, so the response and error handlers close it, or onDestroy
	 * when the screen goes first.
	 */
	private void loadFunds(Context context,String houseName) {

		// prepare progress dialog during api call
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		progressDialog.setCancelable(false);

		// house names may contain characters such as '&' that must not break the query
		String encodedHouseName;
		try {
			// For example "A & B" becomes "A+%26+B"; String.valueOf turns a null name into the
			// text "null", and if encoding throws, that raw text is sent.
			encodedHouseName = URLEncoder.encode(String.valueOf(houseName), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedHouseName = String.valueOf(houseName);
		}

		StringRequest request = new StringRequest(Request.Method.GET,
				unnamed.UrlBuilder.address("http://www.fundfeed.example/mutual_funds/fundjson.php?fhouse=")+encodedHouseName,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							final JSONObject json = new JSONObject(response);


							try{
								String jsonData = json.toString();

								// Closed before parsing starts; the catch blocks and the error
								// handler dismiss too, so every outcome ends with the dialog
								// closed.
								progressDialog.dismiss();

								if (!jsonData.equals(null)) {
									JSONObject jsonObject = new JSONObject(json.toString());
									JSONArray data = jsonObject.getJSONArray("data");

									for (int i = 0; i < data.length(); i++) {
										JSONObject jsonResponse = data.getJSONObject(i);

										MutualFundDetails_Model details = new MutualFundDetails_Model();
										details.setPosition(i);

										details.setCategory(jsonResponse.getString("f_category"));
										category=jsonResponse.getString("f_category");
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

										fundList.add(details);

									}

									// The first response for a title is inserted; later loads
									// replace the stored data, so the pages show the fresh copy.
									cachedResponses = cacheStore.getMutualFundsByName(title);
									if (cachedResponses.size()==0) {
										cacheStore.insertMutualFund(title, response.toString());
									} else {
										ContentValues values = new ContentValues();
										values.put("data", response.toString());
										cacheStore.getWritableDatabase().update("mutual_fund", values, "name = ?", new String[] {String.valueOf(title)});
									}

									// Must follow the store write above, because the pages work
									// from the stored response for title, not from fundList.
									setupViewPager(title);

								}


							}catch (JSONException e) {
								e.printStackTrace();
								progressDialog.dismiss();
							}

						} catch (JSONException e) {
							progressDialog.dismiss();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				});
		// Each call builds its own request queue; Volley delivers the result on the main thread
		// after onCreate has returned.
		Volley.newRequestQueue(this).add(request);
	}

	private void setupViewPager(String title) {
		MutualFundPagerAdapter adapter = new MutualFundPagerAdapter(getSupportFragmentManager(),title);
		viewPager.setAdapter(adapter);

	}
	private void setupScrollContainer() {
		scrollContainer = findViewById(R.id.hscrollContainer);
		adHelper = new BannerAdHelper();

		// LAYOUT_MODE defaults to "0", which picks the standard banner; any other stored value
		// picks the alternate one.
		adMode = PrefUtil.getString(PrefKeys.LAYOUT_MODE, "0");

		if (adMode.equals("0")) {
			adHelper.loadBanner(this, scrollContainer);
		} else {
			adHelper.loadAltBanner(this, scrollContainer);
		}
	}

	/**
	 * These tab callbacks are empty; page switching comes from setupWithViewPager, which moves the
	 * pager on tab taps itself.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}


	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mutualfundsdetails);
		tabLayout = findViewById(R.id.mTab_ID);
		viewPager = findViewById(R.id.mViewpager_ID);

		Window mWindow =	getWindow();
		// setStatusBarColor exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWindow.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		title = getIntent().getStringExtra("Mutual_Bank_Title");

		cacheStore = new BankDatabaseHelper(this);

		// The request starts before the toolbar and tabs exist, but its handlers run on a later
		// main-thread pass, when the views are ready.
		loadFunds(this, title);


		toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		PreferenceHelper preferenceHelper = new PreferenceHelper(this);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// The pager has no adapter yet; TabLayout follows adapter changes and builds the tabs once
		// setupViewPager installs one.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(this);


		setupScrollContainer();
	}

	/**
	 * loadFunds runs in onCreate, so progressDialog is already set when this runs.
	 */
	@Override
	protected void onDestroy() {
		// The request may still be pending; its dialog must not outlive the screen.
		progressDialog.dismiss();
		super.onDestroy();
	}
}
