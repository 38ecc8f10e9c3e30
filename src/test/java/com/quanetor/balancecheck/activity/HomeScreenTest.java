/*
 * Exercises the home screen activity and the splash screen under Robolectric. setUp starts only
 * the local server and points the app at it; the first test checks that building the home screen
 * puts bank.db in place itself. Most tests build home(), click or tap its views, and then read
 * what followed: the next started intent, the latest toast or dialog, the GCM and BankBalance
 * preferences, or the requests the server recorded. Counted tile taps are kept in the GCM
 * preferences and drive the rating prompt. Update behaviour is set through
 * AppUpdateManager.setStoreStateForTest, which tearDown resets.
 */
package com.quanetor.balancecheck.activity;

import com.quanetor.balancecheck.ScreenTestSupport;
import static com.quanetor.balancecheck.ScreenTestSupport.app;
import static com.quanetor.balancecheck.ScreenTestSupport.day;
import static com.quanetor.balancecheck.ScreenTestSupport.home;
import static com.quanetor.balancecheck.ScreenTestSupport.idle;
import static com.quanetor.balancecheck.ScreenTestSupport.network;
import static com.quanetor.balancecheck.ScreenTestSupport.screen;
import static com.quanetor.balancecheck.ScreenTestSupport.started;
import static com.quanetor.balancecheck.ScreenTestSupport.tap;
import static com.quanetor.balancecheck.ScreenTestSupport.texts;
import static com.quanetor.balancecheck.ScreenTestSupport.waitFor;
import static com.quanetor.balancecheck.ScreenTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.FIRMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/** The home screen's jobs (tiles, near me, fuel strip, policy, disclaimer, share/rate/more, rate prompt, update), its reminders and the splash's no-internet dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Store listing address, expected in the share text, from the rate button and from the rating
     * prompt.
     */
    private static final String LISTING = "https://play.google.com/store/apps/details?id=com.quanetor.balancecheck";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Only the server is started; bank.db is not copied, because the home screen copies it.
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The state is set through a static hook and would outlive this test; (1, 0) is the state
        // updateStatesOnStartAndResume uses for no update.
        AppUpdateManager.setStoreStateForTest(1, 0);
        server.stop();
    }

    private static SharedPreferences gcm() {
        // Holds the tile counter COUNT2, the check_rate_done flag, and the push registration
        // values device_token and api_key.
        return app().getSharedPreferences("GCM", Context.MODE_PRIVATE);
    }

    /** Taps every tile of the grid: "label -> screen started" (or the toast shown). */
    private static List<String> tapAll(Activity home, int grid) {
        RecyclerView list = home.findViewById(grid);
        List<String> labels = texts(list, R.id.txt_tile), shown = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            // Cleared before each tap, so a toast read afterwards comes from this tap only.
            ShadowToast.reset();
            tap(list, i);
            // started consumes the intent, so the next tile's check begins with an empty queue;
            // null here means the tap opened no screen.
            String screen = screen(started(home));
            // Line breaks in labels are flattened, so "ATM\nMachine" would read "ATM Machine";
            // when no screen opened, the toast text follows the arrow instead.
            shown.add(labels.get(i).replace('\n', ' ').trim() + " -> " + (screen != null ? screen : ShadowToast.getTextOfLatestToast()));
        }
        return shown;
    }

    @Test
    public void eachHomeTileOpensItsScreen() {
        Activity home = home();
        // the home screen put the bank data in place for the screens it opens
        assertTrue(app().getDatabasePath("bank.db").length() > 0);
        // The banking grid's tiles in order, each with the screen its tap started; the one tile
        // that starts nothing shows a toast.
        assertEquals(List.of("Bank Balance -> Balance_Activity", "SMS Banking -> SMSBanking_Activity",
                "Net Banking -> NetBanking_Activity", "IFSC Code -> IFSCcode_Activity", "Bank Holiday -> HolidayActivity",
                "Interest Rate -> coming soon", "Scheme Info -> Scheme_Title_Activity", "Mutual Funds -> MutualFund_Activity",
                "Bhim Guide -> BhimGuideActivity"), tapAll(home, R.id.recycler_banking));
        assertEquals(List.of("EMI Tools -> LoanMainActivity", "FD Calculator -> FD_Activity", "RD Calculator -> RD_Activity",
                "GST Calculator -> GST_Activity", "SIP Tools -> SIPMainActivity", "PPF Calculator -> Loan_PPF_CalculatorActivity",
                "Compound Interest -> CompoundCalulatorActivity", "Goal Planner -> GoalPlannerActivity",
                "Retirement Planner -> RetirementPlannerActivity"), tapAll(home, R.id.recycler_Calculator));
        assertEquals(List.of("STD Code -> STDcode_Activity", "ISD Code -> ISDcode_Activity"), tapAll(home, R.id.recycler_Other_Data));
        // every tap that opened a screen was counted, the coming-soon tile was not
        assertEquals(19, gcm().getInt("COUNT2", 0));
    }

    @Test
    public void startRegistersThePushTokenAndANewTokenIsRegistered() throws Exception {
        home();
        // The stored api_key is awaited because it is written only once the registration answer
        // has been handled.
        waitFor(() -> !gcm().getString("api_key", "").isEmpty());
        // The recorded registration request, checked against the stored token and the ANDROID_ID
        // set in startServer.
        StubServer.Request register = server.requests().stream().filter(r -> r.path.equals("/register_device")).findFirst().get();
        assertEquals(gcm().getString("device_token", ""), register.params.get("device_token"));
        assertEquals(ScreenTestSupport.ANDROID_ID, register.params.get("android_id"));
        // The stored key has the form "key-" plus the hex hashCode of the registered token, which
        // ties it to this registration.
        assertEquals("key-" + Integer.toHexString(register.params.get("device_token").hashCode()), gcm().getString("api_key", ""));

        // A new push token triggers another registration, and its key replaces the stored one.
        Robolectric.setupService(FIRMessagingService.class).onNewToken("new-token");
        waitFor(() -> gcm().getString("api_key", "").equals("key-" + Integer.toHexString("new-token".hashCode())));
    }

    @Test
    public void offlineIfscAndMutualFundsOnlyToastAndAreNotCounted() {
        Activity home = home();
        // Passing null removes the active network before any tile is tapped.
        network(null);
        List<String> shown = tapAll(home, R.id.recycler_banking);
        assertEquals("IFSC Code -> Please check your internet connection", shown.get(3));
        assertEquals("Mutual Funds -> Please check your internet connection", shown.get(7));
        assertEquals("Bank Balance -> Balance_Activity", shown.get(0));
        // Of the nine banking tiles, the two offline ones and the coming-soon tile are not
        // counted: 9 − 3 = 6.
        assertEquals(6, gcm().getInt("COUNT2", 0));
    }

    @Test
    public void nearMeTileSearchesTheMap() {
        Activity home = home();
        RecyclerView nearMe = home.findViewById(R.id.recycler_nearme);
        assertEquals("ATM\nMachine", texts(nearMe, R.id.txt_tile).get(0));
        ScreenTestSupport.row(nearMe, 0).performClick();
        Intent map = started(home);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // A geo: URI with origin 0,0 and a query asks a map app to search around the user.
        assertEquals("geo:0,0?q=ATM near me", map.getDataString());
    }

    @Test
    public void fuelStripShowsTheChosenCitysPrices() throws Exception {
        // The city is stored before home() is built, because the strip loads its prices on start.
        app().getSharedPreferences("BankBalance", Context.MODE_PRIVATE).edit()
                .putString("cityid", "101").putString("cityname", "New Delhi").putString("statename", "Delhi").commit();
        Activity home = home();
        RecyclerView fuel = home.findViewById(R.id.recycler_fuel_info);
        // The prices arrive off the main thread, hence the wait for the adapter; the extra idle
        // lets the list lay out its rows.
        waitFor(() -> fuel.getAdapter() != null, 5000);
        idle();
        assertEquals(List.of("Petrol", "Diesel", "CNG"), texts(fuel, R.id.text_name));
        assertEquals(List.of("94.72", "87.62", "75.09"), texts(fuel, R.id.text_price));
        assertEquals("New Delhi , Delhi", ((TextView) home.findViewById(R.id.state_name_txt)).getText().toString());
        // The request path starts with the stored city id.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/101/Fuel-prices-in-Amreli")));
        // the strip's title opens the city picker
        home.findViewById(R.id.ln_state_name_txt).performClick();
        assertEquals("FuelPriceActivity", screen(started(home)));
    }

    @Test
    public void cityWithoutPricesShowsComingSoon() throws Exception {
        // Only the id is stored; with "0" the strip ends up with no prices.
        app().getSharedPreferences("BankBalance", Context.MODE_PRIVATE).edit().putString("cityid", "0").commit();
        Activity home = home();
        // The progress indicator is hidden when loading ends, which marks when the result can be
        // checked.
        waitFor(() -> home.findViewById(R.id.progress_circular_fuel_price).getVisibility() == View.GONE, 5000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_coming_soon).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recycler_fuel_info).getVisibility());
    }

    @Test
    public void privacyPolicyOpensOnlyOnline() {
        Activity home = home();
        home.findViewById(R.id.text_privacy_policy).performClick();
        Intent policy = started(home);
        assertEquals("PrivacyPolicyActivity", screen(policy));
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        WebView web = page.findViewById(R.id.webView_BookingTab);
        // The policy screen loads the fixed address from PrefKeys.
        assertEquals(PrefKeys.PRIVACY_POLICY_URL, shadowOf(web).getLastLoadedUrl());

        network(null);
        home.findViewById(R.id.text_privacy_policy).performClick();
        // Null because the first policy intent was already consumed above and this offline tap
        // started nothing.
        assertNull(started(home));
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disclaimerShowsUntilOk() {
        Activity home = home();
        home.findViewById(R.id.text_disclaimer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());
        assertEquals(home.getString(R.string.disclaimer), shadowOf(dialog).getMessage().toString());
        // Not cancelable, so back presses or taps outside leave it open and only the button closes
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareRateAndMoreApps() {
        Activity home = home();
        home.findViewById(R.id.ly_share).performClick();
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share link!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Title Of The Post", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the share string resource, then " \n ", then the listing address.
        assertEquals(home.getString(R.string.share_text) + " \n " + LISTING, share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.ly_rate).performClick();
        // Each started call returns the intent of the click just made, because the earlier ones
        // were consumed.
        assertEquals(LISTING, started(home).getDataString());
        home.findViewById(R.id.ly_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en", started(home).getDataString());
    }

    @Test
    public void fiftiethTileTapAsksForARating() {
        // One short of 50, so the next counted tap is the 50th.
        gcm().edit().putInt("COUNT2", 49).commit();
        Activity home = home();
        // Row 0 of the other-data grid would open a screen; here the prompt replaces that start.
        tap(home.findViewById(R.id.recycler_Other_Data), 0);
        // the prompt takes the place of the tapped screen
        assertNull(started(home));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.rate)).setRating(4);
        assertEquals(LISTING, started(home).getDataString());
        assertFalse(prompt.isShowing());
        // The default passed is true, so reading false proves the flag was written.
        assertFalse(gcm().getBoolean("check_rate_done", true));
        // The counter restarts from 0 after the prompt.
        assertEquals(0, gcm().getInt("COUNT2", -1));
    }

    @Test
    public void onceRatedTheFiftiethTapOpensItsScreen() {
        // With check_rate_done already false, the 50th tap is not intercepted.
        gcm().edit().putInt("COUNT2", 49).putBoolean("check_rate_done", false).commit();
        Activity home = home();
        tap(home.findViewById(R.id.recycler_Other_Data), 1);
        assertEquals("ISDcode_Activity", screen(started(home)));
        // The counter reaches 50 and is not reset.
        assertEquals(50, gcm().getInt("COUNT2", 0));
    }

    @Test
    public void downloadedUpdateOffersInstall() {
        AppUpdateManager.setStoreStateForTest(2, 0);
        Activity home = home();
        // Idling delivers the update result queued on the main looper before the snackbar is
        // looked for.
        idle();
        View root = home.getWindow().getDecorView();
        // Searching the whole window finds the snackbar wherever it is attached.
        assertNotNull(withText(root, "New app is ready!"));
        TextView install = home.findViewById(R.id.snackbar_action);
        assertEquals("Install", install.getText().toString());
        install.performClick();
        // A second of looper time lets the snackbar's dismissal finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(withText(root, "New app is ready!"));
    }

    @Test
    public void updateStatesOnStartAndResume() {
        // downloaded in an earlier run: the install offer shows at once
        AppUpdateManager.setStoreStateForTest(1, 11);
        // Found straight after setup with no idle, so the offer is shown during start itself.
        assertNotNull(withText(home().getWindow().getDecorView(), "New app is ready!"));
        // a flow left midway is taken up again on resume, and the download then offers install
        AppUpdateManager.setStoreStateForTest(3, 0);
        Activity home = home();
        idle();
        // After idling, the resumed flow has reached the downloaded state and shows the same
        // offer.
        assertNotNull(withText(home.getWindow().getDecorView(), "New app is ready!"));
        // no update: nothing is offered
        AppUpdateManager.setStoreStateForTest(1, 0);
        home = home();
        idle();
        // With (1, 0) no offer is made, even after idling.
        assertNull(withText(home.getWindow().getDecorView(), "New app is ready!"));
    }

    @Test
    public void remindersAreRefreshedOnlyWhenTheirDayIsPast() {
        // Yesterday in the stored format, with a weekday value that cannot match today's.
        PrefUtil.putString(PrefKeys.LAST_DATE, day(1));
        PrefUtil.putString(PrefKeys.LAST_WEEKDAY, "someday");
        home();
        // The weekday name in the default locale, as the "EEEE" pattern renders it; the change
        // shows the reminders were refreshed.
        assertEquals(new java.text.SimpleDateFormat("EEEE").format(new java.util.Date()), PrefUtil.getString(PrefKeys.LAST_WEEKDAY, ""));
        // LAST_DATE is also the day of the exit screens' cached answer: the refresh leaves it to them
        assertEquals(day(1), PrefUtil.getString(PrefKeys.LAST_DATE, ""));

        PrefUtil.putString(PrefKeys.LAST_DATE, day(0));
        PrefUtil.putString(PrefKeys.LAST_WEEKDAY, "someday");
        home();
        // With LAST_DATE set to today nothing is refreshed, so the weekday stays as written.
        assertEquals("someday", PrefUtil.getString(PrefKeys.LAST_WEEKDAY, ""));
    }

    @Test
    public void appRowsComeFromTheServerOnceADay() throws Exception {
        Activity home = home();
        RecyclerView fresh = home.findViewById(R.id.recycler_view_new_update_app);
        RecyclerView trending = home.findViewById(R.id.recycler_view_trading_app);
        // The app rows arrive asynchronously; the trending list is awaited and then laid out by
        // the idle.
        waitFor(() -> trending.getAdapter() != null, 5000);
        idle();
        // Both lists come from one server answer, each app placed by its group.
        assertEquals(List.of("Loan Planner", "Tax Helper"), texts(fresh, R.id.key_RecomendedAppsAdapter));
        assertEquals(List.of("Stock Watch", "Budget Diary"), texts(trending, R.id.key_RecomendedAppsAdapter));

        // later the same day the stored answer is shown; a group with no apps is hidden
        PrefUtil.putString(PrefKeys.RECOMMENDED_RESPONSE, "{\"App_Version\":\"3.0\",\"RecomendedApps\":[{\"name\":\"Gold Rate\","
                + "\"icon\":\"a.png\",\"icon2\":\"b.png\",\"icon3\":\"c.png\",\"link\":\"https://x.example/\",\"type\":\"1\"}]}");
        // Requests made so far, so only those of the second launch are checked below.
        int asked = server.requests().size();
        home = home();
        idle();
        assertEquals(List.of("Gold Rate"), texts(home.findViewById(R.id.recycler_view_new_update_app), R.id.key_RecomendedAppsAdapter));
        // The stored answer has no app for the trending group, so that section and its title are
        // hidden.
        assertEquals(View.GONE, home.findViewById(R.id.trendingapp).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.text_title_treading_app).getVisibility());
        // No request reached the recommended endpoint after the answer was stored, so the second
        // launch used the stored answer.
        assertFalse(server.requests().subList(asked, server.requests().size()).stream().anyMatch(r -> r.path.equals("/recommended")));
    }

    @Test
    public void splashOfflineOffersSettingsAndRetry() throws Exception {
        // The active network before going offline, kept to be restored below.
        android.net.NetworkInfo online = network(null);
        Context context = app();
        // Launched with the package's launcher intent, as the device's launcher would start the
        // app.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The settings button opens the wireless settings screen.
        dialog.findViewById(R.id.action_settings).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(splash).getAction());
        // still offline: retry asks again
        dialog.findViewById(R.id.yes).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        // Retrying while still offline closes the dialog and shows a new one, not the same
        // instance again.
        assertTrue(again != dialog && again.isShowing());
        // online: retry goes on to the privacy gate once the ad wait runs out
        network(online);
        again.findViewById(R.id.yes).performClick();
        assertFalse(again.isShowing());
        Intent[] next = new Intent[1];
        // The array slot lets the lambda keep the intent it found; the 15 s allowance, longer than
        // the 5 s default, covers the ad wait before the splash moves on.
        waitFor(() -> (next[0] = started(splash)) != null, 15000);
        assertEquals("Privacy_Policy_Action", screen(next[0]));
    }
}
