/*
 * Drives the SMS-banking flow: a bank list with an all-banks tab and a My Banks tab, a bank's
 * service list, and a details screen of message cards whose send button opens the SMS app. setUp
 * copies bank.db and starts the local server for each test, and openServices clicks a bank by name
 * and follows the started intent into the service list. Each later screen is built from the intent
 * its predecessor started, so names and message data travel as extras. The final SMS intent is
 * checked through its action, data URI and sms_body extra.
 */
package com.quanetor.balancecheck.SMSBanking;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.ScreenTestSupport;
import com.quanetor.balancecheck.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stub.StubServer;

/** SMS banking: bank list (with its My Banks tab) → the bank's services → message cards → SMS app. */
@RunWith(RobolectricTestRunner.class)
public class SmsBankingTest {

    /**
     * Assigned in setUp from ScreenTestSupport.start, which copies bank.db before any screen reads
     * it; tearDown stops it after every test.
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

    private static SMSBanking_Activity openBanks() {
        return Robolectric.buildActivity(SMSBanking_Activity.class, new Intent()).setup().get();
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.secondListView);
    }

    /**
     * Same lookup as the fragment overload, for activities that hold the list directly.
     */
    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.secondListView);
    }

    private static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        // Consumes the next queued start, so consecutive calls see successive screens, and the
        // class check fails the test if another screen was opened.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static SMSBankActivityList openServices(String bank) {
        SMSBanking_Activity banks = openBanks();
        // Bank rows respond to clicks; the service rows further on are tapped with touch events
        // instead.
        rowWith(list(banks.allBanksFragment), R.id.nameTxt, bank).performClick();
        return openStarted(banks, SMSBankActivityList.class);
    }

    @Test
    public void serviceMessageGoesToTheSmsAppAsEdited() {
        SMSBankActivityList services = openServices("Bharati Bank");
        // The service list titles its toolbar with the bank name passed from the bank list.
        assertEquals("Bharati Bank", ((Toolbar) services.findViewById(R.id.tool_bar)).getTitle().toString());
        assertEquals(Arrays.asList("Balance Enquiry", "Mini Statement", "Cheque Book Request"), texts(list(services), R.id.nameTxt));

        tap(list(services), 0);
        SMSBankActivityListDetails details = openStarted(services, SMSBankActivityListDetails.class);
        RecyclerView cards = list(details);
        // A service with two messages gives two cards, told apart by these titles.
        assertEquals(Arrays.asList("For Primary Account", "For Non-Primary Account"), texts(cards, R.id.txt_primary_title));
        View card = row(cards, 0);
        assertEquals("Example: BAL 1234", ((TextView) card.findViewById(R.id.txt_primary_example)).getText().toString());
        EditText message = card.findViewById(R.id.edit_primary_des);
        // The message field starts with the template, placeholder included, for the user to edit
        // before sending.
        assertEquals("BAL <Account No>", message.getText().toString());
        message.setText("BAL 5678");
        // The send button takes the field's current text, so the edited "BAL 5678" is what reaches
        // the SMS app rather than the template.
        card.findViewById(R.id.linear_primary_send).performClick();

        Intent sms = shadowOf(details).getNextStartedActivity();
        // An ACTION_VIEW intent with an sms: URI and an sms_body extra addresses the message to
        // the bank's number with the body filled in.
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:09200000026", sms.getDataString());
        assertEquals("BAL 5678", sms.getStringExtra("sms_body"));
    }

    @Test
    public void serviceWithOneMessageGivesOneUntitledCard() {
        SMSBankActivityList services = openServices("Ganga Bank");
        tap(list(services), 1);
        SMSBankActivityListDetails details = openStarted(services, SMSBankActivityListDetails.class);
        RecyclerView cards = list(details);
        // Position 1 is this bank's second service, which holds a single message.
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = row(cards, 0);
        // A lone card has no primary or non-primary counterpart, so its title is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.txt_primary_title).getVisibility());
        card.findViewById(R.id.linear_primary_send).performClick();
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals("sms:09200000091", sms.getDataString());
        // Sent untouched, the body is the template itself.
        assertEquals("MINI <Account No>", sms.getStringExtra("sms_body"));
    }

    @Test
    public void cardScrolledBackIntoUseShowsTheExampleOfItsNewItem() {
        // Builds "MINI <Account No>", then ten "#BAL <Account No>==Example: BAL 1234" parts, then
        // "#" and the number: messages are separated by '#', an optional example follows "==", and
        // the last part is the number to text.
        StringBuilder value = new StringBuilder("MINI <Account No>");
        for (int i = 0; i < 10; i++) {
            value.append("#BAL <Account No>==Example: BAL 1234");
        }
        Intent intent = new Intent(ScreenTestSupport.app(), SMSBankActivityListDetails.class)
                .putExtra("name", "Balance Enquiry").putExtra("value", value + "#09200000026");
        RecyclerView cards = list(Robolectric.buildActivity(SMSBankActivityListDetails.class, intent).setup().get());
        // The first message has no example, so its card hides the example view.
        assertEquals(View.GONE, row(cards, 0).findViewById(R.id.txt_primary_example).getVisibility());
        for (int i = 1; i < 11; i++) {
            // Every later card has an example, so a view recycled from the first card must show
            // the example view again.
            assertEquals(View.VISIBLE, row(cards, i).findViewById(R.id.txt_primary_example).getVisibility());
        }
    }

    @Test
    public void starAddsToMyBanksKeptInBankDbAndTheStarThereRemoves() {
        SMSBanking_Activity banks = openBanks();
        RecyclerView all = list(banks.allBanksFragment);
        assertNull(row(all, 4).findViewById(R.id.nameTxt)); // the ad row after four banks
        // The star is clicked rather than the row, so the services screen is not opened.
        rowWith(all, R.id.nameTxt, "Frontier Bank").findViewById(R.id.favimg).performClick();
        assertEquals("Added As Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Frontier Bank"), texts(list(banks.myBanksFragment), R.id.nameTxt));

        // A second bank-list activity rebuilds its tabs from storage and still shows the
        // favourite.
        SMSBanking_Activity again = openBanks();
        RecyclerView mine = list(again.myBanksFragment);
        assertEquals(Collections.singletonList("Frontier Bank"), texts(mine, R.id.nameTxt));
        row(mine, 0).performClick();
        SMSBankActivityList services = openStarted(again, SMSBankActivityList.class);
        assertEquals("Frontier Bank", ((Toolbar) services.findViewById(R.id.tool_bar)).getTitle().toString());

        // Clicking the star in the My Banks row removes the favourite from there.
        row(mine, 0).findViewById(R.id.favimg).performClick();
        assertEquals("Removed From Favourite", ShadowToast.getTextOfLatestToast());
        // The empty-state view is shown once the only favourite is gone.
        assertEquals(View.VISIBLE, again.myBanksFragment.getView().findViewById(R.id.LlNoFav).getVisibility());
        View star = rowWith(list(again.allBanksFragment), R.id.nameTxt, "Frontier Bank").findViewById(R.id.favimg);
        // The all-banks star of the same activity reverts to the ic_tab_favourite drawable.
        assertEquals(R.drawable.ic_tab_favourite, drawableOf((android.widget.ImageView) star));
    }
}
