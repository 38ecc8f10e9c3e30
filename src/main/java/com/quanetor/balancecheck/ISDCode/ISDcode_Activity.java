/*
 * Hosts two tabs in a ViewPager, one for all ISD codes and one for favourites, and relays
 * favourite changes between them. AllIsdFragment reports a toggled entry through
 * onFavouriteClicked, which passes it to MyIsdFragment.updateIsd to add or remove it.
 * MyIsdFragment reports a removal through onIsdRemoved, which passes it to
 * AllIsdFragment.updateIsd to clear the flag there. setupViewPager sets both fragment fields
 * during onCreate, so these relays depend on it having run.
 */
package com.quanetor.balancecheck.ISDCode;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quanetor.balancecheck.BankBalance.BankPagerAdapter;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;

public class ISDcode_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, AllIsdFragment.FavClickListener, MyIsdFragment.IsdRemoveListener {

    private Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    MyIsdFragment myIsdFragment;
    AllIsdFragment allIsdFragment;

    /**
     * The order of the addFragment calls sets the tab order: ALL ISD first, My ISD second.
     */
    private void setupViewPager() {
        BankPagerAdapter bankPagerAdapter = new BankPagerAdapter(getSupportFragmentManager());

        myIsdFragment = new MyIsdFragment();
        allIsdFragment = new AllIsdFragment();

        bankPagerAdapter.addFragment(allIsdFragment, "ALL ISD");
        bankPagerAdapter.addFragment(myIsdFragment, "My ISD");

        viewPager.setAdapter(bankPagerAdapter);
    }

    @Override
    public void onFavouriteClicked(IsdEntry isd) {
        // The entry carries its new flag. MyIsdFragment appends it when the flag is 1 and removes
        // it by id otherwise.
        myIsdFragment.updateIsd(isd);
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

        // setStatusBarColor exists from API 21 onward, and the NewApi suppression on this method
        // covers it.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("ISD Code");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new PreferenceHelper(this);

        setupViewPager();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager builds the tabs from the pager's adapter, so it must run after
        // setupViewPager has set one.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onIsdRemoved(IsdEntry isd) {
        // AllIsdFragment finds its own entry by id and sets the flag to 0, whatever flag this
        // entry carries.
        allIsdFragment.updateIsd(isd);
    }
}
