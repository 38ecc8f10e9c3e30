package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the day the reminders were last refreshed. FirstActivity calls refresh when
 * PrefKeys.LAST_DATE or LAST_WEEKDAY is empty or LAST_DATE lies before today; refresh records
 * today's date (in FirstActivity's "dd-MMM-yyyy" pattern) and weekday under those keys.
 */
public class ReminderHelper {

    public static void refresh(Context context) {
        Date today = Calendar.getInstance().getTime();
        PrefUtil.putString(PrefKeys.LAST_DATE, new SimpleDateFormat("dd-MMM-yyyy").format(today));
        PrefUtil.putString(PrefKeys.LAST_WEEKDAY, new SimpleDateFormat("EEEE").format(today));
    }
}
