/*
 * Hosts the scheme title list: onCreate sets up a toolbar with a white title and an up arrow,
 * attaches a SchemeTitleAdapter to a vertical RecyclerView, and then loads a banner into the
 * hscrollContainer view according to the ad mode preference.
 */
package com.quanetor.balancecheck.SchemesInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import unnamed.AnimatedIcon;
import unnamed.BannerAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class Scheme_Title_Activity extends AppCompatActivity {
    SchemeTitleAdapter adapter;
    Toolbar toolBar;
    private String adType;
    private LinearLayout adContainer;
    private BannerAdHelper adHelper;

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();

        adType = PrefUtil.getString(PrefKeys.AD_MODE, "0");
        // Mode "0", the default when the preference is unset, loads the standard banner; any other
        // value loads the alternate one.
        if (adType.equals("0")) {
            adHelper.loadBanner(this, adContainer);
        } else {
            adHelper.loadAlternateBanner(this, adContainer);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Sends the up arrow to the default back handling, which this activity does not override,
        // so it simply leaves the screen.
        onBackPressed();
        return true;
    }

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheme_title_activity);

        toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitleTextColor(Color.WHITE);
        toolBar.setTitle("Schemes Information");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PreferenceHelper settings = new PreferenceHelper(this);

        recyclerView = findViewById(R.id.secondListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads its titles from resources itself; the loader passed here is an empty
        // anonymous implementation.
        adapter = new SchemeTitleAdapter(this, new SchemeTitleAdapter.ItemLoader<AnimatedIcon>() {
           });
        recyclerView.setAdapter(adapter);

        setupAds();
    }

}
