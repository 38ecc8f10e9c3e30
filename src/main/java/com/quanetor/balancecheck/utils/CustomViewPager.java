/*
 * Behaves exactly as ViewPager. The two-argument constructor is the one used when the pager is
 * inflated from layout XML.
 */
package com.quanetor.balancecheck.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the bank detail screen (layout id viewpager_BankDetailActivity).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
