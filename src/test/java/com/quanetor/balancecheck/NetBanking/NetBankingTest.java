/*
 * Drives the internet-banking screens end to end under Robolectric. setUp copies bank.db and
 * starts the local server before every test. Each test opens the bank list activity, clicks or
 * taps rows, and follows each started intent into the next activity. It builds that activity from
 * the same intent, so extras such as the bank name carry over. Favourites are checked again in a
 * second, freshly built list activity, which shows they were written to storage.
 */
package com.quanetor.balancecheck.NetBanking;

import static com.quanetor.balancecheck.ScreenTestSupport.drawableOf;
import static com.quanetor.balancecheck.ScreenTestSupport.row;
import static com.quanetor.balancecheck.ScreenTestSupport.rowWith;
import static com.quanetor.balancecheck.ScreenTestSupport.tap;
import static com.quanetor.balancecheck.ScreenTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.ScreenTestSupport;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.CustomWebBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stub.StubServer;

/** Internet banking: bank list (with its My Banks tab) → the bank's links → the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class NetBankingTest {

    /**
     * Assigned in setUp from ScreenTestSupport.start, which also copies bank.db before any screen
     * reads it; tearDown stops it after every test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NetBanking_Activity openBanks() {
        return Robolectric.buildActivity(NetBanking_Activity.class, new Intent()).setup().get();
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.secondListView);
    }

    private static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // the next start, and the class check fails the test if a different screen was opened.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the started intent rather than a new one keeps its extras, such as the
        // bank name and link data the links screen reads.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps a link row and returns the address the browser it opens shows. */
    private static String browse(NetBankActivityList links, int row) {
        // Link rows react to touch events rather than clicks, hence tap instead of performClick.
        tap((RecyclerView) links.findViewById(R.id.secondListView), row);
        WebView page = openStarted(links, CustomWebBrowser.class).findViewById(R.id.webView_browser);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this is the
        // address the browser was asked to open.
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void loginLinkOpensInTheInAppBrowser() {
        NetBanking_Activity banks = openBanks();
        // Bank rows in the all-banks tab open the links screen on a plain click.
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Coastal Bank").performClick();
        NetBankActivityList links = openStarted(banks, NetBankActivityList.class);
        assertEquals(Arrays.asList("Personal Login", "Corporate Login", "Official Website"),
                texts((RecyclerView) links.findViewById(R.id.secondListView), R.id.nameTxt));
        assertEquals("https://netbanking.coastalbank.example/personal", browse(links, 0));
    }

    @Test
    public void seventhRowIsAnAdAndHidesNoLink() {
        // Builds "L1==<address 1>*L2==<address 2>…*L7==<address 7>": links are separated by '*'
        // and each label from its address by "==", the shape the links screen reads from its
        // "value" extra.
        StringBuilder value = new StringBuilder("L1==https://bank.example/1");
        for (int i = 2; i <= 7; i++) {
            value.append("*L").append(i).append("==https://bank.example/").append(i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetBankActivityList.class)
                .putExtra("value", value.toString()).putExtra("name", "Eastern Bank");
        NetBankActivityList links = Robolectric.buildActivity(NetBankActivityList.class, intent).setup().get();
        RecyclerView list = links.findViewById(R.id.secondListView);
        // Seven links give eight rows: an ad row sits at position 6, after the sixth link, so L7
        // moves to position 7 and texts reports the ad row as "".
        assertEquals(Arrays.asList("L1", "L2", "L3", "L4", "L5", "L6", "", "L7"), texts(list, R.id.nameTxt));
        assertNull(row(list, 6).findViewById(R.id.nameTxt));
        // Tapping position 7 opens the seventh address, so the ad shifts positions without hiding
        // or replacing a link.
        assertEquals("https://bank.example/7", browse(links, 7));
    }

    @Test
    public void starAddsToMyBanksKeptInBankDbAndTheStarThereRemoves() {
        NetBanking_Activity banks = openBanks();
        // Only the star view inside the row is clicked, so the row itself does not open the links
        // screen.
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Ganga Bank").findViewById(R.id.favimg).performClick();
        assertEquals("Added As Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Ganga Bank"), texts(list(banks.myBanksFragment), R.id.nameTxt));

        // A second, freshly built list activity still shows the favourite, so it was stored and
        // not just held by the first instance.
        NetBanking_Activity again = openBanks();
        RecyclerView mine = list(again.myBanksFragment);
        assertEquals(Collections.singletonList("Ganga Bank"), texts(mine, R.id.nameTxt));
        // My Banks rows open the links screen on a plain click, passing the bank name as the
        // "name" extra.
        row(mine, 0).performClick();
        assertEquals("Ganga Bank", openStarted(again, NetBankActivityList.class).getIntent().getStringExtra("name"));

        row(mine, 0).findViewById(R.id.favimg).performClick();
        assertEquals("Removed From Favourite", ShadowToast.getTextOfLatestToast());
        // With the last favourite removed, the My Banks tab shows its empty-state view.
        assertEquals(View.VISIBLE, again.myBanksFragment.getView().findViewById(R.id.LlNoFav).getVisibility());
        ImageView star = rowWith(list(again.allBanksFragment), R.id.nameTxt, "Ganga Bank").findViewById(R.id.favimg);
        // Removing from My Banks also resets the star in the all-banks tab of the same activity to
        // the ic_tab_favourite drawable.
        assertEquals(R.drawable.ic_tab_favourite, drawableOf(star));
    }
}
