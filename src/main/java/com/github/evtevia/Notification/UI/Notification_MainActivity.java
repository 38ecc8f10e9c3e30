/*
 * Shows the stored news as a two-line list and keeps it current while the screen is visible.
 * onResume first reloads from the database, so items that arrived while the screen was away
 * appear, and then starts listening for the new-news broadcast. onPause stops listening, so the
 * receiver is registered only between those two calls, and each broadcast triggers a full reload.
 */
package com.github.evtevia.Notification.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.github.evtevia.Notification.Database.NewsDatabaseHelper;
import com.github.evtevia.Notification.Database.NewsItem;
import com.github.evtevia.Notification.Push.FCMActivity;
import com.quanetor.balancecheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the news items of the "News" table, newest first. While shown it reloads the list on the
 * broadcast FCMActivity.newNotificationAction, sent when a news message arrives.
 */
public class Notification_MainActivity extends AppCompatActivity {
    ListView newsList;

    /**
     * Created once with the activity and reused for every register and unregister pair, because
     * unregisterReceiver must get the same instance that was registered.
     */
    BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNews();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_main);
        newsList = (ListView) findViewById(R.id.list_news);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNews();
        IntentFilter filter = new IntentFilter(FCMActivity.newNotificationAction);
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33, so older devices use the plain
        // call; the flag limits the receiver to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(newsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(newsReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay in these matching callbacks.
        unregisterReceiver(newsReceiver);
    }

    /** Shows each item's title and message in a two-line row. */
    void loadNews() {
        // Rebuilds the whole list on each call. The rows keep getItems' newest-first order, and a
        // new adapter replaces the old one, so an empty table shows an empty list.
        List<Map<String, String>> rows = new ArrayList<>();
        for (NewsItem item : new NewsDatabaseHelper(this).getItems("News")) {
            Map<String, String> row = new HashMap<>();
            row.put("title", item.getTitle());
            row.put("msg", item.getMsg());
            rows.add(row);
        }
        newsList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "msg"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
