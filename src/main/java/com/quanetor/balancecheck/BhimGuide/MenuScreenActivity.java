/*
 * Shows a menu list built from the menuscreen string array. Tapping a row either opens another
 * screen (rows 0, 3, 4 and 7) or opens the dialer with a USSD string (rows 1, 2, 5 and 6), and a
 * separate header row dials "99". Every dial goes through dialUssd, which stores the code and,
 * when CALL_PHONE is missing, defers the dial to onRequestPermissionsResult. setupAds reads an ad
 * mode from PrefUtil and picks the standard or alternate banner and interstitial, and
 * onBackPressed reuses that interstitial field. checkIdKey is set to "1" on create and resume and
 * "0" on pause.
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

public class MenuScreenActivity extends AppCompatActivity implements View.OnClickListener {

    public PreferenceHelper reporter;
    private LinearLayout dialMenuLayout;
    private String ussdCode;
    private RecyclerView recyclerView;
    /**
     * Row position of the last list tap, and dialUssd checks it, so it must be set before dialUssd
     * runs. It starts at 0, a row that opens a screen rather than dialing.
     */
    private int selectedIndex = 0;
    private MenuAdapter menuAdapter;
    private LinearLayout adContainer;
    /**
     * Set only in setupAds. onBackPressed compares it to "0", so setupAds must run in onCreate
     * before any back press can arrive.
     */
    private String adMode;
    private BannerAdHelper bannerAds;
    /**
     * Holds either an InterstitialAdHelper or an AltInterstitialAd depending on adMode, so each
     * use casts it after a type check or inside the show method that created it.
     */
    private Object interstitialAd;

    /**
     * The code is saved before the permission check so the permission callback can dial it. With
     * permission held, only selectedIndex 1, 2, 5 or 6, or the header dial row's "99", dials and
     * any other index does nothing.
     */
    private void dialUssd(final String data) {
        this.ussdCode = data;
        // When permission is missing only the request is made here. The grant callback later
        // builds the string from the stored ussdCode and does not look at selectedIndex.
        if (ContextCompat.checkSelfPermission(MenuScreenActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request with code 1, which is a case
            // onRequestPermissionsResult handles.
            if (ActivityCompat.shouldShowRequestPermissionRationale(MenuScreenActivity.this, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(MenuScreenActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                ActivityCompat.requestPermissions(MenuScreenActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {

            // The "99" test lets the header dial row dial no matter which list row was tapped
            // last. Example: tapping row 5 calls dialUssd("99*5") with selectedIndex 5, and the
            // dialer opens with "tel:*99*5%23".
            if (selectedIndex == 1 || "99".equals(data)) {
                // Encoding gives "%23"; a raw "#" would be read as the start of a URI fragment and
                // dropped from the number.
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                // ACTION_DIAL only fills in the dialer, and the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            } else if (selectedIndex == 2) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            } else if (selectedIndex == 5) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            } else if (selectedIndex == 6) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            }
        }
    }

    private void setupMenu() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Behaviour is chosen by row index alone, so the order of this array must match the
        // position checks in onItemClick below.
        List<String> menuarray = Arrays.asList(getResources().getStringArray(R.array.menuscreen));

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.invalidateItemDecorations();
        menuAdapter = new MenuAdapter(this, menuarray, this);
        recyclerView.setAdapter(menuAdapter);

        // Taps are caught by a touch listener on the RecyclerView, which reports the row position,
        // rather than by the adapter.
        recyclerView.addOnItemTouchListener(new TouchItemClickListener(this, new TouchItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored for every row, even rows that open a screen, so the value stays as the
                // last tapped position.
                selectedIndex = position;
                if (position == 0) {
                    Intent startIntent = new Intent(MenuScreenActivity.this, SendMoneyActivity.class);
                    startActivity(startIntent);
                } else if (position == 1) {
                    dialUssd("99*2");
                } else if (position == 2) {
                    dialUssd("99*3");
                } else if (position == 3) {
                    Intent startIntent = new Intent(MenuScreenActivity.this, MyProfileActivity.class);
                    startActivity(startIntent);
                } else if (position == 4) {
                    Intent startIntent = new Intent(MenuScreenActivity.this, UpiPinActivity.class);
                    startActivity(startIntent);
                } else if (position == 5) {
                    dialUssd("99*5");
                } else if (position == 6) {
                    dialUssd("99*6");
                } else if (position == 7) {
                    Intent startIntent = new Intent(MenuScreenActivity.this, GuideActivity.class);
                    startActivity(startIntent);
                }
            }
        }));

        // The header dial row is handled by onClick below under id linear_dial_menu.
        new NoInternetDialog();
        dialMenuLayout = findViewById(R.id.linear_dial_menu);
        dialMenuLayout.setOnClickListener(this);
    }

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        bannerAds = new BannerAdHelper();
        // "0" is the default when nothing is stored. Any other stored value selects the alternate
        // banner and interstitial.
        adMode = PrefUtil.getString(PrefKeys.adModeKey, "0");
        if (adMode.equals("0")) {
            bannerAds.showBanner(this, adContainer);
            // The interstitial is set up as soon as the screen is built, so onBackPressed can
            // check whether it has loaded.
            showInterstitialAd();
        } else {
            bannerAds.showAlternateBanner(this, adContainer);
            showAlternateInterstitialAd();
        }
    }

    public void showInterstitialAd() {
        // Each call replaces the field with a new helper, so onBackPressed only sees the most
        // recent one.
        interstitialAd = new InterstitialAdHelper();
        ((InterstitialAdHelper) interstitialAd).setListener(new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                // On close a fresh ad is set up and then the activity finishes, so closing the ad
                // also leaves this screen.
                showInterstitialAd();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        ((InterstitialAdHelper) interstitialAd).show(this);
    }

    public void showAlternateInterstitialAd() {
        interstitialAd = new AltInterstitialAd();
        ((AltInterstitialAd) interstitialAd).setListener(new AltInterstitialAd.AltInterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                // Same flow as the standard ad: set up a new alternate ad, then finish.
                showAlternateInterstitialAd();
                finish();
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }
        });
        ((AltInterstitialAd) interstitialAd).show(this);
    }

    @Override
    public void onBackPressed() {
        // If the matching ad has loaded it is shown, and its close callback finishes the activity;
        // otherwise finish is called here. In every case super.onBackPressed still runs
        // afterwards.
        if (adMode.equals("0")) {
            // If the field holds the other ad type, this test fails and nothing in the branch
            // runs, leaving only super.onBackPressed.
            if (interstitialAd instanceof InterstitialAdHelper) {
                if (((InterstitialAdHelper) interstitialAd).isLoaded()) {
                    ((InterstitialAdHelper) interstitialAd).showAd(this);
                } else {
                    finish();
                }
            }
        } else {
            if (interstitialAd instanceof AltInterstitialAd) {
                if (((AltInterstitialAd) interstitialAd).isLoaded()) {
                    ((AltInterstitialAd) interstitialAd).showAd(this);
                } else {
                    finish();
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Any id other than these two is ignored.
        switch (v.getId()) {
            case R.id.linear_dial_menu: {
                // Dials "*99%23" whatever selectedIndex holds, because of the "99" check in
                // dialUssd.
                dialUssd("99");
                break;
            }
            case R.id.linear_sendmoney: {
                startActivity(new Intent(getApplicationContext(), SendMoneyActivity.class));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_menu_screen_activity);
        reporter = new PreferenceHelper(getApplicationContext());
        // Set here as well as in onResume. onResume runs after onCreate, so the value is "1"
        // either way once the screen shows.
        reporter.putString(reporter.checkIdKey, "1");
        // Both setup steps look up views by id, so they must follow setContentView.
        setupMenu();
        setupAds();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow behaves exactly like the back button, including the interstitial
                // check.
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        reporter.putString(reporter.checkIdKey, "0");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Cases 1 to 4 take the same steps, each building the string from the ussdCode that
        // dialUssd stored.
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the request is interrupted, so the length check
                // guards index 0.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String ussdCodeEncoded = Uri.encode("#");
                    String fulCode = "*" + ussdCode + ussdCodeEncoded;
                    Log.e("USSD Code: ", fulCode);

                    // dialUssd uses ACTION_DIAL, but this path uses ACTION_CALL, which places the
                    // call without showing the dialer. It relies on the CALL_PHONE permission just
                    // granted.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fulCode));
                    startActivity(intent);
                }
            }
            break;

            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String ussdCodeEncoded = Uri.encode("#");
                    String fulCode = "*" + ussdCode + ussdCodeEncoded;
                    Log.e("USSD Code: ", fulCode);

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fulCode));
                    startActivity(intent);
                }
            }
            break;

            case 3: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String ussdCodeEncoded = Uri.encode("#");
                    String fulCode = "*" + ussdCode + ussdCodeEncoded;
                    Log.e("USSD Code: ", fulCode);

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fulCode));
                    startActivity(intent);
                }
            }
            break;

            case 4: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String ussdCodeEncoded = Uri.encode("#");
                    String fulCode = "*" + ussdCode + ussdCodeEncoded;
                    Log.e("USSD Code: ", fulCode);

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fulCode));
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reporter.putString(reporter.checkIdKey, "1");
    }
}
