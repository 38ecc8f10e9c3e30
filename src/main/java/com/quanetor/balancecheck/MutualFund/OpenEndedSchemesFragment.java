/*
 * Builds the list of distinct open ended fund types for one fund house from its cached JSON feed,
 * and opens a detail screen when a type is tapped. newInstance puts the house name and category
 * into the argument bundle. onCreateView reads them, loads the cached rows for that house, parses
 * the first row into scheme models, and collects each new type among open ended schemes before
 * calling setupRecyclerView. The adapter gets the same fundTypes list that the click handler
 * indexes, so tap positions line up with the rows shown.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.NetBanking.RecyclerItemClickListener;
import com.quanetor.balancecheck.utils.PreferenceHelper;

public class OpenEndedSchemesFragment extends Fragment {
    private RecyclerView recyclerView;
    private BankDatabaseHelper appDatabase;
    /**
     * Every parsed scheme of the house, whatever its category; fundTypes is derived from it.
     */
    ArrayList<MutualFundDetails_Model> schemes = new ArrayList<>();
    /**
     * Distinct types in first-seen order; it must be filled before setupRecyclerView hands it to
     * the adapter.
     */
    ArrayList<String> fundTypes = new ArrayList<>();
    ArrayList<FundTitleModel> cachedFunds = new ArrayList<>();
    /**
     * Read from the argument bundle that newInstance fills, so each instance keeps its own house,
     * also when the fragment is recreated.
     */
    private String title, category;

    public static Fragment newInstance(String fundHouseName, String categoryName) {

        Fragment fragment = new OpenEndedSchemesFragment();
        Bundle args = new Bundle();
        args.putString("title", fundHouseName);
        args.putString("category", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SchemeNameAdapter adapter = new SchemeNameAdapter(getActivity(), fundTypes);
        recyclerView.setAdapter(adapter);

        // A tap position indexes fundTypes directly, which holds because SchemeNameAdapter shows
        // exactly one row per entry of that same list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getContext(), MutualfundsOpen_Activity.class);
                // The extras carry the tapped type plus this page's title and category.
                intent.putExtra("F_Type", fundTypes.get(position));
                intent.putExtra("title", title);
                intent.putExtra("category", category);
                getContext().startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        new PreferenceHelper(getContext());
        View rootView = inflater.inflate(R.layout.fragment_open__ended__schemes, container, false);
        recyclerView = rootView.findViewById(R.id.RecyclerViewOpen);
        // getArguments is dereferenced without a check, so the fragment has to be created through
        // newInstance.
        title = getArguments().getString("title");
        category = getArguments().getString("category");
        appDatabase = new BankDatabaseHelper(getActivity());
        // Expects at least one cached row for the fund house. Only the first row's data is
        // parsed, as JSON holding a "data" array.
        cachedFunds = appDatabase.getMutualFundsByName(title);

        JSONObject jsonObject;
        JSONArray jsonArray;

        try {
            // An empty row list makes get(0) throw; a JSONException, such as a missing "data"
            // array or a missing field in an entry, ends parsing and keeps the schemes read so
            // far.
            jsonObject = new JSONObject(cachedFunds.get(0).getData());
            jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                MutualFundDetails_Model modelItems = new MutualFundDetails_Model();
                // The position is the entry's index in the feed, starting at 0.
                modelItems.setPosition(i);
                modelItems.setCategory(jsonObject.getString("f_category"));
                modelItems.setType(jsonObject.getString("f_type"));
                modelItems.setHouseName(jsonObject.getString("f_house_name"));
                modelItems.setFundName(jsonObject.getString("f_name"));
                modelItems.setScheme(jsonObject.getString("f_scheme"));
                modelItems.setIsinGrowth(jsonObject.getString("f_isin_growth"));
                modelItems.setIsinReinvestment(jsonObject.getString("f_isin_reinvestment"));
                modelItems.setNetAssetValue(jsonObject.getString("f_net_asset_value"));
                modelItems.setRepurchasePrice(jsonObject.getString("repurchase_price"));
                modelItems.setSalePrice(jsonObject.getString("f_sale_price"));
                modelItems.setDates(jsonObject.getString("dates"));

                schemes.add(modelItems);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keeps a type when its category contains "Open Ended Schemes" and the type is not listed
        // yet; for example, types Equity, Debt, Equity give the list Equity, Debt. The match uses
        // this fixed string, not the category argument.
        for (int i = 0; i < schemes.size(); i++) {
            if (schemes.get(i).getCategory().contains("Open Ended Schemes") && !(fundTypes.contains(schemes.get(i).getType()))) {
                fundTypes.add(schemes.get(i).getType());
            }
        }
        setupRecyclerView();
        return rootView;
    }
}
