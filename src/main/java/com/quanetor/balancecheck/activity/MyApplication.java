/*
 * Runs once per process, before any activity, service or receiver is created, so PrefUtil.init
 * here comes before every screen's first use of it.
 */
package com.quanetor.balancecheck.activity;

import android.app.Application;

import com.quanetor.balancecheck.utils.AppOpenManager;

import unnamed.PrefUtil;

/**
 * Makes the settings store ready before any screen starts, and sets up the app-open ad, which
 * nothing else creates.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtil.init(this);
        new AppOpenManager(this);
    }
}
