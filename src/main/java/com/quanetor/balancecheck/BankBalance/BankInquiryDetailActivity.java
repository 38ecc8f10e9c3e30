/*
 * Shows one bank's balance-inquiry, mini-statement and customer-care contacts as swipeable pages,
 * from which the user can open an SMS draft, open the dialer or share the details as text.
 * initViews loads the bank rows from BankDatabaseHelper, either all balance rows or the favorites
 * depending on the "Activity" extra, turns the bank id in "pos" into a list index, and gives the
 * list to BankPagerAdapter, which builds one page per BankItem. Page click listeners write the
 * shared phoneNumber and smsBody fields and then call sendSms or checkCallPermission, which read
 * them. onCreate runs initViews before setupAds, and the ad mode chosen in setupAds is read again
 * by onBackPressed. The lifecycle callbacks write "1", "0" or "2" under one PreferenceHelper key.
 */
package com.quanetor.balancecheck.BankBalance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.CustomViewPager;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import unnamed.AltInterstitialAd;
import unnamed.BannerAdHelper;
import unnamed.InterstitialAdHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

/**
 * The activity is a View.OnClickListener, but its onClick is empty; the arrows and page sections
 * each get their own anonymous listeners.
 */
public class BankInquiryDetailActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds the bank id from the intent until initViews swaps it for the matching list index;
     * after that onPageSelected keeps it equal to the selected page index.
     */
    private int position;
    /**
     * Taken from the "Activity" extra: 1 loads every balance row, and any other value, including
     * the default 0 when the extra is absent, loads the favorites.
     */
    private int sourceActivity;

    /**
     * Replaced in initViews by the database result; the adapter's page count and the right arrow's
     * upper bound both read this list directly.
     */
    private ArrayList<BankItem> bankList = new ArrayList<>();
    private BankPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    /**
     * Assigned only in onPageSelected, so it stays null until the user changes page.
     */
    private BankItem currentBank;
    BankDatabaseHelper appDatabase;
    PreferenceHelper sessionLogger;
    /**
     * Written by instantiateItem for each SMS-format section, so it holds the value from the most
     * recently built section, which is not necessarily the page on screen.
     */
    String smsCode;
    private String smsBody;
    /**
     * Set by a page click listener right before sendSms or dialNumber reads it; dialNumber calls
     * equals on it, so it has to be assigned by a click first.
     */
    private String phoneNumber;
    /**
     * Overwritten up to three times for each page built and left holding that page's care number.
     */
    String inquiryNumber;
    /**
     * Name of the bank on the selected page; share listeners read it when clicked, so the share
     * subject follows the current page rather than the page the listener was built for.
     */
    String bankName;
    private TextView titleText;
    private ImageView bankIcon;
    private ImageView rightArrow;
    private ImageView leftArrow;
    private Toolbar toolbar;
    /**
     * When 1, closing an interstitial also finishes the activity; it starts at 0 and is checked in
     * both onAdClosed callbacks.
     */
    private int finishAfterAd = 0;

    // ================= BANNER + AD ================= //

    private LinearLayout bannerContainer;
    private BannerAdHelper bannerLoader;

    /**
     * Read from preferences in setupAds and null before that; onBackPressed calls equals on it, so
     * setupAds must have run first.
     */
    private String adMode;

    // Holds either an InterstitialAdHelper or an AltInterstitialAd, depending on adMode
    private Object adHelper;

    /**
     * The annotation silences lint's API-level check for Activity.requestPermissions. If
     * CALL_PHONE is missing, the answer arrives asynchronously in onRequestPermissionsResult;
     * otherwise the number is opened straight away.
     */
    @SuppressLint("NewApi")
    private void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
            // Request code 1 is the value onRequestPermissionsResult checks for.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

        } else {
            dialNumber(); // agar permission already hai to call kar do
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Must run after setContentView, since every view is looked up with findViewById. It reads the
     * intent, wires the toolbar and arrows, loads the list and attaches the pager.
     */
    private void initViews() {
        sourceActivity = getIntent().getIntExtra("Activity", 0);
        // "pos" carries a bank id, not an index; it defaults to 1 when absent.
        position = getIntent().getIntExtra("pos", 1);
        toolbar = findViewById(R.id.tool_bar);
        titleText = toolbar.findViewById(R.id.txt_title);
        leftArrow = findViewById(R.id.img_left);
        rightArrow = findViewById(R.id.img_right);
        bankIcon = toolbar.findViewById(R.id.img_bank);


        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // Moves one page back and does nothing on the first page.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.getCurrentItem();
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last index, size - 1; with an empty list the bound is -1 and
                // nothing moves.
                if (viewPager.getCurrentItem() < bankList.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);


                }
            }
        });


        appDatabase = new BankDatabaseHelper(this);
        if (sourceActivity == 1) {
            bankList = appDatabase.getBankBalanceRows();
        } else {
            bankList = appDatabase.getFavoriteBankBalances();
        }

        // The intent carries the bank id; translate it into the list index
        for (int i = 0; i < bankList.size(); i++) {
            // Example: ids 4, 7, 9 and a "pos" of 7 give position 1. If no id matches, position
            // keeps the raw id value.
            if (position == bankList.get(i).getId()) {
                position = i;
                break;
            }
        }

        // Requires bankList to contain the index held in position; get throws
        // IndexOutOfBoundsException otherwise.
        titleText.setText(bankList.get(position).getBankName());
        bankName = bankList.get(position).getBankName();
        // getDrawableId yields 0 when the bank's icon name matches no drawable.
        bankIcon.setImageResource(getDrawableId(bankList.get(position).getIconName()));

        MobileAds.initialize(this, getString(R.string.Admod_App_ID));
        // sessionLogger is created here, so onResume, onPause and onDestroy depend on initViews
        // having run in onCreate.
        sessionLogger = new PreferenceHelper(this);
        viewPager = findViewById(R.id.viewpager_BankDetailActivity);
        pagerAdapter = new BankPagerAdapter(this);
        // The adapter is set before setCurrentItem so that the target index falls inside the
        // adapter's count.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setOffscreenPageLimit(0);


        // The listener is attached after setCurrentItem, so the initial selection does not fire
        // onPageSelected. That is why the title, icon and bankName for the first page are set by
        // hand above, and why currentBank stays null until the first page change.
        setupPageListener();
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Qualified with the outer class because the parameter of the same name shadows
                // the field.
                BankInquiryDetailActivity.this.position = position;
                bankName = bankList.get(position).getBankName();

                titleText.setText(bankName);
                bankIcon.setImageResource(getDrawableId(bankList.get(position).getIconName()));
                currentBank = bankList.get(position);
                // BankPagerAdapter does not override getItemPosition, so PagerAdapter's default
                // keeps the existing pages; this call refreshes the count and does not rebuild the
                // current pages.
                pagerAdapter.notifyDataSetChanged();
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * The title becomes the share subject and the message the body; the chooser lets the user pick
     * the receiving app each time.
     */
    private void shareText(String title, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");   // format
        intent.putExtra(Intent.EXTRA_SUBJECT, title);   // optional title
        intent.putExtra(Intent.EXTRA_TEXT, message);    // text

        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The sms: URI with the "sms_body" extra opens a messaging app with the recipient and text
     * filled in; the user still presses send, so no SMS permission is involved.
     */
    public void sendSms() {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
        smsIntent.putExtra("sms_body", smsBody);
        startActivity(smsIntent);
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer and places no call. The data uses "NA"
     * for banks without a number, which produces a toast instead.
     */
    public void dialNumber() {
        if (!phoneNumber.equals("NA")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
        } else {
            Toast.makeText(this, "Invalid Number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a drawable by name at run time; getIdentifier returns 0 when no resource has that
     * name.
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }


    /**
     * In mode "0" only an InterstitialAdHelper is considered, and in any other mode only an
     * AltInterstitialAd; the instanceof checks also skip a null or mismatched adHelper. A loaded
     * ad is shown, an unloaded one leads to finish, and super.onBackPressed runs afterwards in
     * every case.
     */
    @Override
    public void onBackPressed() {
        if (adMode.equals("0")) {
            if (adHelper instanceof InterstitialAdHelper) {
                InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) adHelper;
                if (interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show(BankInquiryDetailActivity.this);
                } else {
                    finish();
                }

            }
        } else {
            if (adHelper instanceof AltInterstitialAd) {
                AltInterstitialAd altInterstitialAd = (AltInterstitialAd) adHelper;
                if (altInterstitialAd.isLoaded()) {
                    altInterstitialAd.show(BankInquiryDetailActivity.this);
                } else {
                    finish();
                }
            }
        }

        super.onBackPressed();
    }

    /**
     * The order matters: setContentView before initViews, which looks views up, and initViews
     * before setupAds, which needs the layout and sets adMode for onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_detail_activity);
        // Status- and navigation-bar colors can only be set on API 21 and above, so older devices
        // keep the theme's bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
            // Clearing FLAG_FULLSCREEN keeps the status bar visible so the color set above shows.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        initViews();
        setupAds();

    }


    /**
     * Uses the same adMode for both the banner and the interstitial, so onBackPressed always finds
     * the matching interstitial type in adHelper.
     */
    private void setupAds() {
        bannerContainer = findViewById(R.id.hscrollContainer);
        bannerLoader = new BannerAdHelper();
        // "0" selects the primary ad network, anything else the alternate one
        adMode = PrefUtil.getString(PrefKeys.AD_MODE, "0");
        if (adMode.equals("0")) {
            bannerLoader.loadBanner(this, bannerContainer);
            loadInterstitialAd();
        } else {
            bannerLoader.loadAltBanner(this, bannerContainer);
            loadFullScreenAd();
        }

    }

    @Override
    protected void onDestroy() {
        // The stored value tracks the lifecycle: "1" while resumed, "0" after pause, "2" on
        // destroy.
        sessionLogger.putString(sessionLogger.checkIdKey, "2");
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        sessionLogger.putString(sessionLogger.checkIdKey, "0");
    }

    /**
     * An empty grantResults, as when the request is cancelled, goes to the denied branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {    // PERMISSION_REQUEST_CODE
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                dialNumber();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                // The dialer only shows the number, which needs no permission.
                dialNumber();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionLogger.putString(sessionLogger.checkIdKey, "1");
    }

    // Interstitial Ad Modules

    public void loadInterstitialAd() {
        // Each call builds a new helper and replaces adHelper, so onBackPressed always checks the
        // most recent one.
        InterstitialAdHelper interstitialAdHelper = new InterstitialAdHelper();
        adHelper = interstitialAdHelper;
        interstitialAdHelper.setListener(new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                // A new ad is requested as soon as one closes, so another is loading for the next
                // back press before the optional finish.
                loadInterstitialAd();
                if (finishAfterAd == 1) {
                    finish();
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }
        });
        // Loading starts only after the listener is attached, so onAdLoaded and onAdFailed reach
        // it.
        interstitialAdHelper.load(this);
    }

    // ===== Alternate Interstitial Ad Modules ================

    public void loadFullScreenAd() {
        // Mirrors loadInterstitialAd for the alternate helper: it replaces adHelper, reloads on
        // close and finishes when finishAfterAd is 1.
        AltInterstitialAd altInterstitialAd = new AltInterstitialAd();
        adHelper = altInterstitialAd;
        altInterstitialAd.setListener(new AltInterstitialAd.AltInterstitialListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "Interstitial ad Loaded.");
            }

            @Override
            public void onAdFailed() {
                Log.e("TAG", "Interstitial ad Failed.");
            }

            @Override
            public void onAdClosed() {
                Log.e("TAG", "Interstitial ad Close.");
                loadFullScreenAd();
                if (finishAfterAd == 1) {
                    finish();
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("TAG", "Interstitial ad Open.");
            }
        });
        altInterstitialAd.load(this);
    }

    /**
     * An inner, non-static class, so its listeners can write the activity's smsBody, phoneNumber
     * and bankName fields and call sendSms, checkCallPermission and shareText. There is one page
     * per BankItem, in list order.
     */
    public class BankPagerAdapter extends PagerAdapter {
        /**
         * These view fields only point at the most recently instantiated page; each call to
         * instantiateItem reassigns them.
         */
        private TextView miniTitle, miniNumber, miniMsg, miniExample, balanceShare, miniShare;
        ImageView miniIcon, balanceIcon;
        private TextView bankTitle;
        private TextView bankMsg;
        private TextView bankExample;
        private TextView balanceNumber;
        private TextView customerTitle, customerNumber, customerShare;
        private RelativeLayout balanceLayout, miniLayout, customerCareLayout;
        private Context context;
        private LayoutInflater inflater;

        public BankPagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int index, Object object) {
            // The object removed is the inflated view that instantiateItem returned as the page
            // key.
            viewGroup.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads bankList directly, so the count changes whenever initViews replaces the list.
            return bankList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Inflated without attaching, because addView below inserts the page at index 0
            // itself.
            View inflate = this.inflater.inflate(R.layout.bank_detail_pageradapter, viewGroup, false);
            this.bankTitle = inflate.findViewById(R.id.txt_bank_title);
            this.bankMsg = inflate.findViewById(R.id.txt_bank_msg);
            this.bankExample = inflate.findViewById(R.id.txt_bank_eg);
            this.balanceLayout = inflate.findViewById(R.id.relative_balance);
            this.balanceNumber = inflate.findViewById(R.id.txt_balance_number);
            this.balanceIcon = inflate.findViewById(R.id.img_balance_msg);
            this.balanceShare = inflate.findViewById(R.id.txt_balance_share);
            this.miniTitle = inflate.findViewById(R.id.txt_mini_title);
            this.miniMsg = inflate.findViewById(R.id.txt_mini_msg);
            this.miniExample = inflate.findViewById(R.id.txt_mini_eg);
            this.miniLayout = inflate.findViewById(R.id.relative_mini);
            this.miniNumber = inflate.findViewById(R.id.txt_mini_number);
            this.miniIcon = inflate.findViewById(R.id.img_mini_msg);
            this.miniShare = inflate.findViewById(R.id.txt_mini_share);
            this.customerTitle = inflate.findViewById(R.id.txt_customer_title);
            this.customerNumber = inflate.findViewById(R.id.txt_customer_number);
            this.customerCareLayout = inflate.findViewById(R.id.relative_customer_care);
            ImageView customerIcon = inflate.findViewById(R.id.img_customer_dial);
            this.customerShare = inflate.findViewById(R.id.txt_customer_share);
            // The listeners keep this page's own views; the fields above are overwritten by the
            // next page built.
            final TextView bankTitle = this.bankTitle, bankMsg = this.bankMsg, balanceNumber = this.balanceNumber;
            final TextView miniTitle = this.miniTitle, miniMsg = this.miniMsg, miniNumber = this.miniNumber, customerNumber = this.customerNumber;

            this.balanceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only titles set in the SMS branches below contain "SMS", so the title text
                    // decides between an SMS draft and the dialer.
                    if (bankTitle.getText().toString().contains("SMS")) {
                        smsBody = bankMsg.getText().toString().trim();
                        phoneNumber = balanceNumber.getText().toString().trim();
                        sendSms();
                        return;
                    }
                    phoneNumber = balanceNumber.getText().toString().trim();
                    checkCallPermission();

                }
            });
            this.miniLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (miniTitle.getText().toString().contains("SMS")) {
                        smsBody = miniMsg.getText().toString().trim();
                        phoneNumber = miniNumber.getText().toString().trim();
                        sendSms();
                        return;
                    }
                    phoneNumber = miniNumber.getText().toString().trim();
                    checkCallPermission();

                }
            });

            this.customerCareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The care section always goes to the dialer, never to an SMS draft.
                    phoneNumber = customerNumber.getText().toString().trim();
                    checkCallPermission();
                }
            });

            // Entries are either a plain number or "message#example#number" for SMS inquiries
            String[] balanceParts = bankList.get(i).getBalanceNumber().split("#");
            String[] miniParts = bankList.get(i).getStatementNumber().split("#");
            // Example: "MSG#EX#123" splits into three parts, giving message "MSG", example "EX"
            // and number "123"; a plain number has no "#", splits into one part and goes to the
            // else branch. Any parts after the third are ignored.
            if (balanceParts.length >= 3) {
                this.bankTitle.setText("Bank Balance by SMS");
                this.bankMsg.setText(balanceParts[0]);
                this.bankExample.setText(balanceParts[1]);
                this.balanceNumber.setText(balanceParts[2]);
                this.balanceIcon.setImageResource(getDrawableResId("ic_message_black_24dp"));
                this.balanceIcon.setBackgroundResource(R.drawable.round_blue_fill);
                this.balanceLayout.setBackgroundResource(R.drawable.round_blue);

                // msg is built into a final local, so each page's share button keeps its own text
                // even though smsCode and inquiryNumber are overwritten by later pages.
                smsCode = this.bankMsg.getText().toString().trim();
                inquiryNumber = this.balanceNumber.getText().toString().trim();

                final String msg = bankList.get(i).getBankName() + ": To Get Bank Balance Send SMS " + smsCode + " to " + inquiryNumber;
                this.balanceShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The subject uses bankName at click time, while msg was fixed when this
                        // page was built.
                        shareText(bankName, msg);
                    }
                });

            } else {
                this.bankTitle.setText("Bank Balance");
                this.balanceNumber.setText(bankList.get(i).getBalanceNumber());
                // A plain number has no SMS text or example, so those views are hidden instead of
                // left empty.
                this.bankMsg.setVisibility(View.GONE);
                this.bankExample.setVisibility(View.GONE);
                this.balanceIcon.setImageResource(getDrawableResId("ic_phone_black_24dp"));
                this.balanceIcon.setBackgroundResource(R.drawable.round_green_oval);
                this.balanceLayout.setBackgroundResource(R.drawable.round_green);


                inquiryNumber = this.balanceNumber.getText().toString().trim();

                final String msg = bankList.get(i).getBankName() + "'s Balance Inquiry Number is " + inquiryNumber;
                this.balanceShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareText(bankName, msg);
                    }
                });
            }
            // The mini statement section follows the same format rules as the balance section,
            // using getStatementNumber instead of getBalanceNumber.
            if (miniParts.length >= 3) {
                this.miniTitle.setText("Mini Statement by SMS");
                this.miniMsg.setText(miniParts[0]);
                this.miniExample.setText(miniParts[1]);
                this.miniNumber.setText(miniParts[2]);
                this.miniIcon.setImageResource(getDrawableResId("ic_message_black_24dp"));
                this.miniIcon.setBackgroundResource(R.drawable.round_blue_fill);
                this.miniLayout.setBackgroundResource(R.drawable.round_blue);

                smsCode = this.miniMsg.getText().toString().trim();
                inquiryNumber = this.miniNumber.getText().toString().trim();

                final String msg = bankList.get(i).getBankName() + ": To Get Mini Statement Send SMS " + smsCode + " to " + inquiryNumber;
                this.miniShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareText(bankName, msg);
                    }
                });
            } else {
                this.miniTitle.setText("Mini Statement");
                this.miniNumber.setText(bankList.get(i).getStatementNumber());
                this.miniMsg.setVisibility(View.GONE);
                this.miniExample.setVisibility(View.GONE);
                this.miniIcon.setImageResource(getDrawableResId("ic_phone_black_24dp"));
                this.miniIcon.setBackgroundResource(R.drawable.round_green_oval);
                this.miniLayout.setBackgroundResource(R.drawable.round_green);

                inquiryNumber = this.miniNumber.getText().toString().trim();

                final String msg = bankList.get(i).getBankName() + "'s Mini Statement Inquiry Number is " + inquiryNumber;
                this.miniShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareText(bankName, msg);
                    }
                });
            }
            // The customer care number comes from getCareNumber and is always treated as a number
            // to dial, never as an SMS entry.
            this.customerTitle.setText("Custmor Care Number");
            // The care text is shown exactly as stored, with no "#" split.
            this.customerNumber.setText(bankList.get(i).getCareNumber());

            inquiryNumber = this.customerNumber.getText().toString().trim();

            final String msg = bankList.get(i).getBankName() + "'s Customer Care Number is " + inquiryNumber;
            this.customerShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareText(bankName, msg);
                }
            });
            // The returned view is the page key that destroyItem removes and isViewFromObject
            // compares.
            viewGroup.addView(inflate, 0);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares with equals against the key, which is the page view itself.
            return view.equals(object);
        }

        /**
         * Same lookup as the activity's getDrawableId, made through the adapter's stored context;
         * it returns 0 for an unknown name.
         */
        public int getDrawableResId(String name) {
            return this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName());
        }
    }

}
