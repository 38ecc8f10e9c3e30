/*
 * Supplies three fund category tabs for one fund house, each page being a fragment built from the
 * house name and that page's title.
 */
package com.quanetor.balancecheck.MutualFund;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MutualFundPagerAdapter extends FragmentPagerAdapter {
    /**
     * These titles also serve as the category handed to each page's fragment; getCount returns
     * this array's length, so positions run 0 to 2.
     */
    String[] titles = new String[]{"Open Ended Schemes", "Close Ended Schemes", "Interval Fund Schemes"};
    String houseName;


    public MutualFundPagerAdapter(FragmentManager fm, String houseName) {
        super(fm);
        this.houseName = houseName;

    }


    @Override
    public int getCount() {
        return titles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow titles: 0 is open ended, 1 is close ended and 2 is interval funds.
        switch (position) {
            case 0:
                return OpenEndedSchemesFragment.newInstance(houseName, titles[0]);

            case 1:
                return CloseEndedFragment.newInstance(houseName, titles[1]);

            case 2:
                return IntervalFundFragment.newInstance(houseName, titles[2]);
        }
        // Reached only for positions outside 0 to 2, which the count of 3 from getCount rules out.
        return null;
    }

}
