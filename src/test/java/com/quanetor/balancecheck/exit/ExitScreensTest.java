/*
 * Tests the exit prompt that back on the home screen opens, and the recommended-apps screens,
 * against a stub server started through ScreenTestSupport. Each screen fills its list either from
 * a cached JSON answer in prefs, reused while LAST_DATE is today, or from the server's
 * /recommended path. The list is filled asynchronously, so tests wait for an adapter and then idle
 * the looper before reading rows. asked counts the /recommended requests the server recorded,
 * which shows whether the cache was used. State carries across steps through prefs and the static
 * SplashScreenActivity.splashDone flag.
 */
package com.quanetor.balancecheck.exit;

import static com.quanetor.balancecheck.ScreenTestSupport.day;
import static com.quanetor.balancecheck.ScreenTestSupport.home;
import static com.quanetor.balancecheck.ScreenTestSupport.idle;
import static com.quanetor.balancecheck.ScreenTestSupport.network;
import static com.quanetor.balancecheck.ScreenTestSupport.row;
import static com.quanetor.balancecheck.ScreenTestSupport.screen;
import static com.quanetor.balancecheck.ScreenTestSupport.started;
import static com.quanetor.balancecheck.ScreenTestSupport.texts;
import static com.quanetor.balancecheck.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.quanetor.balancecheck.ScreenTestSupport;
import com.quanetor.balancecheck.activity.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.StubServer;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/** Back on the home screen (the exit prompt) and the recommended-apps screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long asked() {
        // Counts only requests whose path equals "/recommended"; other calls the screens make do
        // not count.
        return server.requests().stream().filter(r -> r.path.equals("/recommended")).count();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The intent is passed through, so extras the home screen set reach the opened screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() throws Exception {
        FirstActivity home = home();
        // Back on home does not finish it; it starts the exit prompt, whose intent started
        // returns.
        home.onBackPressed();
        Intent exit = started(home);
        assertEquals("RecomendedAppsDialog", screen(exit));
        RecomendedAppsDialog prompt = open(RecomendedAppsDialog.class, exit);
        RecyclerView apps = prompt.findViewById(R.id.recyclerView_Recomended);
        // The adapter is set only once the answer arrives, so this polls for up to 5 seconds; idle
        // then binds the rows before they are read.
        waitFor(() -> apps.getAdapter() != null, 5000);
        idle();
        assertEquals(List.of("Gold Rate", "Expense Book", "Currency Converter", "Pin Code Finder"),
                texts(apps, R.id.key_RecomendedAppsAdapter));
        // Back on the prompt is swallowed: the screen stays open, and only No closes it.
        prompt.onBackPressed();
        assertFalse(prompt.isFinishing());
        prompt.findViewById(R.id.txtNo).performClick();
        assertTrue(prompt.isFinishing());

        // The flag is set first so that the check after Yes proves Yes clears it and does not
        // merely find it false.
        SplashScreenActivity.splashDone = true;
        RecomendedAppsDialog again = open(RecomendedAppsDialog.class, exit);
        again.findViewById(R.id.txtYes).performClick();
        assertTrue(again.isFinishing());
        assertFalse(SplashScreenActivity.splashDone);
    }

    @Test
    public void recommendedAppsScreenOpensTheAppsLink() throws Exception {
        FirstActivity home = home();
        Intent next = null;
        // the ad button opens this screen or (half the time) tries an interstitial, which never fills
        for (int i = 0; i < 40 && next == null; i++) {
            home.findViewById(R.id.ly_ad).performClick();
            next = started(home);
        }
        assertEquals("RecommendedApp_Activity_ad", screen(next));
        Activity screen = open(RecommendedApp_Activity_ad.class, next);
        RecyclerView apps = screen.findViewById(R.id.recyclerView_Recomended);
        waitFor(() -> apps.getAdapter() != null, 5000);
        idle();
        // The same server gives this screen two names, not the four the exit prompt shows.
        assertEquals(List.of("Loan Planner", "Tax Helper"), texts(apps, R.id.key_RecomendedAppsAdapter));
        // Row 1 is the second row; its card starts a view intent pinned by package to the store
        // app.
        row(apps, 1).findViewById(R.id.cardview_VoterCardAdapter).performClick();
        Intent link = started(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app1", link.getDataString());
        assertEquals("com.android.vending", link.getPackage());

        // without the store app the link opens in a browser
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        shadowOf(ScreenTestSupport.app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(ScreenTestSupport.app().getPackageManager()).addIntentFilterForActivity(browser, web);
        row(apps, 1).findViewById(R.id.btn_using_ppo_no_click).performClick();
        link = started(screen);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app1", link.getDataString());
        // The fallback clears the package, so the browser registered above resolves the same link.
        assertNull(link.getPackage());
    }

    @Test
    public void sameDayAnswerIsReusedAndANewerVersionOffersTheUpdate() {
        // LAST_DATE set to today makes the screen use the cached answer, which asked confirms by
        // staying at 0.
        PrefUtil.putString(PrefKeys.LAST_DATE, day(0));
        PrefUtil.putString(PrefKeys.RESPONSE, "{\"App_Version\":\"3.1\",\"RecomendedApps\":[{\"name\":\"Gold Rate\","
                + "\"icon\":\"a.png\",\"icon2\":\"b.png\",\"icon3\":\"c.png\",\"link\":\"https://x.example/\",\"type\":\"1\"}]}");
        Activity screen = open(RecommendedApp_Activity_ad.class, new Intent());
        idle();
        assertEquals(List.of("Gold Rate"), texts(screen.findViewById(R.id.recyclerView_Recomended), R.id.key_RecomendedAppsAdapter));
        assertEquals(0, asked());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The update dialog comes from App_Version "3.1" being treated as newer. OK opens the
        // store page for this app's own package and dismisses the dialog.
        upgrade.findViewById(R.id.txtOK).performClick();
        assertEquals("market://details?id=com.quanetor.balancecheck", started(screen).getDataString());
        assertFalse(upgrade.isShowing());

        // a version that is no single number offers no update and the list still shows
        PrefUtil.putString(PrefKeys.RESPONSE, PrefUtil.getString(PrefKeys.RESPONSE, "").replace("3.1", "3.1.2"));
        for (Class<? extends Activity> apps : List.of(RecommendedApp_Activity_ad.class, RecommandedAppsActivity_Exit.class)) {
            screen = open(apps, new Intent());
            idle();
            assertEquals(List.of("Gold Rate"), texts(screen.findViewById(R.id.recyclerView_Recomended), R.id.key_RecomendedAppsAdapter));
            // getLatestDialog may still be the dialog dismissed above, so this proves that no new
            // dialog is showing, not that none was built.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void yesterdaysAnswerIsFetchedAgainAndOfflineNothingIsAsked() throws Exception {
        // A date one day back makes the cached empty list stale, so the server is asked again: 4
        // rows come back and LAST_DATE moves to today.
        PrefUtil.putString(PrefKeys.LAST_DATE, day(1));
        PrefUtil.putString(PrefKeys.RESPONSE, "{\"App_Version\":\"3.0\",\"RecomendedApps\":[]}");
        RecomendedAppsDialog prompt = open(RecomendedAppsDialog.class, new Intent());
        RecyclerView apps = prompt.findViewById(R.id.recyclerView_Recomended);
        waitFor(() -> apps.getAdapter() != null, 5000);
        assertEquals(4, apps.getAdapter().getItemCount());
        assertEquals(day(0), PrefUtil.getString(PrefKeys.LAST_DATE, ""));

        // Cleared, the date forces a fetch, but with no active network nothing is sent: asked
        // stays at the 1 request from above and no adapter is set.
        PrefUtil.putString(PrefKeys.LAST_DATE, "");
        network(null);
        RecomendedAppsDialog offline = open(RecomendedAppsDialog.class, new Intent());
        // The sleep gives any background fetch time to run before the looper is drained.
        Thread.sleep(300);
        idle();
        assertNull(((RecyclerView) offline.findViewById(R.id.recyclerView_Recomended)).getAdapter());
        assertEquals(1, asked());
    }
}
