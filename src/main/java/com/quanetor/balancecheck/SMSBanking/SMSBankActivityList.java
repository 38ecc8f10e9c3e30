/*
 * Lists the named entries of one bank's SMS banking data and opens a detail screen for the tapped
 * entry. onCreate splits the "value" extra into parallel names and values lists. It gives names to
 * SmsBankListAdapter and keeps values for the click handler, which sends the matching value and
 * the bank name to SMSBankActivityListDetails.
 */
package com.quanetor.balancecheck.SMSBanking;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.NetBanking.RecyclerItemClickListener;
import com.quanetor.balancecheck.R;

import java.util.ArrayList;

import unnamed.BannerAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SMSBankActivityList extends AppCompatActivity {

    /**
     * Parallel lists: row i shows names[i] and sends values[i] when tapped, so both must grow
     * together and stay in the same order.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> values = new ArrayList<String>();
    String value;
    String name;
    RecyclerView listView;
    Toolbar toolbar;

    private LinearLayout adContainer;
    private BannerAdHelper adManager;
    private String adType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_bank_list);
        value = getIntent().getStringExtra("value");
        name = getIntent().getStringExtra("name");
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.secondListView);
        // entries are separated by "##", each one is "name#value"
        String[] entries = value.split("##");
        for (int i = 0; i < entries.length; i++) {
            // The limit of 2 keeps any further "#" inside the value. For example,
            // "Balance#m1==h1#m2==h2#R" gives the name "Balance" and the value "m1==h1#m2==h2#R",
            // which the detail screen splits again. Each entry needs at least one "#", because
            // parts[1] is always read.
            String[] parts = entries[i].split("#", 2);
            names.add(parts[0]);
            values.add(parts[1]);
        }

        listView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        SmsBankListAdapter adapter = new SmsBankListAdapter(this, names);
        listView.setAdapter(adapter);
        setupItemClick();
        setupAds();
    }

    private void setupItemClick() {
        listView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), listView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent favIntent = new Intent(SMSBankActivityList.this, SMSBankActivityListDetails.class);
                // The adapter position equals the index in values, because the adapter was built
                // from names in the same order.
                favIntent.putExtra("value", values.get(position));
                favIntent.putExtra("name", name);
                startActivity(favIntent);
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        adManager = new BannerAdHelper();

        // An unset preference falls back to "0", which selects loadBanner; any other stored value
        // selects loadAltBanner.
        adType = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");

        if (adType.equals("0")) {
            adManager.loadBanner(this, adContainer);
        } else {
            adManager.loadAltBanner(this, adContainer);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow is handled as an ordinary back press.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
