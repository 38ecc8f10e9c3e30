/*
 * Robolectric tests for the bank holiday list, the ISD and STD code screens with their All and My
 * tabs, and the scheme title and detail screens. Most tests first copy bank.db with copyBankDb,
 * then open a screen with setup followed by idle, so work the screen posted while starting has
 * run. Tab pages are found by fragment class through the support FragmentManager. A favourite set
 * on one tab is then checked on the other tab, on the star's drawable resource id, and in the
 * database through BankDatabaseHelper. Copy and share are checked through the clipboard text and
 * the chooser's inner send intent.
 */
package com.quanetor.balancecheck;

import static com.quanetor.balancecheck.ScreenTestSupport.app;
import static com.quanetor.balancecheck.ScreenTestSupport.copyBankDb;
import static com.quanetor.balancecheck.ScreenTestSupport.idle;
import static com.quanetor.balancecheck.ScreenTestSupport.row;
import static com.quanetor.balancecheck.ScreenTestSupport.text;
import static com.quanetor.balancecheck.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.Holiday.HolidayActivity;
import com.quanetor.balancecheck.ISDCode.AllIsdFragment;
import com.quanetor.balancecheck.ISDCode.ISDcode_Activity;
import com.quanetor.balancecheck.ISDCode.MyIsdFragment;
import com.quanetor.balancecheck.STDCode.AllStdFragment;
import com.quanetor.balancecheck.STDCode.MyStdFragment;
import com.quanetor.balancecheck.STDCode.STDcode_Activity;
import com.quanetor.balancecheck.SchemesInfo.Scheme_Details_Activity;
import com.quanetor.balancecheck.SchemesInfo.Scheme_Title_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank holidays, ISD codes, STD codes and scheme information. */
@RunWith(RobolectricTestRunner.class)
public class InfoListsTest {

    // Robolectric's spinner otherwise reports every setSelection at once, and the state spinner's
    // listener, which sets its own selection again, would never return
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    @Before
    public void realSpinners() {
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void plainSpinners() {
        // Cleared after each test, so later test classes get Robolectric's default spinner
        // behaviour.
        System.clearProperty(REAL_SPINNER);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // An explicit intent naming the screen's own class, for screens opened without extras.
        return open(type, new Intent(app(), type));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains the main looper so that anything the screen posted during setup has run before
        // the test looks at it.
        idle();
        return activity;
    }

    private static View page(Activity host, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that class, which is null if its view has not
        // been built. The AssertionError names the class when no such fragment exists.
        for (Fragment f : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    private static RecyclerView list(View page) {
        // The All and My pages of the code screens both hold their list under secondListView.
        return page.findViewById(R.id.secondListView);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if nothing has been copied yet, because there is no primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The share sheet's inner intent: ACTION_SEND text/plain with subject and text. */
    private static void assertShared(Activity activity, String subject, String text) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static int icon(View star) {
        // The resource id the ImageView's drawable was loaded from, so it can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId();
    }

    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals, so the adapter must hold Strings equal to the label.
            // A missing label ends in an AssertionError naming it.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // idle lets the selection listener run, for example showing the area spinner after
                // a state is chosen.
                idle();
                return;
            }
        }
        throw new AssertionError(item);
    }

    @Test
    public void holidaysListWithAnAdRowBeforeEveryFourth() throws Exception {
        HolidayActivity holidays = open(HolidayActivity.class);
        RecyclerView list = holidays.findViewById(R.id.recyclerView);
        // The adapter is set asynchronously; once it is there, the loading dialog must already be
        // dismissed.
        waitFor(() -> list.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View first = row(list, 0);
        // The date shows day, month and year on three separate lines.
        assertEquals("26\nJanuary\n2025", text(first, R.id.textDate));
        assertEquals("Republic Day", text(first, R.id.textHoliday));
        // 9 holidays, an ad row before the 5th and the 9th: ads never fill, the slot stays empty
        assertEquals(11, list.getAdapter().getItemCount());
        for (int i = 0; i < 11; i++) {
            assertEquals("row " + i, i == 4 || i == 9 ? 1 : 0, list.getAdapter().getItemViewType(i));
        }
        assertEquals(0, ((ViewGroup) row(list, 4).findViewById(R.id.hscrollContainer)).getChildCount());
        // Good Friday is the fifth holiday, so it sits just after the first ad row.
        assertEquals("Good Friday", text(row(list, 5), R.id.textHoliday));
    }

    @Test
    public void isdCodeCopyShareAndFavourite() throws Exception {
        copyBankDb();
        ISDcode_Activity isd = open(ISDcode_Activity.class);
        RecyclerView all = list(page(isd, AllIsdFragment.class));
        View india = row(all, 0);
        assertEquals("India", text(india, R.id.textCountryName));
        assertEquals("+91", text(india, R.id.textISDCode));
        // 7 codes, an ad row before the 5th
        assertEquals(8, all.getAdapter().getItemCount());
        assertEquals(1, all.getAdapter().getItemViewType(4));

        india.findViewById(R.id.imgCopy).performClick();
        // The copied text is the country and its code on two lines; the share below sends the same
        // text.
        assertEquals("India\n+91", clipboard());
        assertEquals("Copy ISD Code", ShadowToast.getTextOfLatestToast());
        india.findViewById(R.id.imgShare).performClick();
        assertShared(isd, "ISD CODE", "India\n+91");

        india.findViewById(R.id.favimg).performClick();
        idle();
        assertEquals("Added As Favourite", ShadowToast.getTextOfLatestToast());
        // The row is looked up again after idle, because the list may have rebound its views when
        // the favourite changed.
        assertEquals(R.drawable.ic_tab_unfavourite, icon(row(all, 0).findViewById(R.id.favimg)));
        View mine = page(isd, MyIsdFragment.class);
        // The no-favourites placeholder is hidden as soon as the My ISD list has one entry.
        assertEquals(View.GONE, mine.findViewById(R.id.LlNoFav).getVisibility());
        assertEquals("India", text(row(list(mine), 0), R.id.textCountryName));

        // kept in bank.db: the screen opened again lists it under My ISD
        View again = page(open(ISDcode_Activity.class), MyIsdFragment.class);
        assertEquals("+91", text(row(list(again), 0), R.id.textISDCode));
    }

    @Test
    public void isdFavouriteRemovedFromMyTabClearsBothTabsAndTheDb() throws Exception {
        copyBankDb();
        ISDcode_Activity isd = open(ISDcode_Activity.class);
        RecyclerView all = list(page(isd, AllIsdFragment.class));
        View third = row(all, 2);
        // The expected entry is built from the row's own text, so the test does not depend on
        // which country comes third.
        String entry = text(third, R.id.textCountryName) + "\n" + text(third, R.id.textISDCode);
        third.findViewById(R.id.favimg).performClick();
        idle();
        View mine = page(isd, MyIsdFragment.class);
        row(list(mine), 0).findViewById(R.id.imgCopy).performClick();
        assertEquals(entry, clipboard());
        row(list(mine), 0).findViewById(R.id.favimg).performClick();
        idle();
        assertEquals("Removed From Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.LlNoFav).getVisibility());
        // With the last favourite gone, the placeholder shows and the list container is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.LlrecyclerView).getVisibility());
        // The star on the All tab row that was starred is reset as well.
        assertEquals(R.drawable.ic_tab_favourite, icon(row(all, 2).findViewById(R.id.favimg)));
        assertTrue(new BankDatabaseHelper(app()).getFavoriteIsdCodes().isEmpty());
    }

    @Test
    public void stdCodeStateThenAreaShowsTheCodeCard() throws Exception {
        copyBankDb();
        STDcode_Activity std = open(STDcode_Activity.class);
        View lookup = page(std, AllStdFragment.class);
        pick(lookup.findViewById(R.id.sp_SelectState), "Maharashtra");
        // Choosing a state makes linearLayout2 visible; it starts out GONE.
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.linearLayout2).getVisibility());
        pick(lookup.findViewById(R.id.sp_SelectArea), "Pune");
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.cardViewMain).getVisibility());
        assertEquals("Pune", text(lookup, R.id.text_area_name));
        assertEquals("020", text(lookup, R.id.text_std_code));

        lookup.findViewById(R.id.imgCopy).performClick();
        assertEquals("Pune\n020", clipboard());
        lookup.findViewById(R.id.imgShare).performClick();
        assertShared(std, "STD CODE", "Pune\n020");

        lookup.findViewById(R.id.imgfavimg).performClick();
        idle();
        assertEquals("Added As Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_tab_unfavourite, icon(lookup.findViewById(R.id.imgfavimg)));
        View mine = page(std, MyStdFragment.class);
        View fav = row(list(mine), 0);
        // My STD rows reuse the ISD row ids, with the label "AREA:" in textCountryName1.
        assertEquals("AREA:", text(fav, R.id.textCountryName1));
        assertEquals("Pune", text(fav, R.id.textCountryName));
        assertEquals("020", text(fav, R.id.textISDCode));
    }

    @Test
    public void stdStarAfterTheScreenIsRecreatedReachesMyTab() throws Exception {
        copyBankDb();
        ActivityController<STDcode_Activity> controller = Robolectric.buildActivity(STDcode_Activity.class).setup();
        // recreate destroys the activity and builds a new instance from its saved state.
        // Everything after this uses that new instance and the fragments it restored.
        STDcode_Activity std = controller.recreate().get(); // as on a rotation
        idle();
        View lookup = page(std, AllStdFragment.class);
        pick(lookup.findViewById(R.id.sp_SelectState), "Delhi");
        pick(lookup.findViewById(R.id.sp_SelectArea), "New Delhi");
        lookup.findViewById(R.id.imgfavimg).performClick();
        idle();
        assertEquals("New Delhi", text(row(list(page(std, MyStdFragment.class)), 0), R.id.textCountryName));
    }

    @Test
    public void stdPlaceholderChoicesHideTheCard() throws Exception {
        copyBankDb();
        View lookup = page(open(STDcode_Activity.class), AllStdFragment.class);
        assertEquals(View.GONE, lookup.findViewById(R.id.linearLayout2).getVisibility());
        pick(lookup.findViewById(R.id.sp_SelectState), "Karnataka");
        pick(lookup.findViewById(R.id.sp_SelectArea), "Mysuru");
        // Going back to the area placeholder hides the card, while text_Title2 stays visible.
        pick(lookup.findViewById(R.id.sp_SelectArea), "Select Area");
        assertEquals(View.GONE, lookup.findViewById(R.id.cardViewMain).getVisibility());
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.text_Title2).getVisibility());
        // The state placeholder hides both linearLayout2 and text_Title2.
        pick(lookup.findViewById(R.id.sp_SelectState), "Select State");
        assertEquals(View.GONE, lookup.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.GONE, lookup.findViewById(R.id.text_Title2).getVisibility());
    }

    @Test
    public void stdFavouriteRemovedFromMyTabResetsTheCardStar() throws Exception {
        copyBankDb();
        STDcode_Activity std = open(STDcode_Activity.class);
        View lookup = page(std, AllStdFragment.class);
        pick(lookup.findViewById(R.id.sp_SelectState), "Delhi");
        pick(lookup.findViewById(R.id.sp_SelectArea), "New Delhi");
        lookup.findViewById(R.id.imgfavimg).performClick();
        idle();
        View mine = page(std, MyStdFragment.class);
        row(list(mine), 0).findViewById(R.id.imgShare).performClick();
        // Sharing from the My STD row sends the area and its code on two lines, the same text the
        // card shares.
        assertShared(std, "STD CODE", "New Delhi\n011");
        row(list(mine), 0).findViewById(R.id.favimg).performClick();
        idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.LlNoFav).getVisibility());
        // Removing the favourite from the My tab also resets the lookup card's star to
        // ic_tab_favourite.
        assertEquals(R.drawable.ic_tab_favourite, icon(lookup.findViewById(R.id.imgfavimg)));
        assertTrue(new BankDatabaseHelper(app()).getFavoriteStdCodes().isEmpty());
    }

    @Test
    public void schemeTitleOpensDetailsWhoseTextExpands() {
        Scheme_Title_Activity titles = open(Scheme_Title_Activity.class);
        RecyclerView list = titles.findViewById(R.id.secondListView);
        // section headers open nothing
        assertEquals("Retirement Schemes", text(row(list, 10), R.id.tv_title1));
        // Clicking a header row starts no activity at all.
        row(list, 10).performClick();
        assertNull(shadowOf(titles).getNextStartedActivity());
        // Only the row's card_view_title2 opens the details. The intent carries the row's position
        // in pos and the scheme title in name.
        row(list, 5).findViewById(R.id.card_view_title2).performClick();
        Intent intent = shadowOf(titles).getNextStartedActivity();
        assertEquals(5, intent.getIntExtra("pos", -1));
        assertEquals("Public Provident Fund (PPF)", intent.getStringExtra("name"));

        Scheme_Details_Activity details = open(Scheme_Details_Activity.class, intent);
        // The details screen takes its action bar title from the name extra.
        assertEquals("Public Provident Fund (PPF)", details.getSupportActionBar().getTitle());
        RecyclerView topics = details.findViewById(R.id.recyclerView);
        assertEquals(3, topics.getAdapter().getItemCount());
        View who = row(topics, 0);
        assertEquals("Who can open", text(who, R.id.text_Title));
        View desc = who.findViewById(R.id.text_Dec);
        assertEquals(View.GONE, desc.getVisibility());
        // Each tap on llSubTitle toggles text_Dec between GONE and VISIBLE.
        who.findViewById(R.id.llSubTitle).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("Any resident Indian, one account per person.", text(who, R.id.text_Dec));
        who.findViewById(R.id.llSubTitle).performClick();
        assertEquals(View.GONE, desc.getVisibility());
    }
}
