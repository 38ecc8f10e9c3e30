/*
 * Drives the bank balance screens end to end under Robolectric. Each test opens the bank list
 * activity, finds a bank row in one of its two tab fragments and clicks it, then builds the detail
 * activity from the intent that click recorded. Detail pages are read through the pager's current
 * page. Their taps are checked as the next intent the shadow activity recorded (SMS view, dial or
 * share chooser) or as the latest toast. A stub server runs for each test, and only tests that
 * need it grant call permission, so the rest meet the permission request path.
 */
package com.quanetor.balancecheck.BankBalance;

import static com.quanetor.balancecheck.ScreenTestSupport.currentPage;
import static com.quanetor.balancecheck.ScreenTestSupport.drawableOf;
import static com.quanetor.balancecheck.ScreenTestSupport.row;
import static com.quanetor.balancecheck.ScreenTestSupport.rowWith;
import static com.quanetor.balancecheck.ScreenTestSupport.text;
import static com.quanetor.balancecheck.ScreenTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.StubServer;

/** Bank balance: bank list (with its My Banks tab) → detail pager → SMS app, dialer or share. */
@RunWith(RobolectricTestRunner.class)
public class BankBalanceTest {

    /**
     * Handle returned by ScreenTestSupport.start(); kept so tearDown stops the same instance each
     * test started.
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

    /**
     * Runs the bank list activity through its full setup lifecycle, so both tab fragments have
     * views before any row is looked up.
     */
    private static Balance_Activity openBanks() {
        return Robolectric.buildActivity(Balance_Activity.class, new Intent()).setup().get();
    }

    /**
     * Both tabs inflate the same list id, so one lookup serves the all-banks and my-banks
     * fragments; the fragment's view must already exist.
     */
    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.secondListView);
    }

    /**
     * Consumes the intent the last row click started, so calling it twice for one click gets null;
     * building from that intent keeps its extras.
     */
    private static BankInquiryDetailActivity openTapped(Activity from) {
        return Robolectric.buildActivity(BankInquiryDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String title(Activity detail) {
        return text(detail.getWindow().getDecorView(), R.id.txt_title);
    }

    /**
     * Reads the page the view pager shows now, so later taps hit the visible bank and not a
     * neighbour built off screen.
     */
    private static View page(Activity detail) {
        return currentPage(detail.findViewById(R.id.viewpager_BankDetailActivity));
    }

    /**
     * Grants on the shadow application, whose permission state the activities' checks then see; it
     * must run before the detail screen is used.
     */
    private static void grantCallPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void balanceEnquiryBySmsForTheTappedBank() {
        // Granted first so the balance tap goes straight to the SMS app instead of asking.
        grantCallPermission();
        Balance_Activity banks = openBanks();
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Deccan Bank").performClick();
        BankInquiryDetailActivity detail = openTapped(banks);

        assertEquals("Deccan Bank", title(detail));
        assertEquals(R.drawable.deccanbank, drawableOf(detail.findViewById(R.id.img_bank)));
        View page = page(detail);
        assertEquals("Bank Balance by SMS", text(page, R.id.txt_bank_title));
        assertEquals("BAL 41234", text(page, R.id.txt_bank_eg));
        // A bank enquired by SMS opens a view intent on the sms scheme with only the keyword in
        // the body, while the page's example adds a number after it.
        page.findViewById(R.id.relative_balance).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:09000020044", sms.getDataString());
        assertEquals("BAL", sms.getStringExtra("sms_body"));

        // Each read with getNextStartedActivity removes that intent, so the three intents are
        // checked in the order they were clicked.
        page.findViewById(R.id.relative_customer_care).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001000028", dial.getDataString());

        page.findViewById(R.id.txt_balance_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent sits inside the chooser as its extra intent; the shared text joins
        // the bank name, the keyword and the SMS number.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Deccan Bank", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Deccan Bank: To Get Bank Balance Send SMS BAL to 09000020044", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anAdRowFollowsEveryFourBanks() {
        RecyclerView all = list(openBanks().allBanksFragment);
        // Seven banks plus one ad row make eight adapter items, with the ad at position 4, right
        // after the first four banks.
        assertEquals(8, all.getAdapter().getItemCount());
        View adRow = row(all, 4);
        // The ad row uses another layout: it has no name view but does have the loading text.
        assertNull(adRow.findViewById(R.id.nameTxt));
        assertNotNull(adRow.findViewById(R.id.text_load));
        // containsAll rather than equals, because the ad row has no name and the order is not
        // checked.
        assertTrue(texts(all, R.id.nameTxt).containsAll(Arrays.asList("Asha Bank", "Bharati Bank", "Coastal Bank",
                "Deccan Bank", "Eastern Bank", "Frontier Bank", "Ganga Bank")));
    }

    @Test
    public void plainNumberOpensTheDialerWhetherCallPermissionIsGrantedOrDenied() {
        // No permission is granted here, so the first tap must request CALL_PHONE.
        Balance_Activity banks = openBanks();
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Asha Bank").performClick();
        BankInquiryDetailActivity detail = openTapped(banks);
        View page = page(detail);
        assertEquals("Bank Balance", text(page, R.id.txt_bank_title));
        // For a bank dialled by plain number, the message line is hidden and the mini statement
        // title shows.
        assertEquals(View.GONE, page.findViewById(R.id.txt_bank_msg).getVisibility());
        assertEquals("Mini Statement", text(page, R.id.txt_mini_title));

        page.findViewById(R.id.relative_balance).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Drops the intents recorded so far, including the permission request, so the next read
        // returns only what the result callback started.
        shadowOf(detail).clearNextStartedActivities();
        // Request code 1 matches the one the activity used. A denial shows a toast yet still opens
        // the dialer with the tapped row's number.
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // ACTION_DIAL only fills in the dialer, which needs no permission
        assertEquals("tel:" + text(page, R.id.txt_balance_number), shadowOf(detail).getNextStartedActivity().getDataString());

        page.findViewById(R.id.relative_mini).performClick();
        shadowOf(detail).clearNextStartedActivities();
        // After a grant the mini statement number is dialled, so the activity remembers which row
        // was tapped while permission was being asked.
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:09000010011", shadowOf(detail).getNextStartedActivity().getDataString());

        // The mini statement share text quotes the same number that was just dialled.
        page.findViewById(R.id.txt_mini_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Asha Bank's Mini Statement Inquiry Number is 09000010011", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void numberNaIsNotDialled() {
        grantCallPermission();
        Balance_Activity banks = openBanks();
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Coastal Bank").performClick();
        BankInquiryDetailActivity detail = openTapped(banks);
        View page = page(detail);
        // bank.db has no entry without a number; a page showing "NA" stands for one
        ((TextView) page.findViewById(R.id.txt_customer_number)).setText("NA");
        // The tap reads the number from the text view at tap time, so the edited text decides the
        // outcome.
        page.findViewById(R.id.relative_customer_care).performClick();
        assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
        // Null shows that nothing was started after the toast.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void arrowsTurnThePagesAndStopAtTheEnds() {
        grantCallPermission();
        // Extras are set by hand: "Activity" 1 with "pos" 2 opens the detail on the bank whose
        // title is checked next.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), BankInquiryDetailActivity.class)
                .putExtra("Activity", 1).putExtra("pos", 2);
        BankInquiryDetailActivity detail = Robolectric.buildActivity(BankInquiryDetailActivity.class, first).setup().get();
        assertEquals("Bharati Bank", title(detail));
        // The title is unchanged, so the pager is already at its left end and the left arrow does
        // nothing.
        detail.findViewById(R.id.img_left).performClick();
        assertEquals("Bharati Bank", title(detail));

        detail.findViewById(R.id.img_right).performClick();
        // Lets queued work finish before the new page's title is read.
        ScreenTestSupport.idle();
        assertEquals("Ganga Bank", title(detail));
        // the shown page's own number, though its neighbour was built after it
        page(detail).findViewById(R.id.relative_balance).performClick();
        // This is the number on the page reached by the right arrow, not the first page's number.
        assertEquals("tel:09000000077", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void starAddsToMyBanksAndTheStarThereRemoves() {
        Balance_Activity banks = openBanks();
        // Both lists live in one activity: a star in one must show in the other without reopening.
        RecyclerView all = list(banks.allBanksFragment), mine = list(banks.myBanksFragment);
        ImageView star = rowWith(all, R.id.nameTxt, "Coastal Bank").findViewById(R.id.favimg);
        star.performClick();
        assertEquals("Added As Favourite", ShadowToast.getTextOfLatestToast());
        // The row is looked up again because the click may rebind or replace the old row view; the
        // fresh view carries the new star drawable.
        star = rowWith(all, R.id.nameTxt, "Coastal Bank").findViewById(R.id.favimg);
        assertEquals(R.drawable.ic_tab_unfavourite, drawableOf(star));
        assertEquals(Arrays.asList("Coastal Bank"), texts(mine, R.id.nameTxt));
        // The empty-state layout hides as soon as one favourite exists.
        assertEquals(View.GONE, banks.myBanksFragment.getView().findViewById(R.id.LlNoFav).getVisibility());

        // Unstarring from my banks removes the row there and resets the star in the all-banks
        // list, so both lists follow one favourite flag.
        row(mine, 0).findViewById(R.id.favimg).performClick();
        assertEquals("Removed From Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mine.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, banks.myBanksFragment.getView().findViewById(R.id.LlNoFav).getVisibility());
        star = rowWith(all, R.id.nameTxt, "Coastal Bank").findViewById(R.id.favimg);
        assertEquals(R.drawable.ic_tab_favourite, drawableOf(star));
    }

    @Test
    public void myBanksViewBuiltAgainWithNoFavouritesShowsTheNextStar() {
        Balance_Activity banks = openBanks();
        // One star then one unstar leaves my banks empty before its view is rebuilt.
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Coastal Bank").findViewById(R.id.favimg).performClick();
        row(list(banks.myBanksFragment), 0).findViewById(R.id.favimg).performClick();
        // as the pager does with a page out of reach: its view is taken down and built again
        FragmentManager fm = banks.getSupportFragmentManager();
        // commitNow runs the detach and attach at once, so the next star lands after the fresh
        // view exists.
        fm.beginTransaction().detach(banks.myBanksFragment).commitNow();
        fm.beginTransaction().attach(banks.myBanksFragment).commitNow();
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Asha Bank").findViewById(R.id.favimg).performClick();
        // Fails if the fragment kept updating the old, detached list.
        assertEquals(Arrays.asList("Asha Bank"), texts(list(banks.myBanksFragment), R.id.nameTxt));
    }

    @Test
    public void starGivenBeforeMyBanksHasAViewIsNoCrash() {
        // The fragment is never attached, so it has no view; the test passes as long as the change
        // callback throws nothing.
        BankItem bank = new BankItem();
        bank.setFavourite(1);
        new BankFavouriteFragment().onFavouriteChanged(bank);
    }

    @Test
    public void favouritesAreKeptInBankDbAndOpenTheirOwnBank() {
        Balance_Activity banks = openBanks();
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Asha Bank").findViewById(R.id.favimg).performClick();
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, "Coastal Bank").findViewById(R.id.favimg).performClick();

        // A newly built activity reads the favourites back, so both stars must have been saved,
        // not only held in memory.
        Balance_Activity again = openBanks();
        RecyclerView mine = list(again.myBanksFragment);
        assertEquals(Arrays.asList("Asha Bank", "Coastal Bank"), texts(mine, R.id.nameTxt));
        // Tapping the second favourite opens that same bank, so my-banks rows map their own
        // position to their own bank.
        row(mine, 1).performClick();
        assertEquals("Coastal Bank", title(openTapped(again)));
    }
}
