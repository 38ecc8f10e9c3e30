/*
 * Screen that lists money-sending options and, on a tap, opens the phone dialer prefilled with a
 * matching USSD code. onCreate loads a banner ad, then fills the RecyclerView from a string array
 * and attaches a touch listener that maps row positions 0 to 4 to codes passed to dialUssd.
 * dialUssd stores the code and either dials at once when CALL_PHONE is granted or requests it,
 * after which onRequestPermissionsResult dials with the stored code. A preference flag under
 * checkIdKey is "1" while the screen is active and "0" when it is paused.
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

public class SendMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    private SendMoneyListAdapter adapter;
    /**
     * The code body last passed to dialUssd, without the leading star or trailing hash. It is kept
     * in a field so the permission callback can dial it after the user answers.
     */
    private String ussdCode;
    /**
     * Created in setupRecyclerView. onPause and onResume write through it, so they rely on
     * onCreate having run that method first.
     */
    public PreferenceHelper preferenceHelper;

    private RecyclerView recyclerView;


    private LinearLayout scrollContainer;
    private BannerAdHelper adHelper;
    /**
     * Ad network selector read in setupAds. The value "0" picks the default banner and
     * interstitial, and any other value picks the alternate ones.
     */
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

        setContentView(R.layout.bg_send_money_activity);

        getSupportActionBar().setTitle("Send Money");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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
     * Row index of the last tap, set before dialUssd runs. dialUssd only dials when it is 0 to 4.
     */
    private int selectedIndex = 0;


    private void setupRecyclerView() {


        preferenceHelper = new PreferenceHelper(this);
        // Marks the screen as active on creation; onResume writes the same value again.
        preferenceHelper.putString(preferenceHelper.checkIdKey, "1");

        // Row titles come from this resource array, so its order must match the position-to-code
        // mapping below.
        List<String> menu_list = Arrays.asList(getResources().getStringArray(R.array.Send_Money));


        recyclerView = findViewById(R.id.recycler_view_listitem);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.invalidateItemDecorations();


        // Building the adapter repoints SendMoneyListAdapter's static item list to this screen's
        // options.
        adapter = new SendMoneyListAdapter(this, menu_list, this);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnItemTouchListener(
                new TouchItemClickListener(this, new TouchItemClickListener.OnItemClickListener() {


                    @Override
                    public void onItemClick(View view, int pos) {
                        // The position is stored first because dialUssd checks selectedIndex to
                        // choose its branch.
                        selectedIndex = pos;


                        // Positions 0 to 4 map to "99*1*1" through "99*1*5"; taps on any later row
                        // do nothing.
                        if (pos == 0) {
                            dialUssd("99*1*1");


                        } else if (pos == 1) {
                            dialUssd("99*1*2");


                        } else if (pos == 2) {
                            dialUssd("99*1*3");


                        } else if (pos == 3) {
                            dialUssd("99*1*4");


                        } else if (pos == 4) {
                            dialUssd("99*1*5");

                        }

                    }

                })
        );


        new NoInternetDialog();


    }


    // Opens the dialer with "*<code>#", asking for CALL_PHONE first if it is not granted
    private void dialUssd(String code) {
        // Saved before the permission check so that the later grant path in
        // onRequestPermissionsResult can build the same code.
        ussdCode = code;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // Both branches send the same request with request code 1, so the answer always
            // arrives in case 1 of onRequestPermissionsResult, and no rationale is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

            }
        } else {

            // Every branch builds the same string. For "99*1*3" it is "*" + "99*1*3" + "%23", and
            // the dialer opens with "tel:*99*1*3%23". Uri.encode turns "#" into "%23" so the hash
            // is not read as a URI fragment.
            if (selectedIndex == 0) {

                String ussd_code;

                String hash = Uri.encode("#");
                ussd_code = '*' + ussdCode + hash;
                Log.e("USSD Code: ", ussd_code);
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));


            } else if (selectedIndex == 1) {

                String ussd_code;

                String hash = Uri.encode("#");
                ussd_code = '*' + ussdCode + hash;
                Log.e("USSD Code: ", ussd_code);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));


            } else if (selectedIndex == 2) {

                String ussd_code;

                String hash = Uri.encode("#");
                ussd_code = '*' + ussdCode + hash;
                Log.e("USSD Code: ", ussd_code);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));


            } else if (selectedIndex == 3) {

                String ussd_code;

                String hash = Uri.encode("#");
                ussd_code = '*' + ussdCode + hash;
                Log.e("USSD Code: ", ussd_code);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd_code)));


            } else if (selectedIndex == 4) {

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


                // An empty grantResults means the request was interrupted, so nothing is dialed. A
                // denial also leaves the dialer closed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    String ussd_code;

                    String hash = Uri.encode("#");
                    // Uses the ussdCode that dialUssd saved before it asked for permission.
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

            case 3: {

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

            case 4: {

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

            case 5: {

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

    /**
     * Finds the ad container and loads a banner into it, choosing the loader by the stored ad
     * type, which defaults to "0" when none is saved.
     */
    private void setupAds() {
        scrollContainer = findViewById(R.id.hscrollContainer);

        adHelper = new BannerAdHelper();
        adType = PrefUtil
                .getString(PrefKeys.adTypeKey, "0");

        if (adType.equals("0")) {
            adHelper.loadBanner(this, scrollContainer);
        } else {
            adHelper.loadAltBanner(this, scrollContainer);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An interstitial is shown only when interstitialAd is the helper type that matches adType
        // and reports ready. If it is not ready the activity finishes. If interstitialAd is neither
        // type, only the default back handling runs.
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
        // The flag is cleared to "0" here and set back to "1" in onResume, so it follows whether
        // this screen is in the foreground.
        preferenceHelper.putString(preferenceHelper.checkIdKey, "0");

    }

    protected void onResume() {
        super.onResume();
        preferenceHelper.putString(preferenceHelper.checkIdKey, "1");

    }


}
