/*
 * Shared helpers for the screen tests. start() must run before any screen is built. It copies the
 * bank.db asset into the app's database directory, then starts the local server, writes its URL
 * under both the server and host preference keys, registers Picasso's content provider and sets
 * ANDROID_ID. The other helpers work through Robolectric's main looper and shadows: some drain
 * queued work, some read and drive RecyclerViews by adapter position, and some read the intents
 * activities start. Reflection hooks a screen's interstitial helper so a test can see where an ad
 * is shown.
 */
package com.quanetor.balancecheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/** What the screens' tests share: bank.db in place, the stub server, the network, and reading/tapping lists. */
public class ScreenTestSupport {

    /**
     * A fixed value that startServer writes to Settings.Secure, so tests can compare it with what
     * the app sends to the server.
     */
    public static final String ANDROID_ID = "5e1f0c2a9b7d4e36";

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts assets/bank.db where BankDatabaseHelper opens it, as FirstActivity does. */
    public static void copyBankDb() throws Exception {
        // getDatabasePath gives the path the app's database helper opens by name; its directory
        // may not exist yet in a fresh sandbox, hence mkdirs.
        File db = app().getDatabasePath("bank.db");
        db.getParentFile().mkdirs();
        try (InputStream in = app().getAssets().open("bank.db"); OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream; an existing file is
            // overwritten because FileOutputStream truncates it.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** bank.db in place and every address pointed at the stub server. */
    public static StubServer start() throws Exception {
        copyBankDb();
        return startServer();
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        // Both keys get the same URL, so requests under either key go to this server.
        PrefUtil.putString(PrefKeys.SERVER_URL, server.url());
        PrefUtil.putString(PrefKeys.HOST_URL, server.url());
        // a device starts Picasso's provider with the app and has an ANDROID_ID; Robolectric gives neither
        Robolectric.setupContentProvider(PicassoProvider.class);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        return server;
    }

    /** The home screen as Privacy_Policy_Action starts it: no extras. */
    public static FirstActivity home() {
        return Robolectric.buildActivity(FirstActivity.class, new Intent(app(), FirstActivity.class)).setup().get();
    }

    /** Sets the device's network; returns the one it had. */
    public static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Returned so a test can put the network back, as the splash test does after going
        // offline; passing null leaves the device with no active network.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    public static void idle() {
        // Runs every task already due on the main looper, without advancing the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers arrive on other threads), 5 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 5000);
    }

    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is in wall-clock time, because the awaited work runs on other threads.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            // The condition is checked after each idle, so even a zero timeout gets one check; an
            // exception it throws propagates to the test.
            if (condition.call()) {
                return;
            }
            // Fails with "timed out" once the deadline has passed; otherwise it sleeps 20 ms to
            // give background threads time before idling again.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static Intent started(Activity activity) {
        // Each call removes the intent it returns from Robolectric's queue, and returns null once
        // none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        // The greedy regex strips everything up to the last dot, so ".activity.FirstActivity"
        // becomes "FirstActivity"; a null intent gives null.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The row view at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout; idling runs it, so the position has a bound view
        // holder before it is looked up.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id in each row, "" for rows without it (ad rows). */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A null adapter yields an empty list. Every row is scrolled to, so rows in long lists are
        // bound along the way.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    /** The first row whose view id shows the text. */
    public static View rowWith(RecyclerView list, int id, String text) {
        // Uses the first index of the text, so with duplicate texts only the first such row is
        // returned.
        return row(list, texts(list, id).indexOf(text));
    }

    /** A finger tap on a row (the lists that listen to touches rather than clicks). */
    public static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        // A child's left and top are in the list's coordinates, so this is the row's centre as the
        // list sees it.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms at the same point, a short press with no
        // movement, which the list's touch listener reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first view under root showing the text, or null. */
    public static View withText(View root, String text) {
        // Only shown text views match, so a view hidden by its own or an ancestor's visibility is
        // skipped; children are searched depth-first in order.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page the pager shows once a page turn has ended. */
    public static View currentPage(ViewPager pager) {
        // Lets a second of looper time pass so the queued page-turn work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll(); // as the next frame would: the turn's scroll reaches its end
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge lines up with the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    public static int drawableOf(ImageView image) {
        // Reads the resource id Robolectric recorded when the drawable was created, so tests
        // compare drawables by id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The day daysAgo days before today, as the app stores its cache and reminder dates. */
    public static String day(int daysAgo) {
        // The long literal keeps the product in long arithmetic; in int, 25 days would already
        // overflow (25 × 86,400,000 = 2,160,000,000). The date is formatted in the default locale
        // and time zone.
        return new SimpleDateFormat("dd-MMM-yyyy").format(System.currentTimeMillis() - daysAgo * 86400000L);
    }

    /**
     * Gives the screen's primary interstitial an ad, as a load that fills would (no ad fills
     * here); the returned list gains each screen the ad is shown over.
     */
    public static List<Activity> fillInterstitial(Activity screen) throws Exception {
        List<Activity> shownOver = new ArrayList<>();
        // The helper keeps its ad in a private field, so the field is set by reflection.
        Field ad = InterstitialAdHelper.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        // Only fields declared on the screen's own class are searched, and every one that holds an
        // InterstitialAdHelper gets the ad.
        for (Field field : screen.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(screen) instanceof InterstitialAdHelper) {
                ad.set(field.get(screen), new InterstitialAd() {
                    // The callback is discarded, so no dismissal or failure callback ever runs.
                    @Override
                    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                    }

                    @Override
                    public void show(Activity activity) {
                        // Showing records the activity instead of displaying anything, which lets
                        // a test check which screen the ad would appear over.
                        shownOver.add(activity);
                    }
                });
            }
        }
        return shownOver;
    }
}
