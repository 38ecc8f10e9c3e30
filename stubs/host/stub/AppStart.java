// The start command of the README (mvn test -Dtest=AppStart): the app started as its host starts it
// here. The stub server comes up on 127.0.0.1 and the app's addresses point at it; Robolectric
// launches the manifest's launcher activity; the run waits out the splash, ticks the privacy box,
// taps start and prints what the home screen shows.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanetor.balancecheck.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefKeys;
import unnamed.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            PrefUtil.putString(PrefKeys.SERVER_URL, server.url());
            PrefUtil.putString(PrefKeys.HOST_URL, server.url());
            // a device starts Picasso's provider with the app and has an ANDROID_ID; Robolectric gives neither
            Robolectric.setupContentProvider(PicassoProvider.class);
            Context context = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e36");

            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = start(launch);
            System.out.println("Launcher: " + splash.getClass().getSimpleName() + " (no ad fills: waiting out the splash)");
            Activity gate = start(next(splash, 20000));
            System.out.println("Then: " + gate.getClass().getSimpleName());
            ((CheckBox) gate.findViewById(R.id.mPrivacyCheck)).setChecked(true);
            gate.findViewById(R.id.img_start).performClick();
            Activity home = start(next(gate, 1000));
            System.out.println("Home: " + home.getClass().getSimpleName());
            long end = System.currentTimeMillis() + 10000;
            while (texts(home.findViewById(R.id.recycler_fuel_info)).isEmpty() && System.currentTimeMillis() < end) {
                idle(100);
            }
            print(home, "Banking", R.id.recycler_banking);
            print(home, "Calculators", R.id.recycler_Calculator);
            print(home, "Other data", R.id.recycler_Other_Data);
            print(home, "Near me", R.id.recycler_nearme);
            print(home, "Fuel prices in " + ((TextView) home.findViewById(R.id.state_name_txt)).getText(), R.id.recycler_fuel_info);
            print(home, "New update apps", R.id.recycler_view_new_update_app);
            print(home, "Trending apps", R.id.recycler_view_trading_app);
        } finally {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity starts next; the splash starts it from its own timer thread. */
    private static Intent next(Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
            }
            idle(200);
        }
        return next;
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity home, String title, int id) {
        System.out.println(title + ":");
        for (String text : texts(home.findViewById(id))) {
            System.out.println("  " + text);
        }
    }

    /** The texts of a list's rows, one line a row. */
    private static List<String> texts(View list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            List<String> parts = new ArrayList<>();
            collect(((ViewGroup) list).getChildAt(i), parts);
            rows.add(String.join("  ", parts));
        }
        return rows;
    }

    private static void collect(View view, List<String> parts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            parts.add(((TextView) view).getText().toString().replace('\n', ' ').trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), parts);
            }
        }
    }
}
