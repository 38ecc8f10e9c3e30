/*
 * refresh stores only today's full weekday name, formatted in the default locale, under
 * LAST_WEEKDAY.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Keeps the weekday the reminders were last refreshed. FirstActivity calls refresh when
 * PrefKeys.LAST_DATE or LAST_WEEKDAY is empty or LAST_DATE lies before today. LAST_DATE is also
 * the day of the exit screens' cached recommended apps, and is left for them to write.
 */
public class ReminderHelper {

    public static void refresh(Context context) {
        // The name depends on the locale, so a change of locale gives a different string for the
        // same day.
        PrefUtil.putString(PrefKeys.LAST_WEEKDAY, new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTime()));
    }
}
