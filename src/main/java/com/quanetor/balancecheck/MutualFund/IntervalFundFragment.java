/*
 * Lists the distinct fund types that one fund house offers under interval fund schemes, taken from
 * the response the details screen stored for that house. onCreateView parses each entry of the
 * stored data array into fundList. It then collects each f_type not seen before whose f_category
 * contains "Interval Fund Schemes" into fundTypes. The recycler shows that list, and tapping a row
 * opens MutualfundsOpen_Activity with the type, title and category.
 */
package com.quanetor.balancecheck.MutualFund;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.NetBanking.RecyclerItemClickListener;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntervalFundFragment extends Fragment {
	/**
	 * Taken from the arguments in onCreateView; a tap forwards both as extras.
	 */
	private String title,category;
	private RecyclerView recyclerView;
	private BankDatabaseHelper cacheStore;

	/**
	 * title and category are kept in the argument bundle, so each instance keeps its own house, also
	 * when the fragment is recreated.
	 */
	public static Fragment newInstance(String title, String category) {
		final Fragment fragment = new IntervalFundFragment();
		final Bundle args = new Bundle();

		args.putString("title", title);
		args.putString("category", category);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Appended to on each onCreateView without a reset; the contains check keeps fundTypes free of
	 * duplicates even then.
	 */
	ArrayList<MutualFundDetails_Model> fundList = new ArrayList<>();
	ArrayList<String> fundTypes = new ArrayList<>();

	ArrayList<FundTitleModel> cachedResponses = new ArrayList<>();

	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(new SchemeNameAdapter(getActivity(), fundTypes));

		// The adapter and this handler both use fundTypes, so position p always names the type
		// shown in row p.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.ClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				final Intent intent = new Intent(getContext(),
						MutualfundsOpen_Activity.class);

				intent.putExtra("F_Type", fundTypes.get(position));
				intent.putExtra("title",title);
				intent.putExtra("category",category);
				getContext().startActivity(intent);

			}

			@Override
			public void onItemLongClick(View view, int position) {

			}


		}));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());

		View rootView = inflater.inflate(R.layout.fragment_open__ended__schemes, container, false);
		recyclerView = rootView.findViewById(R.id.RecyclerViewOpen);

		title = getArguments().getString("title");
		category = getArguments().getString("category");
		cacheStore = new BankDatabaseHelper(getActivity());
		// Expects the details screen to have stored the house response under title; the first
		// stored entry is parsed.
		cachedResponses = cacheStore.getMutualFundsByName(title);

		// Parsing stops at the first entry with a missing key, keeping what was parsed so far.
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

				fundList.add(details);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// For entries typed X, Y, X whose categories contain the interval text, fundTypes becomes
		// [X, Y].
		for (int i = 0; i < fundList.size(); i++) {
			if (fundList.get(i).getCategory().contains("Interval Fund Schemes")){
				if (!fundTypes.contains(fundList.get(i).getType()))
					fundTypes.add(fundList.get(i).getType());
			}

		}

		// Called only once fundTypes holds every type, since the adapter is built from that list
		// here.
		setupRecyclerView();

		return rootView;
	}
}
