/*
 * Robolectric tests that feed data messages through FIRMessagingService and follow the posted
 * notification to the screen its type opens. Before each test a StubServer starts and
 * PrefKeys.SERVER_URL points at it, so the answers the dialogs post can be inspected. message
 * builds one full payload, and only the type differs between tests. push returns the newest
 * notification, tap checks the intent's target and launches it, and postedBy waits for a dialog to
 * post and close.
 */
package com.github.evtevia.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.evtevia.Notification.UI.CustomeWebView;
import com.github.evtevia.Notification.UI.DailogeNotice;
import com.github.evtevia.Notification.UI.Dailoge_Option;
import com.github.evtevia.Notification.UI.Dailoge_Text;
import com.github.evtevia.Notification.UI.Notification_MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.quanetor.balancecheck.utils.FIRMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/** A push data message as the server sends it: the notification, then the screen its "type" opens. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The Robolectric application, which the built services and activities share, so preferences
     * written here are the ones they read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Replaces the base address that UrlBuilder.buildUrl reads, so requests built from that
        // setting reach the stub.
        PrefUtil.putString(PrefKeys.SERVER_URL, server.url());
    }

    @After
    public void stopServer() {
        // Stopped after each test, so each test runs against the server it started itself.
        server.stop();
    }

    /**
     * Every field any screen may read is filled, whatever the type. user_field is expected back as
     * the posted field name, and a button's text as the posted value.
     */
    private static Map<String, String> message(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", "FD rates");
        data.put("msg", "New FD rates are out");
        data.put("link1", "https://news.example/fd");
        data.put("image", "");
        data.put("user_field", "city");
        data.put("title_text_color", "#FFFFFF");
        data.put("title_bgcolor", "#1565C0");
        data.put("bgcolor", "#FFFFFF");
        data.put("button1_text", "Open");
        data.put("button1_color", "#1565C0");
        data.put("button1_text_color", "#FFFFFF");
        data.put("button2_text", "Later");
        data.put("button2_color", "#EEEEEE");
        data.put("button2_text_color", "#000000");
        data.put("btn_seprator", "1");
        return data;
    }

    /** Pushes the message through the service; returns the newest notification posted. */
    private Notification push(Map<String, String> data) {
        // onMessageReceived is called directly on a created service, with no Firebase delivery.
        Robolectric.buildService(FIRMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is the last one in the shadow's list.
        return posted.get(posted.size() - 1);
    }

    /** The screen the user gets by tapping the notification. */
    private <T extends Activity> T tap(Notification notification, Class<T> screen) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Fails early when the type opens a different screen than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so its views are laid
        // out before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the dialog's request reach the server and its answer come back; returns what was posted. */
    private StubServer.Request postedBy(Activity dialog) throws InterruptedException {
        // The request travels on other threads, so the loop sleeps and drains the main looper, up
        // to 100 × 50 ms = 5 seconds, until the dialog finishes.
        for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("closes once the server answers", dialog.isFinishing());
        // The last request recorded is the dialog's post, checked against the path and field that
        // message() supplied.
        StubServer.Request request = server.requests().get(server.requests().size() - 1);
        assertEquals("/updatefield", request.path);
        assertEquals("city", request.params.get("user_field"));
        return request;
    }

    @Test
    public void messageShowsTitleAndTextAndTypeOneOpensHome() {
        // Type 1 is checked only for its target screen. No screen is launched.
        Notification notification = push(message("1"));
        assertEquals("FD rates", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New FD rates are out", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void noticeShowsMessageAndItsFirstButtonOpensTheLink() {
        DailogeNotice notice = tap(push(message("2")), DailogeNotice.class);
        assertEquals("New FD rates are out", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        // button1 must start a VIEW of link1 and close the notice.
        notice.findViewById(R.id.button1).performClick();
        Intent opened = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/fd", opened.getDataString());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void typedAnswerIsPostedForTheUserField() throws Exception {
        // commit writes before returning, so the key is stored before the dialog starts. The test
        // then expects it back as the request's api key.
        context.getSharedPreferences("GCM", Context.MODE_PRIVATE).edit().putString("api_key", "k1").commit();
        Dailoge_Text dialog = tap(push(message("3")), Dailoge_Text.class);
        ((EditText) dialog.findViewById(R.id.input_field)).setText("Pune");
        dialog.findViewById(R.id.button1).performClick();
        StubServer.Request request = postedBy(dialog);
        assertEquals("Pune", request.params.get("field_value"));
        assertEquals("k1", request.apiKey);
    }

    @Test
    public void chosenOptionIsPostedForTheUserField() throws Exception {
        Dailoge_Option dialog = tap(push(message("4")), Dailoge_Option.class);
        // Tapping the second option posts its button text, "Later", as the value.
        dialog.findViewById(R.id.button2).performClick();
        assertEquals("Later", postedBy(dialog).params.get("field_value"));
    }

    @Test
    public void webViewLoadsTheLink() {
        CustomeWebView screen = tap(push(message("5")), CustomeWebView.class);
        WebView webView = screen.findViewById(R.id.webView_notification);
        // The web view's last loaded address must be link1, unchanged.
        assertEquals("https://news.example/fd", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void newsMessageIsStoredAndListedOnTheOpenNewsScreen() {
        Notification_MainActivity news = Robolectric.buildActivity(Notification_MainActivity.class).setup().get();
        ListView list = news.findViewById(R.id.list_news);
        // The news screen is already open when the message arrives, so the check shows that the
        // list updates while it is on screen.
        assertEquals(0, list.getAdapter().getCount());

        Notification notification = push(message("6"));
        // Runs pending main-thread work, so any update the service queued reaches the list before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("FD rates", row.getText().toString());

        // Opening the screen again from the notification still lists the message, so it is kept
        // beyond the first screen.
        ListView reopened = tap(notification, Notification_MainActivity.class).findViewById(R.id.list_news);
        assertEquals(1, reopened.getAdapter().getCount());
    }
}
