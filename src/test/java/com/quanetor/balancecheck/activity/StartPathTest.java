/*
 * Drives the app's launch under Robolectric against a local stub server. The launcher intent
 * resolves to the splash, whose timer later starts the privacy gate, and the gate starts the home
 * screen only once its checkbox is ticked. A second test checks that leaving the splash early
 * cancels that timed hand-off. Each test starts a fresh server and stores its address in
 * SERVER_URL and HOST_URL before any screen is built, then stops it afterwards. next polls for a
 * started intent while draining the main looper, and tiles reads list sizes from adapters.
 */
package com.quanetor.balancecheck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/** The start path from the launcher: splash, privacy gate, home screen; then the next launch. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * One server per test: made in startServer and stopped in stopServer, so no requests leak
     * between tests.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Both addresses must be stored before any activity is built, so every request the screens
        // make reaches the stub.
        PrefUtil.putString(PrefKeys.SERVER_URL, server.url());
        PrefUtil.putString(PrefKeys.HOST_URL, server.url());
        // Robolectric does not start Picasso's content provider with the application, so it is set
        // up by hand before screens load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashThenPrivacyGateThenHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Proves the manifest's launcher entry is the splash, not just that the splash can be
        // built.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the splash's wait is already running
        // when next starts polling.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // no ad ever fills, so the splash moves on when its wait runs out
        Intent gateIntent = next(splash, 20000);
        assertEquals(Privacy_Policy_Action.class.getName(), gateIntent.getComponent().getClassName());

        Activity gate = Robolectric.buildActivity(Privacy_Policy_Action.class, gateIntent).setup().get();
        // Start with the box unticked must only warn: the toast text is checked and no intent may
        // be queued.
        gate.findViewById(R.id.img_start).performClick();
        assertEquals("Please Check Privacy Policy to move forward...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gate).getNextStartedActivity());

        ((CheckBox) gate.findViewById(R.id.mPrivacyCheck)).setChecked(true);
        gate.findViewById(R.id.img_start).performClick();
        // getNextStartedActivity consumes the queued intent, so each call sees only what was
        // started since the last one.
        Intent homeIntent = shadowOf(gate).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), homeIntent.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(FirstActivity.class, homeIntent).setup().get();
        // Counts come from the adapters, not from visible children, so rows laid out off screen
        // still count.
        assertEquals(9, tiles(home, R.id.recycler_banking));
        assertEquals(9, tiles(home, R.id.recycler_Calculator));
        assertEquals(2, tiles(home, R.id.recycler_Other_Data));
        assertEquals(9, tiles(home, R.id.recycler_nearme));

        // the next launch passes the gate straight to the home screen
        Activity again = Robolectric.buildActivity(Privacy_Policy_Action.class).setup().get();
        // A new gate built without an intent forwards during setup, because the acceptance from
        // the first pass is kept across activity instances.
        assertEquals(FirstActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftBeforeItsWaitOpensNothingLater() throws Exception {
        // Back is pressed and the splash is then driven to destroyed before its wait could end.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // the wait would have run out after ten polls a second apart
        assertNull(next(splash.get(), 11500));
    }

    private static int tiles(Activity home, int id) {
        // Returns the adapter's item count; a list with no adapter yet would throw here.
        return ((RecyclerView) home.findViewById(id)).getAdapter().getItemCount();
    }

    /** The screen the activity starts next; the splash starts it from its own timer thread. */
    private static Intent next(Activity activity, long millis) throws InterruptedException {
        // The deadline is wall-clock time, because the splash counts on its own thread and not on
        // the looper.
        long end = System.currentTimeMillis() + millis;
        Intent next;
        // The started intent is checked before the clock, so an intent queued just before the
        // deadline is still returned; on timeout the result is null rather than an exception.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            // The sleep lets the timer thread run in real time, and idle then runs any work it
            // posted to the main looper, such as the startActivity call.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }
}
