/*
 * Lists fund houses fetched from the network and opens MutualFundDetails_Activity for a tapped
 * one. It also keeps a daily rule for stored fund responses. onCreate reads the date of the last
 * load from preferences and clears the stored responses when that date is before today, and each
 * response that parses as JSON writes today's date back. The list adapter is set only inside the
 * response handler, while the tap listener is attached in onCreate and reads fundHouses by
 * position.
 */
package com.quanetor.balancecheck.MutualFund;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.NetBanking.RecyclerItemClickListener;
import com.quanetor.balancecheck.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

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

public class MutualFund_Activity extends AppCompatActivity {
	ArrayList<FundHouseItem> fundHouses = new ArrayList<>();
	Toolbar toolbar;
	RecyclerView recyclerView;
	/**
	 * Day precision with a month abbreviation; stored and compared dates both pass through it, so
	 * the time of day drops out.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
	private String savedDate,adMode;
	private BankDatabaseHelper cacheStore;
	private ProgressDialog progressDialog;
	private LinearLayout scrollContainer;
	private BannerAdHelper adHelper;


	private void loadFundHouses(Context context) {
		// prepare progress dialog during api call
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		progressDialog.setCancelable(false);

		StringRequest request = new StringRequest(Request.Method.GET,
				unnamed.UrlBuilder.address("http://www.fundfeed.example/mutual_funds/fundhouse.php"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							final JSONObject json = new JSONObject(response);

							// Written for any response that parses as JSON, before the data array
							// is read, so a response with no data array still counts as today's
							// load.
							PrefUtil.putString(PrefKeys.SAVED_TITLE,getCurrentDate());


							try{
								String jsonData = json.toString();

								progressDialog.dismiss();

								if (!jsonData.equals(null)) {
									JSONObject jsonObject = new JSONObject(json.toString());
									JSONArray data = jsonObject.getJSONArray("data");

									for (int i = 0; i < data.length(); i++) {
										JSONObject jsonResponse = data.getJSONObject(i);

										// Empty house names are skipped, but position keeps the
										// index i, so for names X, "", Y the items are X at 0 and
										// Y at 2.
										if (!jsonResponse.getString("f_house_name").equals("")){
											FundHouseItem item = new FundHouseItem();
											item.setPosition(i);
											item.setHouseName(jsonResponse.getString("f_house_name"));
											fundHouses.add(item);
										}

									}

									recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
									recyclerView.setAdapter(new BankMutualFundAdapter(MutualFund_Activity.this,fundHouses));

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
		Volley.newRequestQueue(this).add(request);
	}


	/**
	 * Produces the text stored under SAVED_TITLE and the "today" side of isPastDate.
	 */
	private String getCurrentDate(){
		Date now = Calendar.getInstance().getTime();
		System.out.println("Current time => " + now);


		return dateFormat.format(now);
	}

	/**
	 * Returns true when savedDate falls on a day before today. If savedDate cannot be parsed,
	 * firstDate stays null, the comparison throws and is caught, and the result is true.
	 */
	private boolean isPastDate(String savedDate){

		Date firstDate = null,secondDate =null;

		try {

			firstDate = dateFormat.parse(savedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			// Round-trips today through the format so it becomes the start of today, matching how
			// firstDate was parsed.
			secondDate = dateFormat.parse(getCurrentDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Now we have following two Date object

		/* Lets compare the two date to check who is greater among them */
		try {
			// A date stored yesterday compares below today and gives true; one stored today
			// compares equal and gives false.
			if(firstDate.compareTo(secondDate) < 0){
				System.out.println("strCurrentDate is Greater than strDate");

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable stored date counts as old, so the data is fetched again.
			return true;
		}

		return false;

	}


	private void setupScrollContainer() {
		scrollContainer = findViewById(R.id.hscrollContainer);
		adHelper = new BannerAdHelper();

		adMode = PrefUtil.getString(PrefKeys.LAYOUT_MODE, "0");

		if (adMode.equals("0")) {
			adHelper.loadBanner(this, scrollContainer);
		} else {
			adHelper.loadAltBanner(this, scrollContainer);
		}
	}



	private void setupItemClicks() {
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.ClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				final Intent intent = new Intent(MutualFund_Activity.this,
						MutualFundDetails_Activity.class);
				// position is the row in fundHouses, which holds only non-empty names, so it can
				// differ from the item's stored position.
				intent.putExtra("Mutual_Bank_Title", fundHouses.get(position).getHouseName());
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}


		}));
	}
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setTitle("MUTUAL FUNDS");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView = findViewById(R.id.recyclerView);

		// Read before the request starts; the default "" does not parse, so a first run counts as
		// past and clears the store.
		savedDate = PrefUtil.getString(PrefKeys.SAVED_TITLE, "");

		loadFundHouses(this);

		cacheStore = new BankDatabaseHelper(this);

		// Runs in onCreate, so the clear happens before the user can open any details screen from
		// this list.
		if (isPastDate(savedDate)){
			cacheStore.clearMutualFunds();
		}

		setupItemClicks();

		setupScrollContainer();

	}

	/**
	 * loadFundHouses runs in onCreate, so progressDialog is set by the time this runs.
	 */
	@Override
	protected void onDestroy() {
		// The request may still be pending; its dialog must not outlive the screen.
		progressDialog.dismiss();
		super.onDestroy();
	}

}
