/*
 * Screen that lists UPI PIN options and opens the phone dialer prefilled with a USSD code for the
 * tapped row. onCreate reads the ad type, loads a banner, and builds the RecyclerView with a touch
 * listener that maps positions 0 and 1 to codes for dialUssd. dialUssd saves the code and dials at
 * once when CALL_PHONE is granted; otherwise it requests the permission and leaves dialing to
 * onRequestPermissionsResult. A preference flag under checkIdKey is "1" while the screen is active
 * and "0" when it is paused.
 */
package com.quanetor.balancecheck.BhimGuide;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.NoInternetDialog;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.quanetor.balancecheck.utils.TouchItemClickListener;

import java.util.Arrays;
import java.util.List;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class UpiPinActivity extends AppCompatActivity implements View.OnClickListener {
    private SendMoneyListAdapter adapter;
    /**
     * The code body from the last tap, kept so the permission callback can dial it once the user
     * answers.
     */
    private String ussdCode;
    /**
     * Created in setupRecyclerView, which onCreate calls, so onPause and onResume depend on it
     * existing.
     */
    public PreferenceHelper preferenceHelper;

    private RecyclerView recyclerView;

    private LinearLayout scrollContainer;
    private BannerAdHelper adHelper;
    private String adType;
    private Object interstitialAd;


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bg_upi_pin_activity);

        getSupportActionBar().setTitle("UPI PIN Setting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read before setupAds because setupAds here uses adType without loading it. Swapping the
        // two calls would make adType.equals fail on null.
        adType = PrefUtil
                .getString(PrefKeys.adTypeKey, "0");


        setupAds();
        setupRecyclerView();

    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Index of the last tapped row, set before dialUssd so that method can pick a branch.
     */
    private int selectedIndex = 0;


    private void setupRecyclerView() {


        preferenceHelper = new PreferenceHelper(this);
        preferenceHelper.putString(preferenceHelper.checkIdKey, "1");


        // Row titles come from this array; its first two entries line up with the two codes below.
        List<String> menu_list = Arrays.asList(getResources().getStringArray(R.array.Upi_Pin));


        recyclerView = findViewById(R.id.recycler_view_listitem);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.invalidateItemDecorations();


        // Reuses SendMoneyListAdapter, which repoints its static item list to this screen's
        // options.
        adapter = new SendMoneyListAdapter(this, menu_list, this);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnItemTouchListener(
                new TouchItemClickListener(this, new TouchItemClickListener.OnItemClickListener() {


                    @Override
                    public void onItemClick(View view, int pos) {
                        selectedIndex = pos;


                        // Position 0 dials "99*7*1" and position 1 dials "99*7*2"; any other row
                        // does nothing.
                        if (pos == 0) {
                            dialUssd("99*7*1");


                        } else if (pos == 1) {
                            dialUssd("99*7*2");


                        }

                    }

                })
        );


        new NoInternetDialog();


    }

    /**
     * Chooses the banner loader from adType, which onCreate must set first. The value "0" means
     * the default banner.
     */
    private void setupAds() {
        scrollContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();

        if (adType.equals("0")) {
            adHelper.loadBanner(this, scrollContainer);
        } else {
            adHelper.loadAltBanner(this, scrollContainer);
        }
    }


    // Opens the dialer with "*<code>#", asking for CALL_PHONE first if it is not granted
    private void dialUssd(String code) {
        // Stored before the permission check so the grant path can rebuild the same code.
        ussdCode = code;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // Both branches request CALL_PHONE with code 1, so the answer lands in case 1 below.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

            }
        } else {

            // Only indexes 0 and 1 dial, which matches the only rows that call this method. For
            // "99*7*2" the dialer opens with "tel:*99*7*2%23"; the hash is encoded as "%23" so the
            // URI does not treat it as a fragment.
            if (selectedIndex == 0) {

                String ussd_code;

                String hash = Uri.encode("#");
                ussd_code = '*' + ussdCode + hash;
                Log.e("USSD Code: ", ussd_code);
                // ACTION_DIAL fills in the number without placing the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));


            } else if (selectedIndex == 1) {

                String ussd_code;

                String hash = Uri.encode("#");
                ussd_code = '*' + ussdCode + hash;
                Log.e("USSD Code: ", ussd_code);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {


                // Nothing is dialed on an empty result, which means the request was interrupted,
                // or on a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    String ussd_code;

                    String hash = Uri.encode("#");
                    // Builds the code from the ussdCode saved before the request.
                    ussd_code = '*' + ussdCode + hash;
                    Log.e("USSD Code: ", ussd_code);
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));


                }
                return;
            }

            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String ussd_code;

                    String hash = Uri.encode("#");
                    ussd_code = '*' + ussdCode + hash;
                    Log.e("USSD Code: ", ussd_code);
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));

                }
                return;
            }


        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial matching adType is shown only when interstitialAd is that type and
        // ready, otherwise the activity finishes. If interstitialAd is neither type, nothing more
        // happens after the default handling.
        if (adType.equals("0")) {
            if (interstitialAd instanceof InterstitialAdHelper) {
                InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) interstitialAd;
                if (interstitialAdHelper.isReady()) {
                    interstitialAdHelper.show(this);
                } else {
                    finish();
                }
            }

        } else {
            if (interstitialAd instanceof AltInterstitialAd) {
                AltInterstitialAd altInterstitialAd = (AltInterstitialAd) interstitialAd;
                if (altInterstitialAd.isReady()) {
                    altInterstitialAd.show(this);
                } else {
                    finish();
                }
            }
        }

    }

    protected void onPause() {
        super.onPause();
        // Set to "0" here and back to "1" in onResume, so the flag follows whether this screen is
        // in the foreground.
        preferenceHelper.putString(preferenceHelper.checkIdKey, "0");

    }

    protected void onResume() {
        super.onResume();
        preferenceHelper.putString(preferenceHelper.checkIdKey, "1");

    }
}
