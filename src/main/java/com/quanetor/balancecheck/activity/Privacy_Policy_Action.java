/*
 * First-run consent gate. onCreate binds the views and shows a loading bar; onStart then reads a
 * stored boolean under PRIVACY_KEY and either reveals the accept controls or, if it is already
 * true, opens FirstActivity and finishes at once. Tapping the start image stores true and moves on
 * only when the checkbox is ticked, so after one acceptance later launches pass straight through.
 * The underlined policy text opens the policy URL in another app, and the disclaimer text shows a
 * modal dialog.
 */
package com.quanetor.balancecheck.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.quanetor.balancecheck.Apps.PreferenceHelper;
import com.quanetor.balancecheck.R;

import unnamed.PrefKeys;

public class Privacy_Policy_Action extends androidx.appcompat.app.AppCompatActivity {

    private TextView privacyText, disclaimerText;
    private CheckBox privacyCheck;
    private ImageView startImage;
   
    private LinearLayout bottomLayout;
    /**
     * Built on the application context, so the helper holds no reference to this activity.
     */
    private PreferenceHelper preferences;
    private ProgressBar progressBar;


    private void showDisclaimer() {
        // Not cancelable, so Back or an outside tap cannot close it; only the OK button does, by
        // cancelling the dialog.
        new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.Disclaimer))
                .setCancelable(false)
                .setMessage(getString(R.string.disclaimer))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Runs from onStart only while consent is not stored; it swaps the loading bar for the
     * controls and attaches the click listeners.
     */
    private void showAcceptUi() {
        privacyCheck.setVisibility(View.VISIBLE);
        startImage.setVisibility(View.VISIBLE);
        privacyText.setVisibility(View.VISIBLE);
      
        bottomLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticked, the user stays here with a toast; ticked, the flag is saved before
                // FirstActivity opens, so onStart skips this screen from then on.
                if (privacyCheck.isChecked()) {
                    preferences.putBoolean(PreferenceHelper.PRIVACY_KEY, true);
                    Intent i = new Intent(Privacy_Policy_Action.this, FirstActivity.class);
                    startActivity(i);
                    // Finishing removes this screen from the back stack, so Back from
                    // FirstActivity does not land here.
                    finish();
                } else {
                    Toast.makeText(Privacy_Policy_Action.this, "Please Check Privacy Policy to move forward...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the URL to whichever installed app handles it, outside this
                // app.
                Intent mPrivacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PrefKeys.PRIVACY_POLICY_URL));
                startActivity(mPrivacyIntent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy__action);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        progressBar = findViewById(R.id.progress);
        disclaimerText = findViewById(R.id.text_disclaimer);
        progressBar.setVisibility(View.VISIBLE);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        preferences = new PreferenceHelper(getApplicationContext());
      

        privacyCheck = findViewById(R.id.mPrivacyCheck);
     
        bottomLayout = findViewById(R.id.bottom_ll);

        startImage = findViewById(R.id.img_start);

        privacyText = findViewById(R.id.mPrivacy_text);
        // OR-ing keeps the existing paint flags and only adds the underline, so the text reads as
        // a link.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView appname = findViewById(R.id.textView);
        appname.setText(getString(R.string.app_name));

        disclaimerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDisclaimer();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked in onStart, not onCreate, so it runs each time the activity becomes visible; the
        // default false means a first launch always shows the consent controls.
        if (!preferences.getBoolean(PreferenceHelper.PRIVACY_KEY, false)) {

            showAcceptUi();
        } else {
            // Consent already given: forward and finish, so this screen never stays on the back
            // stack.
            startActivity(new Intent(this, FirstActivity.class));
            finish();

        }
    }

}
