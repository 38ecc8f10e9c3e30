package com.quanetor.balancecheck.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/** What the shell's tests share: the stub server, the home screen as the privacy gate opens it, waiting and tapping. */
public final class ShellUi {

    private ShellUi() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        PrefUtil.putString(PrefKeys.SERVER_URL, server.url());
        PrefUtil.putString(PrefKeys.HOST_URL, server.url());
        // a device starts Picasso's provider with the app; Robolectric starts none
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /** The home screen as Privacy_Policy_Action starts it: no extras. */
    public static FirstActivity home() {
        return Robolectric.buildActivity(FirstActivity.class, new Intent(app(), FirstActivity.class)).setup().get();
    }

    /** Sets the device's network; returns the one it had. */
    public static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (Volley, jsoup and timers answer on other threads). */
    public static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id in each row of the list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A finger tap on a row (the home grids listen to touches, not clicks). */
    public static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first view under root showing the text, or null. */
    public static View withText(View root, String text) {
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

    /** The day daysAgo days before today, as the app stores its cache and reminder dates. */
    public static String day(int daysAgo) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(System.currentTimeMillis() - daysAgo * 86400000L);
    }
}
