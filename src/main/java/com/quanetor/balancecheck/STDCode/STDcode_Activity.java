/*
 * Hosts the STD code screen: a toolbar with an up button and a ViewPager with two tabs, ALL STD at
 * index 0 and My STD at index 1. It implements both fragments' listener interfaces and relays
 * between them. A toggle in All STD goes to MyStdFragment.updateFavourite, and a favourite cleared
 * in My STD goes to AllStdFragment.refreshFavourite. The tab and page callbacks are empty.
 */
package com.quanetor.balancecheck.STDCode;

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

public class STDcode_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, AllStdFragment.FavouriteClickListener, MyStdFragment.StdClickListener {
    MyStdFragment myStdFragment;
    private Toolbar toolbar;
    AllStdFragment allStdFragment;
    TabLayout tabLayout;
    ViewPager viewPager;

    private void setupViewPager() {
        BankPagerAdapter adapter = new BankPagerAdapter(getSupportFragmentManager());
        myStdFragment = new MyStdFragment();
        allStdFragment = new AllStdFragment();
        // After a recreation the pager shows the fragments the manager restored, so the fields
        // point at those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyStdFragment) myStdFragment = (MyStdFragment) fragment;
            if (fragment instanceof AllStdFragment) allStdFragment = (AllStdFragment) fragment;
        }
        // The order of adding sets the tab order: All STD first, My STD second.
        adapter.addFragment(allStdFragment, "ALL STD");
        adapter.addFragment(myStdFragment, "My STD");
        viewPager.setAdapter(adapter);
    }

    /**
     * Relies on My STD having created its view, since updateFavourite works on its list and
     * RecyclerView.
     */
    @Override
    public void onFavouriteClicked(StdCode selectedStd) {
        myStdFragment.updateFavourite(selectedStd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        tabLayout = findViewById(R.id.mTab_ID);
        viewPager = findViewById(R.id.mViewpager_ID);
        // setStatusBarColor exists from API 21; the NewApi lint warning for it is suppressed on
        // this method.
        STDcode_Activity.this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("STD Code");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new PreferenceHelper(this);
        // The pager gets its adapter before setupWithViewPager, so the tabs take their titles from
        // it.
        setupViewPager();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Resets the favourite icon in All STD when the cleared record is the one it is showing.
     */
    @Override
    public void onStdClicked(StdCode selectedStd) {
        allStdFragment.refreshFavourite(selectedStd);
    }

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
