/*
 * Robolectric tests for the mutual fund screens: the list of fund houses, the details screen for
 * one house with three tabs of fund types, and the list of schemes of one type. A StubServer
 * serves them, and its URL goes into HOST_URL before each test. bank.db is copied in setUp because
 * each house's response is cached there by house name. That cache is cleared when SAVED_TITLE
 * holds a date before today. loaded polls until the latest dialog stops showing, so the test reads
 * a screen only after its request has finished or failed.
 */
package com.quanetor.balancecheck.MutualFund;

import static com.quanetor.balancecheck.ScreenTestSupport.app;
import static com.quanetor.balancecheck.ScreenTestSupport.copyBankDb;
import static com.quanetor.balancecheck.ScreenTestSupport.row;
import static com.quanetor.balancecheck.ScreenTestSupport.tap;
import static com.quanetor.balancecheck.ScreenTestSupport.text;
import static com.quanetor.balancecheck.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stub.StubServer;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class MutualFundTest {

    private static final String HOUSE = "Bharati Mutual Fund";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        copyBankDb();
        server = StubServer.start();
        // Stored before any screen opens, because each screen reads this URL when it sends its
        // request.
        PrefUtil.putString(PrefKeys.HOST_URL, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the "Loading..." dialog has gone. */
    private static void loaded() throws Exception {
        // Relies on a dialog having been shown; the screens open a loading dialog while they
        // request.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static MutualFundDetails_Activity details(String house) throws Exception {
        // The house name travels in "Mutual_Bank_Title", the same extra the house list puts on the
        // intent it starts.
        Intent intent = new Intent(app(), MutualFundDetails_Activity.class).putExtra("Mutual_Bank_Title", house);
        MutualFundDetails_Activity details = open(MutualFundDetails_Activity.class, intent);
        loaded();
        return details;
    }

    /** The fund types listed on one tab's page. */
    private static RecyclerView tab(MutualFundDetails_Activity details, Class<? extends Fragment> page) throws Exception {
        waitFor(() -> page(details, page) != null);
        // Waits until a fragment of that class has a built view, since tab pages are created only
        // as the pager reaches them.
        return page(details, page).getView().findViewById(R.id.RecyclerViewOpen);
    }

    private static Fragment page(MutualFundDetails_Activity details, Class<? extends Fragment> page) {
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, so a page that has not been built yet counts
            // as absent.
            if (page.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static String today() {
        // Uses the default locale in the same form as the stored date, for example "01-Jan-2020".
        return new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    }

    @Test
    public void fundHouseToItsSchemesOfOneType() throws Exception {
        MutualFund_Activity houses = open(MutualFund_Activity.class, new Intent(app(), MutualFund_Activity.class));
        loaded();
        RecyclerView list = houses.findViewById(R.id.recyclerView);
        // the feed's house with an empty name is left out
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(HOUSE, text(row(list, 1), R.id.textHoliday));
        // Taps row 1 of the house list, the one showing the Bharati house.
        tap(list, 1);
        Intent picked = shadowOf(houses).getNextStartedActivity();
        assertEquals(HOUSE, picked.getStringExtra("Mutual_Bank_Title"));

        MutualFundDetails_Activity details = open(MutualFundDetails_Activity.class, picked);
        loaded();
        // Request 0 was the house list; request 1 is the details request, which names the house in
        // fhouse.
        assertEquals(HOUSE, server.requests().get(1).params.get("fhouse"));
        TabLayout tabs = details.findViewById(R.id.mTab_ID);
        // Three tabs: open ended, close ended and interval funds.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Close Ended Schemes", tabs.getTabAt(1).getText());
        assertEquals("Close Ended", text(row(tab(details, CloseEndedFragment.class), 0), R.id.nameTxt));
        tabs.getTabAt(2).select();
        assertEquals("Interval Fund", text(row(tab(details, IntervalFundFragment.class), 0), R.id.nameTxt));
        tabs.getTabAt(0).select();
        RecyclerView open = tab(details, OpenEndedSchemesFragment.class);
        assertEquals(1, open.getAdapter().getItemCount());
        tap(open, 0);
        Intent type = shadowOf(details).getNextStartedActivity();
        assertEquals("Open Ended", type.getStringExtra("F_Type"));
        assertEquals(HOUSE, type.getStringExtra("title"));
        // The scheme list takes the fund type from F_Type, the house from title and the tab's
        // category from category.
        assertEquals("Open Ended Schemes", type.getStringExtra("category"));

        MutualfundsOpen_Activity schemes = open(MutualfundsOpen_Activity.class, type);
        RecyclerView funds = schemes.findViewById(R.id.recyclerView);
        assertEquals(1, funds.getAdapter().getItemCount());
        View fund = row(funds, 0);
        assertEquals("Bharati Bluechip Fund", text(fund, R.id.textschema));
        assertEquals(HOUSE, text(fund, R.id.textfundHouseName));
        // The category line is one string, with the fund's category in parentheses after the tab
        // category.
        assertEquals("Open Ended Schemes(Equity Scheme - Large Cap Fund)", text(fund, R.id.textfundCatagory));
    }

    @Test
    public void eachHousesPagesKeepTheirHouseAfterAnotherHouseIsOpened() throws Exception {
        MutualFundDetails_Activity asha = details("Asha Mutual Fund");
        TabLayout tabs = asha.findViewById(R.id.mTab_ID);
        tabs.getTabAt(1).select();
        // A second house is opened while the first one's screen still exists.
        MutualFundDetails_Activity bharati = details(HOUSE);
        ((TabLayout) bharati.findViewById(R.id.mTab_ID)).getTabAt(1).select();
        // Waits until the second house's interval page has a view, so its pages exist before the
        // first house's pages are checked.
        tab(bharati, IntervalFundFragment.class);

        List<Class<? extends Fragment>> pages = Arrays.asList(OpenEndedSchemesFragment.class, CloseEndedFragment.class, IntervalFundFragment.class);
        for (int i = 0; i < pages.size(); i++) {
            tabs.getTabAt(i).select();
            // Every tab of the first house must still start its scheme list with that house's own
            // name.
            tap(tab(asha, pages.get(i)), 0);
            assertEquals("Asha Mutual Fund", shadowOf(asha).getNextStartedActivity().getStringExtra("title"));
        }
    }

    @Test
    public void aFreshResponseReplacesTheCachedCopyOfAHouse() throws Exception {
        BankDatabaseHelper db = new BankDatabaseHelper(app());
        // Seeds the cache with a response that holds only an Index Fund entry under a different
        // category.
        db.insertMutualFund(HOUSE, "{\"data\":[{\"f_category\":\"Open Ended Schemes(Index)\",\"f_type\":\"Index Fund\","
                + "\"f_house_name\":\"x\",\"f_name\":\"x\",\"f_scheme\":\"x\",\"f_isin_growth\":\"x\",\"f_isin_reinvestment\":\"x\","
                + "\"f_net_asset_value\":\"1\",\"repurchase_price\":\"1\",\"f_sale_price\":\"1\",\"dates\":\"x\"}]}");
        MutualFundDetails_Activity details = details(HOUSE);
        assertEquals("Open Ended", text(row(tab(details, OpenEndedSchemesFragment.class), 0), R.id.nameTxt));
        // The tab shows the server's fresh "Open Ended" entry and the cache still holds one row,
        // so the fresh response replaced the cached copy instead of being added beside it.
        assertEquals(1, db.getMutualFundsByName(HOUSE).size());
    }

    @Test
    public void aSavedDateOfAnEarlierDayClearsTheCache() throws Exception {
        BankDatabaseHelper db = new BankDatabaseHelper(app());
        db.insertMutualFund(HOUSE, "{}");
        PrefUtil.putString(PrefKeys.SAVED_TITLE, today());
        open(MutualFund_Activity.class, new Intent(app(), MutualFund_Activity.class));
        loaded();
        // A saved date equal to today leaves the cached house in place.
        assertEquals(1, db.getMutualFundsByName(HOUSE).size());

        PrefUtil.putString(PrefKeys.SAVED_TITLE, "01-Jan-2020");
        open(MutualFund_Activity.class, new Intent(app(), MutualFund_Activity.class));
        loaded();
        assertTrue(db.getMutualFundsByName(HOUSE).isEmpty());
        // An earlier saved date empties the cache and stores today's date in its place.
        assertEquals(today(), PrefUtil.getString(PrefKeys.SAVED_TITLE, ""));
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialog() throws Exception {
        // The extra path makes every request to the stub fail.
        PrefUtil.putString(PrefKeys.HOST_URL, server.url() + "/gone");
        MutualFund_Activity houses = open(MutualFund_Activity.class, new Intent(app(), MutualFund_Activity.class));
        loaded();
        // A failed request leaves both screens without adapters and writes nothing to the cache.
        assertNull(((RecyclerView) houses.findViewById(R.id.recyclerView)).getAdapter());
        MutualFundDetails_Activity details = details(HOUSE);
        assertNull(((ViewPager) details.findViewById(R.id.mViewpager_ID)).getAdapter());
        assertTrue(new BankDatabaseHelper(app()).getMutualFundsByName(HOUSE).isEmpty());
    }

    @Test
    public void leavingWhileLoadingClosesTheLoadingDialog() throws Exception {
        // Port 0 binds a free port. A connection to it is queued by the system, but nothing reads
        // or answers, so the request keeps waiting and the loading dialog stays up. The try block
        // closes the socket afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            PrefUtil.putString(PrefKeys.HOST_URL, "http://127.0.0.1:" + silent.getLocalPort());
            for (Class<? extends Activity> screen : Arrays.asList(MutualFund_Activity.class, MutualFundDetails_Activity.class)) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                        new Intent(app(), screen).putExtra("Mutual_Bank_Title", HOUSE)).setup();
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(loading.isShowing());
                // Taking the screen through pause, stop and destroy while the request is still
                // pending must dismiss the loading dialog.
                controller.pause().stop().destroy();
                assertFalse(loading.isShowing());
            }
        }
    }
}
