/*
 * Walks the payment guide screens under Robolectric, from the start screen through the menu to
 * sub-menus and guide topics. Each screen is opened from the intent its predecessor recorded, so
 * extras pass along as in the app. Every dial is read back as the next intent the shadow activity
 * started, with the hash sent percent-encoded as %23. Call permission is granted or denied on the
 * shadow application before a screen is used. The interstitial test relies on a listener held in a
 * static field of InterstitialAdHelper, which it calls to close the ad.
 */
package com.quanetor.balancecheck.BhimGuide;

import static com.quanetor.balancecheck.ScreenTestSupport.app;
import static com.quanetor.balancecheck.ScreenTestSupport.fillInterstitial;
import static com.quanetor.balancecheck.ScreenTestSupport.tap;
import static com.quanetor.balancecheck.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import unnamed.InterstitialAdHelper;

@RunWith(RobolectricTestRunner.class)
public class BhimGuideTest {

    /**
     * Used both to grant or deny and as the permissions array passed to the result callback.
     */
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};

    private static void grantCall() {
        shadowOf((Application) app()).grantPermissions(CALL);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the previous one started, opened with the intent it started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded intent and checks that it targets the expected class before
        // building that screen, so a wrong target fails here rather than later.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    private static void assertDialled(Activity activity, String action, String tel) {
        // Reads and removes the next started intent, so each call checks the one dial made since
        // the previous read.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(tel, intent.getDataString());
    }

    /**
     * The sub-menu and guide screens share this list id.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view_listitem);
    }

    @Test
    public void startScreenDialsStar99OrOpensTheMenu() {
        // With permission granted beforehand, the start screen opens the dialer directly.
        grantCall();
        BhimGuideActivity start = open(BhimGuideActivity.class, new Intent(app(), BhimGuideActivity.class));
        start.findViewById(R.id.linear_dial).performClick();
        assertDialled(start, Intent.ACTION_DIAL, "tel:*99%23");
        start.findViewById(R.id.linear_already_setup).performClick();
        // The second option only opens the menu, which next's class check confirms.
        next(start, MenuScreenActivity.class);
    }

    @Test
    public void menuRowsAndHeaderDialTheirCodes() {
        grantCall();
        MenuScreenActivity menu = open(MenuScreenActivity.class, new Intent(app(), MenuScreenActivity.class));
        // the header row dials *99# before any list row was tapped
        menu.findViewById(R.id.linear_dial_menu).performClick();
        assertDialled(menu, Intent.ACTION_DIAL, "tel:*99%23");
        // tap selects by adapter position: position 1 dials code 2 while position 6 dials code 6,
        // so positions do not map one to one onto code digits.
        tap(menu.findViewById(R.id.recycler_view), 1);
        assertDialled(menu, Intent.ACTION_DIAL, "tel:*99*2%23");
        tap(menu.findViewById(R.id.recycler_view), 6);
        assertDialled(menu, Intent.ACTION_DIAL, "tel:*99*6%23");
    }

    /**
     * Shared body of the three sub-menu tests: the menu row picks the screen, and the row on that
     * screen picks the code.
     */
    private static void subMenuDials(int menuRow, Class<? extends Activity> screen, int row, String tel) {
        grantCall();
        MenuScreenActivity menu = open(MenuScreenActivity.class, new Intent(app(), MenuScreenActivity.class));
        tap(menu.findViewById(R.id.recycler_view), menuRow);
        Activity sub = next(menu, screen);
        tap(list(sub), row);
        assertDialled(sub, Intent.ACTION_DIAL, tel);
    }

    @Test
    public void sendMoneyRowDialsItsCode() {
        subMenuDials(0, SendMoneyActivity.class, 4, "tel:*99*1*5%23");
    }

    @Test
    public void myProfileRowDialsItsCode() {
        subMenuDials(3, MyProfileActivity.class, 2, "tel:*99*4*3%23");
    }

    @Test
    public void upiPinRowDialsItsCode() {
        subMenuDials(4, UpiPinActivity.class, 1, "tel:*99*7*2%23");
    }

    @Test
    public void guideTopicShowsItsStepsAndDials() {
        grantCall();
        MenuScreenActivity menu = open(MenuScreenActivity.class, new Intent(app(), MenuScreenActivity.class));
        tap(menu.findViewById(R.id.recycler_view), 7);
        GuideActivity guide = next(menu, GuideActivity.class);
        // Position 5 in the guide list is the topic whose title is checked on the detail screen.
        tap(list(guide), 5);
        GuideDetaillistActivity detail = next(guide, GuideDetaillistActivity.class);
        assertEquals("Know Your MMID", detail.getSupportActionBar().getTitle());
        LinearLayout steps = detail.findViewById(R.id.lLayoutGuideContainerGuideList);
        // Five steps become five inflated children of the container, and each step's text keeps
        // its number prefix.
        assertEquals(5, steps.getChildCount());
        assertEquals("4.Enter 6 for Know Your MMID and Submit",
                text(steps.getChildAt(3), R.id.txt_guidedetaillist));
        // only steps with a screenshot show the picture
        assertEquals(View.VISIBLE, steps.getChildAt(1).findViewById(R.id.img_guidedetaillist).getVisibility());
        assertEquals(View.GONE, steps.getChildAt(0).findViewById(R.id.img_guidedetaillist).getVisibility());
        detail.findViewById(R.id.linear_dial).performClick();
        assertDialled(detail, Intent.ACTION_DIAL, "tel:*99%23");
    }

    @Test
    public void guideDetailWithoutPositionShowsBalanceEnquiry() {
        // Without a position extra, the detail screen falls back to this topic.
        GuideDetaillistActivity detail = open(GuideDetaillistActivity.class, new Intent(app(), GuideDetaillistActivity.class));
        assertEquals("Balance Enquiry", detail.getSupportActionBar().getTitle());
        assertEquals(5, ((LinearLayout) detail.findViewById(R.id.lLayoutGuideContainerGuideList)).getChildCount());
    }

    @Test
    public void guideDetailBackShowsALoadedAdAndClosesWithIt() throws Exception {
        GuideDetaillistActivity detail = open(GuideDetaillistActivity.class, new Intent(app(), GuideDetaillistActivity.class));
        // Fills the interstitial before back is pressed and returns the activities the ad was
        // shown over.
        List<Activity> shownOver = fillInterstitial(detail);
        detail.onBackPressed();
        assertEquals(List.of(detail), shownOver);
        // Back shows the ad instead of finishing; the screen finishes only when the ad's close
        // callback runs.
        assertFalse(detail.isFinishing());
        InterstitialAdHelper.interstitialListener.onAdClosed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void withoutCallPermissionTheTapAsksFirst() {
        MenuScreenActivity menu = open(MenuScreenActivity.class, new Intent(app(), MenuScreenActivity.class));
        // No permission has been granted in this test, so the tap asks first and nothing is
        // dialled yet.
        tap(menu.findViewById(R.id.recycler_view), 2);
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action;
        // reading it drains it, so the null check that follows sees no dial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // the menu places the call at once after the grant
        grantCall();
        menu.onRequestPermissionsResult(1, CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant the call goes out as ACTION_CALL, unlike the ACTION_DIAL seen when
        // permission was held beforehand.
        assertDialled(menu, Intent.ACTION_CALL, "tel:*99*3%23");

        // a denial dials nothing
        shadowOf((Application) app()).denyPermissions(CALL);
        BhimGuideActivity start = open(BhimGuideActivity.class, new Intent(app(), BhimGuideActivity.class));
        start.findViewById(R.id.linear_dial).performClick();
        // Discards the permission request intent so only the outcome of the denial is checked.
        shadowOf(start).getNextStartedActivity();
        start.onRequestPermissionsResult(1, CALL, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
