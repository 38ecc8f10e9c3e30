/*
 * Hosts two tabbed pages in a ViewPager: ALL Banks from BankListFragment and My Banks from
 * FavBankFragment. The activity implements both fragments' callback interfaces and relays a
 * favourite change from one page to the other. onFavClick updates the FavBankFragment and
 * onBankClick updates the BankListFragment. Both fragment fields are set in setupViewPager, so
 * that method must run before either callback arrives.
 */
package com.quanetor.balancecheck.NetBanking;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quanetor.balancecheck.BankBalance.BankPagerAdapter;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.ActivitySetup;
import com.google.android.material.tabs.TabLayout;

public class NetBanking_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, BankListFragment.FavClickListener,FavBankFragment.BankClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * setStatusBarColor exists only from API 21; the annotation silences the lint warning for
     * older API levels.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        tabLayout = findViewById(R.id.mTab_ID);
        viewPager = findViewById(R.id.mViewpager_ID);

        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Internet Banking");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ActivitySetup(this);
        // The pager needs its adapter before setupWithViewPager runs, because that call builds the
        // tabs from the adapter's pages and titles.
        setupViewPager();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupViewPager() {
        BankPagerAdapter sectionsPagerAdapter = new BankPagerAdapter(getSupportFragmentManager());
        // New fragments are made first, and the loop below replaces them with any fragments the
        // fragment manager already holds.
        myBanksFragment = new FavBankFragment();
        allBanksFragment = new BankListFragment();
        // After a recreation the pager shows the fragments the manager restored, so the fields
        // point at those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavBankFragment) myBanksFragment = (FavBankFragment) fragment;
            if (fragment instanceof BankListFragment) allBanksFragment = (BankListFragment) fragment;
        }
        // Pages are added with these titles, ALL Banks before My Banks.
        sectionsPagerAdapter.addFragment(allBanksFragment,"ALL Banks");
        sectionsPagerAdapter.addFragment(myBanksFragment,"My Banks");


        viewPager.setAdapter(sectionsPagerAdapter);
    }

    @Override
    public void onBankClick(BankItem bankItem) {
        // A change made on the My Banks page is pushed to the ALL Banks page's list.
        allBanksFragment.updateFavStatus(bankItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home (up) button is handled here, as a back press returning true. Every other
        // item goes to the superclass.
        if(id != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
    private Toolbar toolbar;
    FavBankFragment myBanksFragment;
    BankListFragment allBanksFragment;

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onFavClick(BankItem bankItem) {
        // A change made on the ALL Banks page is pushed to the My Banks page.
        myBanksFragment.onFavouriteChanged(bankItem);
    }

}
