/*
 * Supplies the pager with the fragments and titles added through addFragment, in the order they
 * were added. The two lists grow together, so index i in each describes the same page. getItem
 * returns the stored instance rather than creating a new one.
 */
package com.quanetor.balancecheck.BankBalance;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BankPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    public BankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String name){
        fragments.add(fragment);
        titles.add(name);
    }
}
