/*
 * Robolectric tests for IFSCcode_Activity, which takes its lists and branch details from a
 * StubServer started for each test and reads saved branches from bank.db. A lookup drives the four
 * spinners in order: bank, then state, district and branch. Each pick waits for its item to appear
 * before selecting it, because the lists arrive from the server asynchronously. The tests then
 * check the card, the requests the stub recorded, the clipboard, the share chooser and the My IFSC
 * tab. The real-spinner property is set in setUp and cleared in tearDown, so selections notify
 * their listeners as they do on a device.
 */
package com.quanetor.balancecheck.IFSCCode;

import static com.quanetor.balancecheck.ScreenTestSupport.drawableOf;
import static com.quanetor.balancecheck.ScreenTestSupport.idle;
import static com.quanetor.balancecheck.ScreenTestSupport.row;
import static com.quanetor.balancecheck.ScreenTestSupport.text;
import static com.quanetor.balancecheck.ScreenTestSupport.texts;
import static com.quanetor.balancecheck.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.ScreenTestSupport;
import com.quanetor.balancecheck.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.StubServer;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/** IFSC code: the bank → state → district → branch lookup against the server, and the My IFSC tab. */
@RunWith(RobolectricTestRunner.class)
public class IfscLookupTest {

    /**
     * The application context, used for the clipboard, the connectivity service and the database
     * path.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // as on Android, a spinner tells its listener only of a changed selection, after layout
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The stub is stopped in tearDown, so each test gets a server of its own and a fresh list
        // of recorded requests.
        server = ScreenTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property gives later test classes in the same process Robolectric's default
        // spinner behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static IFSCcode_Activity openIfsc() {
        return Robolectric.buildActivity(IFSCcode_Activity.class, new Intent()).setup().get();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // The null-adapter test in the loop condition returns an empty list until the server has
        // answered, so waitFor keeps polling instead of throwing.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** Waits for the spinner's list from the server, then picks the item. */
    private static void pick(View lookup, int spinnerId, String item) throws Exception {
        Spinner spinner = lookup.findViewById(spinnerId);
        waitFor(() -> items(spinner).contains(item));
        // idle lets the selection listener run, and the following spinner's list is requested from
        // there.
        spinner.setSelection(items(spinner).indexOf(item));
        idle();
    }

    private static View lookUp(IFSCcode_Activity screen, String bank, String state, String district, String branch) throws Exception {
        // The order matters: the details request carries bank_id, state_id and dist_id, so each
        // later list depends on the choices made before it.
        View lookup = screen.allIfscFragment.getView();
        pick(lookup, R.id.sp_SelectBanckName, bank);
        pick(lookup, R.id.sp_SelectState, state);
        pick(lookup, R.id.sp_SelectDistrict, district);
        pick(lookup, R.id.sp_SelectBranch, branch);
        return lookup;
    }

    private String clipboard() {
        // Throws if nothing has been copied yet, because there is no primary clip.
        return context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Intent shared(IFSCcode_Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sharing goes through a chooser; the send intent the test checks is carried in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void cascadeShowsTheBranchIfscToCopyAndShare() throws Exception {
        IFSCcode_Activity screen = openIfsc();
        View lookup = lookUp(screen, "Bharati Bank", "Maharashtra", "Pune", "Pune Main Branch");
        // The placeholder "Select Bank" sits at index 0, ahead of the banks from the server.
        assertEquals(Arrays.asList("Select Bank", "Asha Bank", "Bharati Bank", "Coastal Bank"),
                items((Spinner) lookup.findViewById(R.id.sp_SelectBanckName)));
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.cardViewMain).getVisibility());
        assertEquals("Pune Main Branch", text(lookup, R.id.text_Branch_Name));
        assertEquals("BHAR0502001", text(lookup, R.id.text_IFCS_code));
        assertEquals("1 Station Road, Pune", text(lookup, R.id.text_IFCS_Address));
        // The final request is the one for details; its ids 2, 27 and 502 are those behind Bharati
        // Bank, Maharashtra and Pune.
        StubServer.Request last = server.requests().get(server.requests().size() - 1);
        assertEquals("/ifsc_getdetails", last.path);
        assertEquals(Arrays.asList("2", "27", "502"), Arrays.asList(last.params.get("bank_id"), last.params.get("state_id"), last.params.get("dist_id")));

        // Copy and share from the lookup card both use these three labelled lines exactly as the
        // screen writes them. The share subject is "DETAILS".
        String details = "BRANCH NAME:Pune Main Branch\nIFCS CODE:BHAR0502001\nADDRESS:1 Station Road, Pune";
        lookup.findViewById(R.id.imgCopy).performClick();
        assertEquals(details, clipboard());
        lookup.findViewById(R.id.imgShare).performClick();
        Intent share = shared(screen);
        assertEquals("DETAILS", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(details, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myIfscListsSavedBranchesToCopyAndShare() {
        ContentValues row = new ContentValues();
        // One ifscdetails row with isfav set to 1, the way a starred branch is stored, so that the
        // My IFSC tab lists it.
        String[][] columns = {{"bankid", "3"}, {"stateid", "27"}, {"distid", "501"}, {"branchname", "Mumbai Main Branch"},
                {"ifsccode", "COAS0501001"}, {"micrcode", "5013001"}, {"address", "1 Station Road, Mumbai"}, {"contact", "025010001"}, {"isfav", "1"}};
        for (String[] column : columns) {
            row.put(column[0], column[1]);
        }
        // Flags 0 open the file read-write without the create flag, so bank.db must already exist
        // at this path. The row is inserted before the screen opens so that the tab finds it on
        // its first load.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("bank.db").getPath(), null, 0)) {
            db.insert("ifscdetails", null, row);
        }
        IFSCcode_Activity screen = openIfsc();
        View saved = row((RecyclerView) screen.myIfscFragment.getView().findViewById(R.id.secondListView), 0);
        assertEquals("Mumbai Main Branch", text(saved, R.id.textCountryName));
        assertEquals("COAS0501001", text(saved, R.id.textISDCode));
        assertEquals("1 Station Road, Mumbai", text(saved, R.id.textISDCodeAddress));

        saved.findViewById(R.id.imgCopy).performClick();
        // A My IFSC row copies with the label "IFCS CODE", but shares with "IFSC CODE" under the
        // subject "IFSC CODE"; the assertions pin each form as the screen produces it.
        assertEquals("BRANCH NAME:Mumbai Main Branch\nIFCS CODE:COAS0501001\nADDRESS:1 Station Road, Mumbai", clipboard());
        saved.findViewById(R.id.imgShare).performClick();
        Intent share = shared(screen);
        assertEquals("IFSC CODE", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("BRANCH NAME:Mumbai Main Branch\nIFSC CODE:COAS0501001\nADDRESS:1 Station Road, Mumbai", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cardStarAddsToMyIfscOnceAndMyIfscStarRemoves() throws Exception {
        IFSCcode_Activity screen = openIfsc();
        View lookup = lookUp(screen, "Asha Bank", "Karnataka", "Bengaluru", "Bengaluru Market Branch");
        ImageView star = lookup.findViewById(R.id.imgfavimg);
        // An unsaved branch shows ic_tab_favourite, and after saving the star shows
        // ic_tab_unfavourite.
        assertEquals(R.drawable.ic_tab_favourite, drawableOf(star));
        star.performClick();
        assertEquals("Added As Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_tab_unfavourite, drawableOf(star));
        View mine = screen.myIfscFragment.getView();
        RecyclerView saved = mine.findViewById(R.id.secondListView);
        // The saved branch reaches the already built My IFSC list straight away, without the
        // screen being reopened.
        assertEquals(Collections.singletonList("ASHA0601002"), texts(saved, R.id.textISDCode));

        row(saved, 0).findViewById(R.id.favimg).performClick();
        assertEquals("Removed From Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.LlNoFav).getVisibility());
        // Removing the branch from the My IFSC tab also resets the star on the lookup card.
        assertEquals(R.drawable.ic_tab_favourite, drawableOf(star));

        star.performClick();
        assertEquals("Added As Favourite", ShadowToast.getTextOfLatestToast());
        // A newly opened screen reads its list from the database, so exactly one row means the
        // second star stored the branch just once.
        RecyclerView savedLater = openIfsc().myIfscFragment.getView().findViewById(R.id.secondListView);
        assertEquals(Collections.singletonList("Bengaluru Market Branch"), texts(savedLater, R.id.textCountryName));
    }

    @Test
    public void myIfscViewBuiltAgainWithNoFavouritesShowsTheNextStar() throws Exception {
        IFSCcode_Activity screen = openIfsc();
        View lookup = lookUp(screen, "Asha Bank", "Karnataka", "Bengaluru", "Bengaluru Market Branch");
        lookup.findViewById(R.id.imgfavimg).performClick();
        row((RecyclerView) screen.myIfscFragment.getView().findViewById(R.id.secondListView), 0).findViewById(R.id.favimg).performClick();
        // as the pager does with a page out of reach: its view is taken down and built again
        FragmentManager fm = screen.getSupportFragmentManager();
        // detach followed by attach destroys the fragment's view and builds a new one while the
        // fragment instance stays; commitNow applies each step at once.
        fm.beginTransaction().detach(screen.myIfscFragment).commitNow();
        fm.beginTransaction().attach(screen.myIfscFragment).commitNow();
        // This star must reach the rebuilt view, so the list is read through the fragment's
        // current getView rather than through the old one.
        lookup.findViewById(R.id.imgfavimg).performClick();
        RecyclerView saved = screen.myIfscFragment.getView().findViewById(R.id.secondListView);
        assertEquals(Collections.singletonList("ASHA0601002"), texts(saved, R.id.textISDCode));
    }

    @Test
    public void withoutNetworkNothingIsAskedAndTheToastSaysSo() {
        // A null active network makes the screen treat the device as offline before it opens.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IFSCcode_Activity screen = openIfsc();
        assertEquals("Please check your internet connetion", ShadowToast.getTextOfLatestToast());
        // With no adapter on the bank spinner and no recorded request, nothing was sent to the
        // server.
        assertNull(((Spinner) screen.allIfscFragment.getView().findViewById(R.id.sp_SelectBanckName)).getAdapter());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void failedRequestTakesTheLoadingDialogDown() throws Exception {
        // Starting the stub and stopping it again yields a URL that nothing listens on, so the
        // request fails to connect.
        StubServer gone = StubServer.start();
        gone.stop();
        // Set before the screen opens, so its very first request uses the dead URL.
        PrefUtil.putString(PrefKeys.SERVER_URL, gone.url());
        IFSCcode_Activity screen = openIfsc();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The ProgressDialog must be dismissed by the failure path; the bank spinner stays without
        // an adapter.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((Spinner) screen.allIfscFragment.getView().findViewById(R.id.sp_SelectBanckName)).getAdapter());
    }
}
