/*
 * Hosts two pages in a ViewPager under a toolbar with an up button: the lookup fragment titled
 * "ALL IFSC" first and the favourites list titled "My IFSC" second, with the tabs built from that
 * pager. It also relays favourite changes between the pages. onFavClicked passes a branch from the
 * lookup page to the list's updateFavourites. onBankClicked passes a branch being removed from the
 * list to the lookup page's refreshFavourite. Both fragment fields must be set by setupViewPager
 * before either relay runs.
 */
package com.quanetor.balancecheck.IFSCCode;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quanetor.balancecheck.BankBalance.BankPagerAdapter;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;

public class IFSCcode_Activity extends androidx.appcompat.app.AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, IfscLookupFragment.FavClickListener, IfscListFragment.BankClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    private Toolbar toolbar;
    IfscListFragment myIfscFragment;
    IfscLookupFragment allIfscFragment;

    private void setupViewPager() {
        BankPagerAdapter bankPagerAdapter = new BankPagerAdapter(getSupportFragmentManager());
        myIfscFragment = new IfscListFragment();
        allIfscFragment = new IfscLookupFragment();
        // After a recreation the pager shows the fragments the manager restored, so the fields
        // point at those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IfscListFragment) myIfscFragment = (IfscListFragment) fragment;
            if (fragment instanceof IfscLookupFragment) allIfscFragment = (IfscLookupFragment) fragment;
        }
        // The order of addFragment calls sets the page order, so "ALL IFSC" is page 0 and "My
        // IFSC" is page 1.
        bankPagerAdapter.addFragment(allIfscFragment,"ALL IFSC");
        bankPagerAdapter.addFragment(myIfscFragment,"My IFSC");
        viewPager.setAdapter(bankPagerAdapter);
    }

    @Override
    public void onBankClicked(IfscBranch bank) {
        // Reached when a favourite button in the My IFSC list is tapped. The adapter calls its
        // listener, the list fragment's notifyBankClicked forwards here, and only afterwards does
        // the adapter clear the branch's flag and drop its row.
        allIfscFragment.refreshFavourite(bank);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        tabLayout = findViewById(R.id.mTab_ID);
        viewPager = findViewById(R.id.mViewpager_ID);
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("IFSC Code");
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new PreferenceHelper(this);
        // The adapter must be on the pager before setupWithViewPager, which builds the tabs from
        // the adapter's pages.
        setupViewPager();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves the same as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFavClicked(IfscBranch fav) {
        // updateFavourites adds the branch when its flag is 1 and it is not listed yet, and
        // removes a listed branch that carries any other flag.
        myIfscFragment.updateFavourites(fav);
    }

    /**
     * Tabs and pages stay in step through setupWithViewPager, so the tab and page callbacks below
     * do nothing.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
