/*
 * Helpers that build calculator activities under Robolectric, act on their views, and read back
 * text, dialogs and WebView content. start keeps its controller in the static field `last`, so
 * recreate rebuilds whichever screen was started most recently; start must be called first. Every
 * click goes through tap, which drains the main looper, so work posted by the click has run before
 * the test reads the screen. follow and opens check each intent an activity fired against the
 * expected class name.
 */
package com.quanetor.balancecheck.Calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the calculator tests do on a screen: start it, type, press buttons, read it. */
final class Ui {

    /**
     * Shared across every test in the process and overwritten by each start; follow builds its
     * screen without touching it.
     */
    private static ActivityController<? extends Activity> last;

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, resume and makes the window visible, so views can be found as
        // soon as this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        last = controller;
        return controller.get();
    }

    /** The last started screen rebuilt from its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreate() {
        return (T) last.recreate().get();
    }

    /** The screen `from` started last, itself started from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing was started the intent is null and getComponent throws before the assertion
        // can report a mismatch.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps each row of the menu's list in turn: row i opens tools[i]. */
    static void opens(Activity menu, Class<?>... tools) {
        ListView list = menu.findViewById(R.id.listView);
        for (int i = 0; i < tools.length; i++) {
            // No view, position i and id i; the check below takes the intent at once, so row i is
            // only ever compared with the intent its own click fired.
            list.performItemClick(null, i, i);
            assertEquals(tools[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(View v) {
        v.performClick();
        // Runs what the click posted to the main looper, so text and dialogs it sets are in place
        // when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button showing this text, as the user does. */
    static void press(Activity a, String label) {
        tap(find(a.getWindow().getDecorView(), label));
    }

    private static View find(View v, String label) {
        // contentEquals compares the label with the button's CharSequence directly. The search is
        // depth first in child order, so the first matching Button wins; with no match the result
        // is null and tap throws NullPointerException.
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Message of the last error dialog, or null when none is up. */
    static String dialog() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null both when no dialog was ever shown and when the latest one has been dismissed.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The HTML the screen's WebView was given. */
    static String page(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }
}
