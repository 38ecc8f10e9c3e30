/*
 * Lists guide topics from the Guide string array and opens GuideDetaillistActivity with the tapped
 * row's index, under a banner ad from the network chosen in preferences. onCreate must read adType
 * before setupAds compares it. setupRecycler creates the tracker that the pause, resume and
 * destroy hooks write. The tracker key records the screen state: "1" while resumed, "0" after
 * pausing and "2" on destroy.
 */
package com.quanetor.balancecheck.BhimGuide;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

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

public class GuideActivity extends androidx.appcompat.app.AppCompatActivity {
    private RecyclerView recyclerView;
    private GuideListAdapter guideAdapter;
    private LinearLayout adContainer;
    private BannerAdHelper adHelper;
    private String adType;
    /**
     * onBackPressed acts on this field only when it is an InterstitialAdHelper or an
     * AltInterstitialAd.
     */
    private Object adObject;
    PreferenceHelper tracker;

    /**
     * Builds the list from resources, so the row count follows the Guide array. A tap is turned
     * into a "Position" extra that the detail screen switches on.
     */
    private void setupRecycler() {
        List<String> guideList = Arrays.asList(getResources().getStringArray(R.array.Guide));
        tracker = new PreferenceHelper(this);
        recyclerView = findViewById(R.id.recycler_view_listitem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.invalidateItemDecorations();
        guideAdapter = new GuideListAdapter(this, guideList, this);
        recyclerView.setAdapter(guideAdapter);

        // A tap at any position from 0 to 9 opens the detail screen with that same index; for
        // example, position 2 opens "Fund Transfer - MMID". A tap at position 10 or beyond opens
        // nothing.
        recyclerView.addOnItemTouchListener(new TouchItemClickListener(this, new TouchItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position==0){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",0);
                    GuideActivity.this.startActivity(intent);
                }else if(position==1){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",1);
                    GuideActivity.this.startActivity(intent);
                }else if(position==2){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",2);
                    GuideActivity.this.startActivity(intent);
                }else if(position==3){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",3);
                    GuideActivity.this.startActivity(intent);
                }else if(position==4){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",4);
                    GuideActivity.this.startActivity(intent);
                }else if(position==5){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",5);
                    GuideActivity.this.startActivity(intent);
                }else if(position==6){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",6);
                    GuideActivity.this.startActivity(intent);
                }else if(position==7){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",7);
                    GuideActivity.this.startActivity(intent);
                }else if(position==8){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",8);
                    GuideActivity.this.startActivity(intent);
                }else if(position==9){
                    Intent intent=new Intent(GuideActivity.this,GuideDetaillistActivity.class);
                    intent.putExtra("Position",9);
                    GuideActivity.this.startActivity(intent);
                }

            }
        }));
        NoInternetDialog dialog = new NoInternetDialog();
    }

    private void setupAds() {
        adContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        // adType is read in onCreate before this runs. "0" picks the primary banner, and any other
        // value picks the alternative one.
        if(adType.equals("0")){
            adHelper.showPrimaryBanner(this,adContainer);
        }else {
            adHelper.showAltBanner(this,adContainer);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The interstitial checks then show a loaded ad of
        // the selected network, or call finish() when that ad is not loaded.
        super.onBackPressed();
        if(adType.equals("0"))
        {
            if(adObject instanceof InterstitialAdHelper)
            {
                InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) adObject;
                if(interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show(this);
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
                }
                else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_guide_activity);


        getSupportActionBar().setTitle("Guide");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before setupAds and kept in a field, because onBackPressed compares it again later.
        adType = PrefUtil.getString(PrefKeys.adNetworkKey, "0");
        setupAds();
        setupRecycler();
    }

    @Override
    protected void onDestroy() {
        tracker.putString(tracker.checkIdKey,"2");
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow enabled in onCreate finishes this screen, and the call still falls through
        // to the superclass.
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
    protected void onResume() {
        super.onResume();
        tracker.putString(tracker.checkIdKey,"1");
    }
}
