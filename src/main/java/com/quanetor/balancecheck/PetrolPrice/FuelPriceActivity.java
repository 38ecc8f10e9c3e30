/*
 * Lets the user pick a city. A background task reads a state-to-cities JSON asset, and the parsed
 * rows go into allItems as state headers, each followed by its cities. An ItemAdapter with the
 * city and header binders shows them. Typing in the search box rebuilds filteredItems from
 * allItems by city-name prefix and regroups it under headers; a tap on a city saves its name, id
 * and state to preferences and opens FirstActivity. initViews must run before the task and the
 * listeners, which use the views and prefHelper it sets.
 */
package com.quanetor.balancecheck.PetrolPrice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseItem;
import unnamed.ItemAdapter;

public class FuelPriceActivity extends AppCompatActivity {


    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private ImageView clearButton;
    private EditText searchEditText;
    private RecyclerView  recyclerView;
    private PreferenceHelper prefHelper;

    private String cityName,cityId,stateName;

    /**
     * The full list in file order, each state header followed by that state's cities; only the
     * load task adds to it.
     */
    ArrayList<BaseItem> allItems = new ArrayList<>();
    /**
     * Holds the cities that match the search, then the same cities regrouped with headers; it is
     * replaced on each keystroke.
     */
    ArrayList<BaseItem> filteredItems =new ArrayList<>();
    ItemAdapter adapter;



    public void initViews() {


        clearButton=findViewById(R.id.img_clear);
        searchEditText= findViewById(R.id.e_search);

        recyclerView=findViewById(R.id.recycleview_rto);

        prefHelper=new PreferenceHelper(this);



        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Select Your City");
        toolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    public String readAssetFile(String assetFileName, Context context)
    {
        // Lines are appended without separators, so the result is the file's text with its line
        // breaks removed, which JSON parsing does not need.
        StringBuilder sb = new StringBuilder();
        InputStream in = null;
        BufferedReader reader = null;
        InputStreamReader streamReader = null;

        try
        {
            in = context.getResources().getAssets().open(assetFileName, AssetManager.ACCESS_RANDOM);
            reader = new BufferedReader(streamReader = new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
        }
        catch (Exception ex)
        {
            // A failed open or read ends the loop; the method then returns what was read so far.
            ex.getMessage();
        }
        finally
        {
            try
            {
                // Each stream is closed only if it was created, so a failure before a stream
                // existed causes no call on null.
                if (streamReader != null)
                {
                    streamReader.close();
                }
                if (in != null)
                {
                    in.close();
                }
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (Exception ex)
            {
                ex.getMessage();
            }
        }
        return sb.toString();
    }

    /**
     * Precondition: filteredItems holds only CityItems, since each one is cast. A header is
     * inserted whenever a city's state differs from the previous city's. For cities X and Y of
     * state A followed by Z of state B, the result is header A, X, Y, header B, Z.
     */
    private ArrayList<BaseItem> buildGroupedList() {

        ArrayList<BaseItem> groupedItems = new ArrayList<>();
        String prevState="";
        for(int i=0;i<filteredItems.size();i++){
            CityItem city = (CityItem) filteredItems.get(i);
            if (!prevState.equals(city.getStateName())){
                groupedItems.add(new StateHeaderItem(city.getStateName()));
            }
            groupedItems.add(filteredItems.get(i));
            prevState=city.getStateName();
        }
        return groupedItems;
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_fuelprice);


        initViews();

        // Started after initViews, because the task's posted work sets the adapter on
        // recyclerView.
        new CityLoadTask().execute();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                      // Rebuilt from allItems on every change, skipping header items. The match is
                      // a case-insensitive prefix on the city name, so typing "na" keeps "Nagpur"
                      // and "Nashik" but not "Panaji". Empty text matches every city.
                      filteredItems.clear();

                      for (int i=0;i<allItems.size();i++) {
                          if (allItems.get(i) instanceof CityItem){
                              CityItem city = (CityItem) allItems.get(i);
                              if (city.getCityName().toLowerCase()
                                      .startsWith(s.toString().toLowerCase()))
                              {
                                  filteredItems.add(city);
                              }
                          }
                      }
                // filteredItems now points to the grouped list, which the clear() at the next
                // change empties before refilling.
                filteredItems=buildGroupedList();
                // A new adapter with both binders is built on every change instead of updating the
                // old one.
                adapter = new ItemAdapter(filteredItems);
                adapter.registerBinder(new CityItemAdapter(FuelPriceActivity.this));
                adapter.registerBinder(new StateHeaderAdapter());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which then lists every city again.
                searchEditText.setText("");
            }
        });


    }

    /**
     * Stores the chosen city in preferences under PreferenceHelper's keys, opens FirstActivity and
     * finishes, so this list is removed from the back stack.
     */
    public void onCityClicked(CityItem city) {

        cityId=city.getCityId();
        cityName=city.getCityName();
        stateName=city.getStateName();

        Intent homeintent=new Intent(FuelPriceActivity.this,FirstActivity.class);
        prefHelper.putString(prefHelper.cityNameKey, cityName);
        prefHelper.putString(prefHelper.cityIdKey, cityId);
        prefHelper.putString(prefHelper.stateNameKey, stateName);
        startActivity(homeintent);
        finish();
    }


    /**
     * Reads and parses the city asset while a non-cancelable progress dialog, shown in
     * onPreExecute and dismissed in onPostExecute, blocks the screen.
     */
    private class CityLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog = new ProgressDialog(FuelPriceActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {


            // The file is read on the background thread; parsing and list setup are posted to the
            // UI thread because they build the adapter and touch the RecyclerView.
            String json = readAssetFile("allcitystate.txt",FuelPriceActivity.this);

            if (json != null) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expected shape: an object whose keys are state names, each mapped to
                            // an array of objects with string fields "cityName" and "id". For one
                            // state with one city, allItems becomes that state's header followed
                            // by that city.
                            JSONObject jObj = new JSONObject(json);
                            Iterator<String> it = jObj.keys();
                            while (it.hasNext()){
                                String key = it.next();
                                // Errors within one state are caught here, so the header and any
                                // cities already added stay, and the next state is still read.
                                try {
                                    allItems.add(new StateHeaderItem(key));
                                    JSONArray value = jObj.getJSONArray(key);
                                    for (int i = 0; i < value.length(); i++) {
                                        JSONObject jObject = value.getJSONObject(i);
                                        CityItem city = new CityItem();
                                        city.setStateName(key);
                                        city.setCityName(jObject.getString("cityName"));
                                        city.setCityId(jObject.getString("id"));
                                        allItems.add(city);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // The adapter is given allItems, and both binders are registered so
                            // ItemAdapter can draw headers as well as cities.
                            recyclerView.setLayoutManager(new LinearLayoutManager(FuelPriceActivity.this));
                             adapter = new ItemAdapter(allItems);
                             adapter.registerBinder(new CityItemAdapter(FuelPriceActivity.this));
                             adapter.registerBinder(new StateHeaderAdapter());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();





                        } catch (final JSONException e) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "Json parsing error: " + e.getMessage(),
                                            Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    }


                });
            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });




            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);



            // Dismissed only if it is still showing.
            if (progressDialog.isShowing())
                progressDialog.dismiss();



        }
    }

}
