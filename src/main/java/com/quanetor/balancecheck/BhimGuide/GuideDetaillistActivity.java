/*
 * Shows step-by-step instructions for one USSD banking task chosen by the "Position" extra, with a
 * button that opens the dialer at *99#, a banner ad and an interstitial shown on leaving. onCreate
 * runs setupViews first: it reads the position, creates the tracker and builds the steps. setupAds
 * then reads the ad network setting and starts loading an interstitial into adObject. Back shows
 * that ad if it has loaded, and the ad's onClosed loads a new one and finishes the screen. Dialing
 * keeps its code in ussdCode so the permission callback can complete the request.
 */
package com.quanetor.balancecheck.BhimGuide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.NoInternetDialog;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import java.util.ArrayList;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class GuideDetaillistActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    private LinearLayout dialButton, adContainer;
    /**
     * ussdCode holds the digits without star or hash. adType is "0" for the primary ad network and
     * anything else for the alternative one.
     */
    private String ussdCode, adType;
    /**
     * Stays 0 when the intent lacks the extra, so a missing extra shows the Balance Enquiry steps.
     */
    private int position;
    /**
     * Steps for the chosen topic, filled in order by setupContent and rendered by addGuideItems.
     */
    private ArrayList<GuideModel> guideItems;
    private BannerAdHelper adHelper;
    /**
     * Holds whichever interstitial was last started, an InterstitialAdHelper or an
     * AltInterstitialAd. Each reload from onClosed replaces it.
     */
    private Object adObject;
    PreferenceHelper tracker;
    /**
     * Without CALL_PHONE, the permission is requested under code 1 on either branch, and
     * onRequestPermissionsResult does the dialing. With the permission, the dialer opens now. For
     * "99" the URI is "tel:*99%23", with the hash percent-encoded so it is not read as a URI
     * fragment.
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
            hash = Uri.encode("#");
            String fullCode = "*" + ussdCode + hash;
            Log.e("USSD Code: ", fullCode);
            Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fullCode));
            startActivity(callintent);
        }
    }

    /**
     * Maps positions 0 to 9 onto ten topics, each setting the action bar title and adding its
     * steps. Any other position matches no case, so the title stays unset and the list stays
     * empty. Step text carries its own number, and each image id is paired with true while each 0
     * is paired with false.
     */
    private void setupContent(){
        switch (position){
            // Topics 0 to 7 share the same three opening steps: dial, enter the bank short name or
            // IFS prefix, and see the menu. From step 4 on they differ, and the menu number to
            // enter is the position plus one; for example, position 2 says "Enter 3".
            case 0:
                getSupportActionBar().setTitle("Balance Enquiry");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 1 for Balance Enquiry and Submit",0,false));
                guideItems.add(new GuideModel("5.confirmation screen will appear displaying the available balance",R.drawable.t1_3,true));
                break;
            case 1:
                getSupportActionBar().setTitle("Mini Statement");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 2 for Mini Statement and Submit",0,false));
                guideItems.add(new GuideModel("5.A confirmation screen will appear showing the mini-statement",R.drawable.t1_mini,true));
                break;
            case 2:
                getSupportActionBar().setTitle("Fund Transfer - MMID");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 3 for Fund Transfer using MMID and Mobile Number and Submit",0,false));
                guideItems.add(new GuideModel("5.A subsequent screens to enter Beneficiary Mobile number, MMID, Amount Max Rs.5000 and Remarks (Optional) will appear",R.drawable.t1_send_mob,true));
                guideItems.add(new GuideModel("6.Enter MPIN and last 4 digits of account no (Optional)",R.drawable.t1_mpin_ac,true));
                guideItems.add(new GuideModel("7.A confirmation screen will appear showing success response",0,false));
                break;
            case 3:
                getSupportActionBar().setTitle("Fund Transfer - Account No.");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 4 for Fund Transfer using IFSC and Account Number and Submit",0,false));
                guideItems.add(new GuideModel("5.A subsequent screens to enter Beneficiary Account number, IFS code, Amount and Remarks (Optional) will appear",0,false));
                guideItems.add(new GuideModel("6.Enter MPIN and last 4 digits of account no. (Optional)",R.drawable.t1_mpin_ac,true));
                guideItems.add(new GuideModel("7.A confirmation screen will appear showing success response",0,false));
                break;
            case 4:
                getSupportActionBar().setTitle("Fund Transfer - Aadhar");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 5 for Fund Transfer using Aadhaar Number and Submit",0,false));
                guideItems.add(new GuideModel("5.A subsequent screens to enter Beneficiary Aadhaar number, Amount and Remarks (Optional) will appear.",0,false));
                guideItems.add(new GuideModel("6.Enter MPIN and last 4 digits of account no (Optional)",R.drawable.t1_mpin_ac,true));
                guideItems.add(new GuideModel("7.A confirmation screen will appear showing success response",0,false));
                break;
            case 5:
                getSupportActionBar().setTitle("Know Your MMID");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 6 for Know Your MMID and Submit",0,false));
                guideItems.add(new GuideModel("5.A confirmation screen will appear displaying MMID linked to your account",0,false));
                break;
            case 6:
                getSupportActionBar().setTitle("Change M-PIN");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 7 for Change MPIN and Submit",0,false));
                guideItems.add(new GuideModel("5.Enter old M-PIN, new MPIN and confirm",R.drawable.t1_change_gen_mpin,true));
                guideItems.add(new GuideModel("6.A confirmation screen will appear displaying change of M-PIN successfully",0,false));
                break;
            case 7:
                getSupportActionBar().setTitle("Generate OTP");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                guideItems.add(new GuideModel("1.Dial *99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.NUUP welcome screen will appear asking you to enter your 3 letters of bank's short name or first 4 letters of IFS code Example:HDF,AXI,SBI",R.drawable.t1_1,true));
                guideItems.add(new GuideModel("3.After entering valid Short name or IFS code, NUUP menu will appear with different options of available services enabled for your bank",R.drawable.t1_2,true));
                guideItems.add(new GuideModel("4.Enter 8 for Generate OTP and Submit",0,false));
                guideItems.add(new GuideModel("5.Enter MPIN",0,false));
                guideItems.add(new GuideModel("6.A confirmation screen will appear showing the OTP generated for your required action",0,false));
                break;
            case 8:
                getSupportActionBar().setTitle("Aadhar number linked to Bank ");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Topic 8 uses a different code, *99*99#, and has no image steps.
                guideItems.add(new GuideModel("1.Dial *99*99# from your Mobile handset",0,false));
                guideItems.add(new GuideModel("2.A screen to enter your 12 digits Aadhaar number will appear",0,false));
                guideItems.add(new GuideModel("3.Aadhaar number confirmation screen will appear with options 1 to confirm or 2 to change the Aadhaar number",0,false));
                guideItems.add(new GuideModel("4.Enter 1 and Submit",0,false));
                guideItems.add(new GuideModel("5.A confirmation screen will appear showing the Aadhaar number linked to Bank along with last updated date",0,false));
                break;
            case 9:
                getSupportActionBar().setTitle("What is MMID?");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Topic 9 is an explanation rather than a procedure: two text entries, the second
                // split into lines by embedded newlines.
                guideItems.add(new GuideModel("1.What is MMID?",0,false));
                guideItems.add(new GuideModel("2.MMID stands for Mobile Money Identifier.\n MMID is a 7 digits code issued by participating banks to their customers for availing IMPS.\n MMID is issued to only those customers whose preferred mobile number is registered with the bank.\n Different MMID\u2019s can be linked to same Mobile Number (Please contact your bank for getting the MMID issued)",0,false));
                break;
        }
        // Skips rendering when no case matched. guideItems cannot be null here, because setupViews
        // creates it before calling this method.
        if (guideItems != null && guideItems.size() > 0) {
            addGuideItems();
        }
    }

    /**
     * Inflates one row per step into the container, in list order. For example, position 2 yields
     * seven rows, four of them with images (t1_1, t1_2, t1_send_mob, t1_mpin_ac).
     */
    private void addGuideItems() {
        final LinearLayout container = findViewById(R.id.lLayoutGuideContainerGuideList);
        for (int i = 0; i < guideItems.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent, so its root layout params are not applied.
            // Explicit ones are passed to addView instead: full width, and height fitting the
            // content.
            View screenItem = inflater.inflate(R.layout.bg_guide_detaillist_activity, null);
            TextView guidetitle = screenItem.findViewById(R.id.txt_guidedetaillist);
            ImageView imgguide = screenItem.findViewById(R.id.img_guidedetaillist);
            guidetitle.setText(guideItems.get(i).getTxt());
            // The image view is set only for steps flagged isimg. For other steps it keeps the
            // visibility given in the row layout.
            if(guideItems.get(i).isimg()) {
                imgguide.setImageResource(guideItems.get(i).getImg());
                imgguide.setVisibility(View.VISIBLE);
            }
            container.addView(screenItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void setupViews(){
        // Created during onCreate so it exists before onResume, onPause and onDestroy write the
        // screen state through it: "1" when resumed, "0" when paused, "2" when destroyed.
        tracker = new PreferenceHelper(this);
        NoInternetDialog dialog = new NoInternetDialog();
        dialButton = findViewById(R.id.linear_dial);
        dialButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Given hasExtra, getIntExtra falls back to -1 only when the extra is not an int, and -1
        // then matches no topic.
        if(intent.hasExtra("Position")){
            position = intent.getIntExtra("Position",-1);
        }
        // Must exist before setupContent adds to it.
        guideItems=new ArrayList<>();
        setupContent();
    }

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        // "0" selects the primary ad network, anything else the alternative one
        adType = PrefUtil.getString(PrefKeys.adNetworkKey, "0");

        // The banner and the interstitial come from the same network: "0" loads the primary pair,
        // and any other value loads the alternative pair.
        if(adType.equals("0")){
            adHelper.showPrimaryBanner(this, adContainer);
            showInterstitialAd();

        }else {
            adHelper.showAltBanner(this, adContainer);
            showAltInterstitialAd();
        }
    }

    /**
     * Replaces adObject with a fresh primary interstitial and starts loading it. The listener only
     * logs, except in onClosed, which requests the next ad and then finishes the screen. Closing
     * an ad shown on back therefore also leaves the screen.
     */
    public void showInterstitialAd() {
        adObject = new InterstitialAdHelper();

        ((InterstitialAdHelper) adObject).setListener(new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onLoaded() {
                Log.e("TAG","Interstitial ad Loaded.");
            }
            @Override
            public void onOpened() {
                Log.e("TAG","Interstitial ad Open.");
            }
            @Override
            public void onClosed() {
                Log.e("TAG","Interstitial ad Close.");
                // The next ad is requested before finish(), so adObject already points at the new
                // instance when the screen closes.
                GuideDetaillistActivity.this.showInterstitialAd();
                GuideDetaillistActivity.this.finish();
            }
            @Override
            public void onFailed() {
                Log.e("TAG","Interstitial ad Failed.");
            }
        });

        ((InterstitialAdHelper) adObject).load(this);
    }

    /**
     * Same as showInterstitialAd but for the alternative network, with the same reload-then-finish
     * behaviour on close.
     */
    public void showAltInterstitialAd() {
        adObject = new AltInterstitialAd();

        ((AltInterstitialAd) adObject).setListener(new AltInterstitialAd.AltInterstitialListener() {
            @Override
            public void onLoaded() {
                Log.e("TAG","Interstitial ad Loaded.");
            }
            @Override
            public void onOpened() {
                Log.e("TAG","Interstitial ad Open.");
            }
            @Override
            public void onClosed() {
                Log.e("TAG","Interstitial ad Close.");
                GuideDetaillistActivity.this.showAltInterstitialAd();
                GuideDetaillistActivity.this.finish();
            }
            @Override
            public void onFailed() {
                Log.e("TAG","Interstitial ad Failed.");
            }
        });

        ((AltInterstitialAd) adObject).load(this);
    }

    /**
     * A loaded ad is shown and its onClosed finishes the screen; an unloaded ad leads straight to
     * finish(). Unless an ad was shown, super.onBackPressed runs last.
     */
    @Override
    public void onBackPressed() {
        if(adType.equals("0"))
        {
            // Only an ad that has finished loading is shown. One still loading, or one that
            // failed, leads to finish() and then the default back handling.
            if(adObject instanceof InterstitialAdHelper)
            {
                InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) adObject;
                if(interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show(this);
                    // Returning here keeps super.onBackPressed from closing the screen under the
                    // ad and leaves finishing to onClosed.
                    return;
                }
                else {
                    finish();
                }
            }
        }

        else
        {
            if(adObject instanceof AltInterstitialAd)
            {
                AltInterstitialAd altInterstitialAd = (AltInterstitialAd) adObject;
                if(altInterstitialAd.isLoaded()) {
                    altInterstitialAd.show(this);
                    return;
                }
                else {
                    finish();
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // Every topic's button dials "99", so the dialer opens at *99# even for the topic 8
            // steps.
            case R.id.linear_dial:
                dialUssd("99");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_guidelist_activity);
        setupViews();
        setupAds();
    }

    @Override
    protected void onDestroy() {
        tracker.putString(tracker.checkIdKey,"2");
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow set in setupContent finishes the screen directly, without the interstitial
        // that a back press shows.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }



        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tracker.putString(tracker.checkIdKey,"0");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Dials only for request code 1 with a first result of granted. A denial, or an empty
        // array from a cancelled request, does nothing.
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
    protected void onResume() {
        super.onResume();
        tracker.putString(tracker.checkIdKey,"1");
    }
}
