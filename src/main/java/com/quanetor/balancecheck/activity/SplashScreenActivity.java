/*
 * Splash screen that plays two logo animations, starts loading an interstitial ad through
 * AdManager and waits for it before opening the consent screen Privacy_Policy_Action. With a
 * network, a Timer checks isAdLoaded once a second on its own thread; a loaded ad is shown on the
 * UI thread and the move on then happens in onAdClosed, while the tenth tick moves on without any
 * ad. Without a network a non-cancelable dialog offers Retry, which reruns the polling through
 * startTimer, or the wireless settings. Both exits set the static splashDone flag before
 * finishing.
 */
package com.quanetor.balancecheck.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetor.balancecheck.R;
import com.github.evtevia.Notification.Push.FCMActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SplashScreenActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Created only when a network is found; it stays null otherwise, which is why onDestroy checks
     * it first.
     */
    Timer timer;
    TimerTask timerTask;

    Animation downAnimation, upAnimation;

    private ImageView logoImage, nameImage;
    private String cachedValue;
    private AdManager adManager;

    /**
     * Tick counter, bumped on the timer thread; once it reaches 10 the wait ends.
     */
    int retryCount = 0;

    /**
     * Static, so it keeps its value across activity instances for the life of the process; each of
     * the two exits to the consent screen sets it to true.
     */
    public static boolean splashDone = false;

    // Polls once a second for a loaded ad; after 10 tries moves on without it.
    private void startTimer() {
         // Checked again on every retry, so a device still offline gets the dialog again instead
         // of a timer.
         if (FCMActivity.isNetworkAvailable(this)) {
             timer = new Timer();
             timerTask = new TimerTask() {
                 @Override
                 public void run() {
                     // Pre-increment: ticks 1 to 9 check the ad and tick 10 gives up, about ten
                     // seconds after start given the 1000 ms delay and period.
                     if (++retryCount < 10) {
                         boolean interstitialFetched = adManager.isAdLoaded();
                         if (interstitialFetched) {
                             // TimerTask runs off the UI thread, so showing the ad is posted to
                             // it; cancelling there stops later ticks from trying to show it
                             // again.
                             runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     timer.cancel();
                                     adManager.showAd(SplashScreenActivity.this);
                                 }
                             });
                         }
                     } else {
                         // Timeout path: no ad is shown, and the consent screen opens straight
                         // from the timer thread.
                         timer.cancel();
                         splashDone = true;
                         Intent intent = new Intent(SplashScreenActivity.this, Privacy_Policy_Action.class);
                         startActivity(intent);
                         finish();
                     }
                 }
             };
             // First tick after one second, then one per second.
             timer.scheduleAtFixedRate(timerTask, 1000, 1000);
         } else {
             showNoInternetDialog();
         }
     }

     public void showNoInternetDialog() {
         final Dialog dialog = new Dialog(this);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         // Not cancelable, so the splash stays blocked until the user taps Retry or goes to
         // settings.
         dialog.setCancelable(false);
         dialog.setContentView(R.layout.internet);

         Window window = dialog.getWindow();
         WindowManager.LayoutParams wlp = window.getAttributes();
         wlp.gravity = Gravity.CENTER;
         wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
         window.setAttributes(wlp);

         // Full screen width and only as tall as its content, centred by the gravity set above.
         dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
         TextView retryTextView = dialog.findViewById(R.id.yes);

         TextView settingsTextView = dialog.findViewById(R.id.action_settings);
         settingsTextView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Settings opens on top while the dialog stays up, so on return the user can
                 // still tap Retry.
                 startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
             }
         });

         retryTextView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Dismissed before startTimer, so a repeat offline check can show a fresh dialog
                 // without stacking on this one.
                 dialog.dismiss();
                 startTimer();
             }
         });

         dialog.show();
     }

     /**
      * Builds a new AdManager and starts a load; the polling timer learns the result through
      * isAdLoaded, not through these callbacks.
      */
     public void initAdsAndProceed() {
         adManager = new AdManager();
         adManager.setAdListener(new AdManager.AdListener() {
             @Override
             public void onAdClosed() {
                 // Closing the shown ad is the exit when an ad loaded in time; this call first
                 // builds another AdManager and starts a new load, then the timer is cancelled and
                 // the consent screen opens.
                 initAdsAndProceed();
                 splashDone = true;
                 timer.cancel();
                 Intent intent = new Intent(SplashScreenActivity.this, Privacy_Policy_Action.class);
                 startActivity(intent);
                 finish();
             }

             // Left empty: a loaded ad is detected by the timer polling isAdLoaded.
             @Override
             public void onAdLoaded() {

             }

             // Nothing happens on failure here; the timer keeps ticking until its tenth tick opens
             // the consent screen.
             @Override
             public void onAdFailed() {

             }

             @Override
             public void onAdOpened() {

             }
         });

         adManager.loadAd(this);
     }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars while the splash is up.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.splash_screen_activity);

        FirebaseAnalytics.getInstance(this);

        getIntent().getStringExtra("indicator");

        logoImage = findViewById(R.id.img);
        nameImage = findViewById(R.id.img_name);

        upAnimation = AnimationUtils.loadAnimation(this, R.anim.uptodown);
        downAnimation = AnimationUtils.loadAnimation(this, R.anim.downtoup);

        logoImage.setAnimation(upAnimation);
        nameImage.setAnimation(downAnimation);

        // Defaults to "0" when nothing is stored; both branches call initAdsAndProceed, so the
        // value does not change what happens next.
        cachedValue = PrefUtil.getString(PrefKeys.CACHED_VALUE_KEY,"0");

        if (cachedValue.equals("0")) {

            initAdsAndProceed();
        } else {
            initAdsAndProceed();
        }

        // The same polling as startTimer, run inline for the first attempt; the dialog's Retry
        // uses startTimer.
        if (FCMActivity.isNetworkAvailable(this)) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (++retryCount < 10) {
                        boolean interstitialFetched = adManager.isAdLoaded();
                        if (interstitialFetched) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    adManager.showAd(SplashScreenActivity.this);
                                }
                            });
                        }
                    } else {
                        timer.cancel();
                        splashDone = true;
                        Intent intent = new Intent(SplashScreenActivity.this, Privacy_Policy_Action.class);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        } else {
            showNoInternetDialog();
        }
    }

    /** A splash left before its wait runs out stops polling, so nothing opens from it later. */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
