/*
 * Shows the bank-balance screen: a toolbar whose up arrow acts as back, and a tab strip bound to a
 * pager that holds an all-banks list and a favourites list. The activity relays between the two
 * fragments. A favourite toggled in the full list goes to the favourites fragment, and a bank
 * clicked in the favourites goes back to the full list to clear its favourite. Both relays rely on
 * setupViewPager, which onCreate calls after it finds the views.
 */
package com.quanetor.balancecheck.BankBalance;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quanetor.balancecheck.R;
import com.google.android.material.tabs.TabLayout;

public class Balance_Activity extends androidx.appcompat.app.AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener,
        BankListFragment.FavouriteListener,
        BankFavouriteFragment.BankClickListener
{


    TabLayout tabLayout;
    ViewPager viewPager;
    private Toolbar toolbar;
    BankFavouriteFragment myBanksFragment;
    BankListFragment allBanksFragment;
    /**
     * Fresh fragments are created first so that both fields are set even on a first launch. The
     * order of the addFragment calls sets the tab order, with all banks at index 0.
     */
    private void setupViewPager() {
        BankPagerAdapter adapter = new BankPagerAdapter(getSupportFragmentManager());
        myBanksFragment = new BankFavouriteFragment();
        allBanksFragment = new BankListFragment();
        // After a recreation the pager shows the fragments the manager restored, so the fields
        // point at those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BankFavouriteFragment) myBanksFragment = (BankFavouriteFragment) fragment;
            if (fragment instanceof BankListFragment) allBanksFragment = (BankListFragment) fragment;
        }
        adapter.addFragment(allBanksFragment, "AllBanks");
        adapter.addFragment(myBanksFragment, "MyBanks");
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onFavouriteClicked(BankItem bankItem) {
        myBanksFragment.onFavouriteChanged(bankItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBankClicked(BankItem bankItem) {
        // Relays a click in the favourites tab back to the full list.
        allBanksFragment.clearFavourite(bankItem);
    }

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
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_balance);

        tabLayout = findViewById(R.id.mTab_ID);
        viewPager = findViewById(R.id.mViewpager_ID);

        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Bank Balance");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new com.quanetor.balancecheck.utils.PreferenceHelper(this);

        // The pager needs its adapter before setupWithViewPager runs, because that call builds one
        // tab per adapter page.
        setupViewPager();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and is routed to onBackPressed, so
        // it is handled exactly like the back key.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


}
