/*
 * Landing screen with two actions: one opens MenuScreenActivity, and the other hands a USSD code
 * to the phone dialer. A banner ad is also placed in the scroll container. A dial request stores
 * its code in ussdCode before it asks for CALL_PHONE, so onRequestPermissionsResult can rebuild
 * the same dial string once the user answers.
 */
package com.quanetor.balancecheck.BhimGuide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.NoInternetDialog;

import unnamed.BannerAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class BhimGuideActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    private LinearLayout adContainer, alreadySetupButton, dialButton;
    private BannerAdHelper adHelper;


    /**
     * Holds the code digits without the leading star or trailing hash, and keeps them between the
     * permission request and its result callback.
     */
    private String ussdCode;
    private String adType;

    /**
     * Without CALL_PHONE, both branches request the permission under code 1, and dialing waits for
     * the result. With the permission, the dialer opens at once. For "99" the number becomes "*99"
     * plus the encoded hash "%23", giving "tel:*99%23".
     */
    private void dialUssd(String code) {
        ussdCode = code;
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CALL_PHONE")) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1);
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1);
            }
        } else {
            String hash;
            // The hash is percent-encoded because a raw "#" in a tel URI would be read as the
            // start of a fragment and dropped from the number.
            hash = Uri.encode("#");
            String fullCode = "*" + ussdCode + hash;
            Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fullCode));
            startActivity(callintent);
        }
    }

    private void setupViews(){
        new NoInternetDialog();
        alreadySetupButton = findViewById(R.id.linear_already_setup);
        alreadySetupButton.setOnClickListener(this);
        dialButton = findViewById(R.id.linear_dial);
        dialButton.setOnClickListener(this);
        setupAds();
    }

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        // "0" selects the primary ad network, anything else the alternative one
        adType = PrefUtil.getString(PrefKeys.adNetworkKey, "0");
        if (adType.equals("0")) {
            adHelper.showPrimaryBanner(this, adContainer);
        } else {
            adHelper.showAltBanner(this, adContainer);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.linear_already_setup:
                startActivity(new Intent(this,MenuScreenActivity.class));
                break;

            case R.id.linear_dial:
                dialUssd("99");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_activity);
        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Dials only when the reply is for request code 1 and its first result is a grant. A
        // denial or an empty result array, as a cancelled request returns, leaves the screen
        // unchanged.
        if(requestCode==1){
            if(grantResults.length>0){
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    String hash;
                    hash = Uri.encode("#");
                    String fullCode = "*" + ussdCode + hash;
                    Log.e("USSD Code: ", fullCode);
                    Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fullCode));
                    startActivity(callintent);
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
