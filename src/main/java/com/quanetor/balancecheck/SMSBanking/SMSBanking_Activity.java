/*
 * Hosts two tabs, "ALL Banks" and "My Banks", in a ViewPager and relays favourite changes between
 * them. The full list reports a toggle through onFavClick, and the favourites list reports a bank
 * through onBankClick. The activity forwards each report to the other fragment so both lists stay
 * in step. setupViewPager must run before setupWithViewPager, because the tabs are built from the
 * adapter's pages and titles.
 */
package com.quanetor.balancecheck.SMSBanking;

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
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;

public class SMSBanking_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, BankListFragment.FavClickListener, FavoriteBanksFragment.BankClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    BankListFragment allBanksFragment;
    FavoriteBanksFragment myBanksFragment;
    private Toolbar toolbar;

    private void setupViewPager() {
        BankPagerAdapter adapter = new BankPagerAdapter(getSupportFragmentManager());
        myBanksFragment = new FavoriteBanksFragment();
        // Fresh instances are created first so both fields are non-null on a first launch, when
        // the fragment manager holds no fragments yet.
        allBanksFragment = new BankListFragment();
        // After a recreation the pager shows the fragments the manager restored, so the fields
        // point at those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavoriteBanksFragment) myBanksFragment = (FavoriteBanksFragment) fragment;
            if (fragment instanceof BankListFragment) allBanksFragment = (BankListFragment) fragment;
        }
        // The order of addFragment sets the tab position: the full list is page 0 and the
        // favourites list is page 1.
        adapter.addFragment(allBanksFragment, "ALL Banks");
        adapter.addFragment(myBanksFragment, "My Banks");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBankClick(FavoriteBank bank) {
        // A bank acted on in the favourites tab has its favourite mark cleared in the full list.
        allBanksFragment.clearFavorite(bank);
    }

    @Override
    public void onFavClick(FavoriteBank bank) {
        // A favourite toggled in the full list is passed to the favourites tab so that tab can
        // update its contents.
        myBanksFragment.updateFavorites(bank);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        tabLayout = findViewById(R.id.mTab_ID);
        viewPager = findViewById(R.id.mViewpager_ID);
        // setStatusBarColor exists only from API level 21; the NewApi suppression on onCreate
        // hides the lint warning for this call.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("SMS Banking");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new PreferenceHelper(this);
        setupViewPager();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        // Tab selection events are delivered to this activity, whose tab callbacks do nothing.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home (up) button is treated as a back press.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
