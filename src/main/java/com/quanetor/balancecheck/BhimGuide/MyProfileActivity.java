/*
 * Shows a five-row profile list from the My_Profile string array, and each row opens the dialer
 * with its own USSD string, from "99*4*1" for row 0 to "99*4*5" for row 4. Taps go through
 * dialUssd, which stores the code and asks for CALL_PHONE when missing, leaving the dial to
 * onRequestPermissionsResult in that case. setupAds chooses a standard or alternate banner from a
 * stored ad mode, and onBackPressed checks an interstitial field. checkIdKey is written "1" when
 * the list is built and on resume, and "0" on pause.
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

public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {
    public PreferenceHelper reporter;
    private String ussdCode;
    private RecyclerView recyclerView;
    /**
     * Last tapped row. dialUssd dials only for 0 to 4, which covers every row the click listener
     * handles.
     */
    private int selectedIndex = 0;
    private SendMoneyListAdapter profileAdapter;
    private LinearLayout adContainer;
    private BannerAdHelper bannerAds;
    private String adMode;
    private Object adInterstitial;

    private void dialUssd(final String code) {
        // Stored before the permission check so the grant callback can build the same string
        // later.
        this.ussdCode = code;
        if (ContextCompat.checkSelfPermission(MyProfileActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MyProfileActivity.this, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(MyProfileActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                ActivityCompat.requestPermissions(MyProfileActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {

            // Rows 0 to 4 all take the same steps. Example: row 3 stores "99*4*4" and opens
            // "tel:*99*4*4%23".
            if (selectedIndex == 0) {
                // Encoding gives "%23", because a raw "#" would start a URI fragment and be cut
                // from the number.
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                // ACTION_DIAL only prefills the dialer, and the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            } else if (selectedIndex == 1) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            } else if (selectedIndex == 2) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            } else if (selectedIndex == 3) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            } else if (selectedIndex == 4) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            }
        }
    }

    private void setupProfileList() {
        // reporter is created here, not directly in onCreate, so onPause and onResume depend on
        // setupProfileList having run. onCreate calls it before either can fire.
        reporter = new PreferenceHelper(this);
        reporter.putString(reporter.checkIdKey, "1");
        // Row positions in this array must line up with the position checks in onItemClick.
        List<String> myprofile = Arrays.asList(getResources().getStringArray(R.array.My_Profile));

        recyclerView = findViewById(R.id.recycler_view_listitem);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.invalidateItemDecorations();
        profileAdapter = new SendMoneyListAdapter(this, myprofile, this);
        recyclerView.setAdapter(profileAdapter);

        recyclerView.addOnItemTouchListener(new TouchItemClickListener(this, new TouchItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saved before dialing so the index check in dialUssd sees this row.
                selectedIndex = position;
                if (position == 0) {
                    dialUssd("99*4*1");
                } else if (position == 1) {
                    dialUssd("99*4*2");
                } else if (position == 2) {
                    dialUssd("99*4*3");
                } else if (position == 3) {
                    dialUssd("99*4*4");
                } else if (position == 4) {
                    // Positions beyond 4 do nothing.
                    dialUssd("99*4*5");
                }
            }
        }));

        new NoInternetDialog();
    }

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        bannerAds = new BannerAdHelper();
        // Any stored value other than "0", the default, picks the alternate banner. Unlike the
        // menu screen, no interstitial is set up here.
        adMode = PrefUtil.getString(PrefKeys.adModeKey, "0");
        if (adMode.equals("0")) {
            bannerAds.showBanner(this, adContainer);
        } else {
            bannerAds.showAlternateBanner(this, adContainer);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and normally finishes the activity; only then is the
        // interstitial field checked.
        super.onBackPressed();
        if (adMode.equals("0")) {
            // instanceof is false for null, so when the field holds no ad of the matching type,
            // neither showAd nor finish runs here.
            if (adInterstitial instanceof InterstitialAdHelper) {
                if (((InterstitialAdHelper) adInterstitial).isLoaded()) {
                    ((InterstitialAdHelper) adInterstitial).showAd(this);
                } else {
                    finish();
                }
            }
        } else {
            if (adInterstitial instanceof AltInterstitialAd) {
                if (((AltInterstitialAd) adInterstitial).isLoaded()) {
                    ((AltInterstitialAd) adInterstitial).showAd(this);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_my_profile_activity);
        getSupportActionBar().setTitle("My Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setupAds runs before setupProfileList, and each looks up its own views from the layout
        // set above.
        setupAds();
        setupProfileList();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The case breaks rather than returning true, so after finish the call still falls
                // through to super.onOptionsItemSelected.
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reporter.putString(reporter.checkIdKey, "0");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // All five cases take the same steps, building the string from the ussdCode that dialUssd
        // stored. The selectedIndex check from dialUssd is not repeated here.
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the request is interrupted, so the length check
                // guards index 0.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String ussdCodeEncoded = Uri.encode("#");
                    String fulCode = "*" + ussdCode + ussdCodeEncoded;
                    Log.e("USSD Code: ", fulCode);

                    // ACTION_DIAL here as in dialUssd, so after the grant the user still confirms
                    // the call in the dialer.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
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

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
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

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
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

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                    startActivity(intent);
                }
            }
            break;

            case 5: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String ussdCodeEncoded = Uri.encode("#");
                    String fulCode = "*" + ussdCode + ussdCodeEncoded;
                    Log.e("USSD Code: ", fulCode);

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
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
