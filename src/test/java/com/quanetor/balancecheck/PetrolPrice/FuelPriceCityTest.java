/*
 * Exercises the fuel-price city picker. open() builds the activity and polls until its list has
 * rows. type() sets the search text and idles so the filter applies. shown() reads the list back
 * with state headers bracketed, so a test can compare the whole list in one assertion. Picking a
 * city is checked through the values written to the BankBalance preferences and the start of the
 * home activity.
 */
package com.quanetor.balancecheck.PetrolPrice;

import static com.quanetor.balancecheck.ScreenTestSupport.app;
import static com.quanetor.balancecheck.ScreenTestSupport.idle;
import static com.quanetor.balancecheck.ScreenTestSupport.row;
import static com.quanetor.balancecheck.ScreenTestSupport.text;
import static com.quanetor.balancecheck.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FuelPriceCityTest {

    private FuelPriceActivity picker;
    private RecyclerView list;

    private void open() throws Exception {
        picker = Robolectric.buildActivity(FuelPriceActivity.class, new Intent(app(), FuelPriceActivity.class)).setup().get();
        list = picker.findViewById(R.id.recycleview_rto);
        // The list is filled after setup rather than during it, so open polls until the adapter
        // exists and holds at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    private void type(String query) {
        ((EditText) picker.findViewById(R.id.e_search)).setText(query);
        // Idling runs the work queued by the text change, so the list is filtered before it is
        // read.
        idle();
    }

    /** What the list shows, state headers as "[state]". */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Header rows use the fuelpriceheader layout id as their view type, and their state
            // name sits in a different view from a city row's name.
            boolean header = list.getAdapter().getItemViewType(i) == R.layout.fuelpriceheader;
            String name = text(row(list, i), header ? R.id.txt_state : R.id.txt_state_name);
            rows.add(header ? "[" + name + "]" : name);
        }
        return rows;
    }

    @Test
    public void searchingAndPickingACityStoresItAndGoesHome() throws Exception {
        open();
        assertEquals("[Delhi]", shown().get(0));
        assertEquals("New Delhi", shown().get(1));
        // 17 rows in all, counting state headers as well as cities.
        assertEquals(17, list.getAdapter().getItemCount());
        type("m");
        // Only states with a matching city keep their header, and each header is directly followed
        // by its matches.
        assertEquals(List.of("[Karnataka]", "Mysuru", "[Maharashtra]", "Mumbai", "[Tamil Nadu]", "Madurai"), shown());
        type("MU");
        // "MU" still matches Mumbai, so the filter ignores case.
        assertEquals(List.of("[Maharashtra]", "Mumbai"), shown());

        // Position 1 is Mumbai, directly under the Maharashtra header at position 0.
        row(list, 1).performClick();
        SharedPreferences prefs = app().getSharedPreferences("BankBalance", Context.MODE_PRIVATE);
        assertEquals("Mumbai", prefs.getString("cityname", null));
        assertEquals("401", prefs.getString("cityid", null));
        assertEquals("Maharashtra", prefs.getString("statename", null));
        assertEquals(FirstActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The picker finishes itself after starting the home screen.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void clearingTheSearchBringsBackEveryCity() throws Exception {
        open();
        type("xyz");
        // With no matching city, no header is left either, so the count drops to 0.
        assertEquals(0, list.getAdapter().getItemCount());
        picker.findViewById(R.id.img_clear).performClick();
        idle();
        assertEquals("", ((EditText) picker.findViewById(R.id.e_search)).getText().toString());
        // Clearing restores the full list of 17 rows.
        assertEquals(17, list.getAdapter().getItemCount());
    }
}
