/*
 * Loads and shows a full-screen app-open ad each time the whole app comes to the foreground.
 * Activity callbacks keep currentActivity pointing at the latest started or resumed activity, and
 * the process ON_START event calls showAdIfAvailable. An ad is shown only when one is loaded,
 * under four hours old, and the splash and other ad helpers are ready. Otherwise a load is
 * requested, and after an ad is dismissed the next one is loaded at once.
 */
package com.quanetor.balancecheck.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quanetor.balancecheck.activity.MyApplication;
import com.quanetor.balancecheck.activity.SplashScreenActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import unnamed.InterstitialAdHelper;
import unnamed.AdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final MyApplication application;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private long loadTime = 0;
    /**
     * Static, so it holds across instances; it is set while an ad is on screen and cleared on
     * dismissal, which keeps a second ad from opening over the first.
     */
    private static boolean isShowingAd = false;
    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
    // a loaded ad counts as fresh for the given number of hours
    private boolean isLoadTimeValid(long numHours) {
        // isAdAvailable passes 4 hours, which is 4 × 3600000 = 14400000 ms. An ad loaded 14399999
        // ms ago still counts, and one loaded exactly 14400000 ms ago does not, because the test
        // is strictly less than.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void loadAd() {
        // Returns early only when a fresh ad is held; while a load is still in flight, appOpenAd
        // is null, so another call starts another load.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // The timestamp is taken on arrival, so the four-hour window counts from
                        // when the ad finished loading.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = createAdRequest();
        // The ad unit id is read from stored preferences, with a fixed fallback when the key is
        // absent.
        String adUnitId = PrefUtil.getString(PrefKeys.AD_UNIT_ID_KEY, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AppOpenAd.load(application,adUnitId , request,1, loadCallback);
    }

    public boolean isAdAvailable() {

        return appOpenAd != null && isLoadTimeValid(4);
    }


    public void showAdIfAvailable() {

        // All five conditions must hold; if any fails, including while an ad is already showing,
        // the else branch only asks for a load.
        if (!isShowingAd && isAdAvailable() && InterstitialAdHelper.interstitialListener!=null
                && AdManager.adListener!=null
                && SplashScreenActivity.splashDone
        ) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override

                        public void onAdDismissedFullScreenContent() {

                            // Clearing the shown ad makes isAdAvailable false, so loadAd below
                            // fetches a new ad instead of returning early.
                            appOpenAd = null;
                            isShowingAd = false;

                            loadAd();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError error) {
                        }


                        @Override
                        public void onAdShowedFullScreenContent() {

                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is the latest started or resumed activity, or null after an activity
            // has been destroyed.
            appOpenAd.show(currentActivity);

        } else {

            loadAd();
        }

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

}
