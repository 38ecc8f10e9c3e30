/*
 * Handles Firebase Cloud Messaging. On a new token it subscribes to two topics and passes the
 * token to UrlBuilder.sendToken, and each message's data payload becomes a notification.
 * showNotification copies the payload into a Bundle, uses its numeric "type" field to pick the
 * screen a tap opens, and wraps that screen in a back-stack PendingIntent. Type 6 also stores the
 * message as a news item and sends a broadcast. The notification is then posted on a
 * high-importance channel with the payload's title and msg.
 */
package com.quanetor.balancecheck.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.github.evtevia.Notification.Database.NewsDatabaseHelper;
import com.github.evtevia.Notification.Database.NewsItem;
import com.github.evtevia.Notification.Push.FCMActivity;
import com.github.evtevia.Notification.UI.CustomeWebView;
import com.github.evtevia.Notification.UI.DailogeNotice;
import com.github.evtevia.Notification.UI.Dailoge_Option;
import com.github.evtevia.Notification.UI.Dailoge_Text;
import com.github.evtevia.Notification.UI.Notification_MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

import unnamed.UrlBuilder;

public class FIRMessagingService extends FirebaseMessagingService {
    /**
     * Static counter shared by all messages in the process; it starts at 1 when the class loads
     * and supplies both PendingIntent request codes and notification ids.
     */
    public static int messageCount = 1;
    boolean suppressNotifications = false;
    TaskStackBuilder stackBuilder;
    SharedPreferences sharedPreferences;

    @Override
    public void onNewToken(String token) {
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        FirebaseMessaging.getInstance().subscribeToTopic("ADVANCE_PUSH");
        UrlBuilder.sendToken(this, token);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        new Handler();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Any exception from showNotification is swallowed here, so a payload with no or
        // non-numeric "type", or with no "msg", ends without a notification.
        try {
            showNotification(message.getData());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    private void showNotification(Map<String, String> data) {
        // For example, the first message raises messageCount from 1 to 2, which becomes the
        // request code, and notify then pre-increments it to 3 as the notification id; the next
        // message uses 4 and 5. Distinct request codes keep FLAG_UPDATE_CURRENT from overwriting
        // an earlier notification's extras.
        messageCount = messageCount + 1;
        Bundle bundle = new Bundle();
        Set<String> keys = data.keySet();
        // Every data value is copied as a string, so the whole payload can travel as extras to the
        // opened screen.
        for (String key : keys) {
            String value = data.get(key);
            bundle.putString(key, value);
        }
        sharedPreferences = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
        sharedPreferences.edit();

        PendingIntent resultPendingIntent = null;
        Intent mainAppIntent = new Intent(getApplicationContext(), Notification_MainActivity.class);
        mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent myIntent;
        // the "type" field selects the screen opened by the notification
        switch (Integer.parseInt(bundle.getString("type"))) {
            case 1:
                myIntent = new Intent(getApplicationContext(), FirstActivity.class);
                stackBuilder = TaskStackBuilder.create(this);
                // addNextIntentWithParentStack also adds the activity's declared parent chain, so
                // Back from the opened screen leads into the app.
                stackBuilder.addNextIntentWithParentStack(myIntent);
                resultPendingIntent = stackBuilder.getPendingIntent(messageCount, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2:
                myIntent = new Intent(getApplicationContext(), DailogeNotice.class);
                myIntent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(myIntent);
                resultPendingIntent = stackBuilder.getPendingIntent(messageCount, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 3:
                myIntent = new Intent(getApplicationContext(), Dailoge_Text.class);
                myIntent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(myIntent);
                resultPendingIntent = stackBuilder.getPendingIntent(messageCount, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 4:
                myIntent = new Intent(getApplicationContext(), Dailoge_Option.class);
                myIntent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(myIntent);
                resultPendingIntent = stackBuilder.getPendingIntent(messageCount, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 5:
                myIntent = new Intent(getApplicationContext(), CustomeWebView.class);
                myIntent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(myIntent);
                resultPendingIntent = stackBuilder.getPendingIntent(messageCount, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 6:
                myIntent = new Intent(getApplicationContext(), Notification_MainActivity.class);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(myIntent);
                resultPendingIntent = stackBuilder.getPendingIntent(messageCount, PendingIntent.FLAG_UPDATE_CURRENT);
                // The title, msg, link1 and image are stored under "News" before the notification
                // is built, so the item is kept even if building the notification fails later.
                NewsDatabaseHelper dbHelper = new NewsDatabaseHelper(getApplicationContext());
                NewsItem item = new NewsItem(bundle.getString("title"),
                        bundle.getString("msg"),
                        bundle.getString("link1"),
                        bundle.getString("image"));
                dbHelper.insertItem(item, "News");
                // Signals any receiver registered for FCMActivity.newNotificationAction that a
                // news item was stored.
                Intent newsIntent = new Intent(FCMActivity.newNotificationAction);
                newsIntent.putExtra("DUMMY", "MUST");
                sendBroadcast(newsIntent);
                break;
        }

        if (!suppressNotifications) {
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel id is the app name plus a fixed suffix, so every message shares one
            // channel; creating an existing channel again on Android 8 and later leaves it
            // unchanged.
            String channelId = getString(R.string.app_name) + "channel_01";
            String channelName = getString(R.string.app_name);
            NotificationCompat.Builder builder;
            // Before Android 8 there are no channels, so the channel id given to the builder has
            // no effect there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                builder = new NotificationCompat.Builder(this, channelId);
                notificationManager.createNotificationChannel(channel);
            } else
                builder = new NotificationCompat.Builder(this, channelId);

            builder.setSmallIcon(R.drawable.ic_stat_fcm);
            builder.setContentTitle(bundle.getString("title"));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(bundle.getString("msg").toString());
            builder.setStyle(style);
            builder.setAutoCancel(true);
            builder.setChannelId(channelId);
            builder.setContentText(bundle.getString("msg"));
            builder.setContentIntent(resultPendingIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            // The pre-increment gives each message its own notification id, so a new notification
            // does not replace the previous one.
            notificationManager.notify(++messageCount, builder.build());
        }
    }
}
