/*
 * Shows the guide-list screen and lets the user open the phone dialer prefilled with a USSD string
 * built from "99". If CALL_PHONE is not held, it asks for that permission first. The dial row's
 * click goes through dialUssd, which stores the code so that onRequestPermissionsResult can build
 * the same string once the grant arrives. The lifecycle callbacks write "1" on resume, "0" on
 * pause and "2" on destroy under the PreferenceHelper's checkIdKey.
 */
package com.quanetor.balancecheck.BhimGuide;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.NoInternetDialog;
import com.quanetor.balancecheck.utils.PreferenceHelper;

public class GuidelistActivity extends AppCompatActivity implements View.OnClickListener {
    PreferenceHelper reporter;
    private LinearLayout dialLayout;
    private String ussdCode;

    private void dialUssd(final String code) {
        // Saved before the permission check because a permission request returns at once. The dial
        // then happens later in onRequestPermissionsResult, which reads this field.
        this.ussdCode = code;
        if (ContextCompat.checkSelfPermission(GuidelistActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(GuidelistActivity.this, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(GuidelistActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                ActivityCompat.requestPermissions(GuidelistActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            // Uri.encode turns "#" into "%23". A raw "#" in a tel: URI would start the fragment
            // and be cut from the number. With code "99" the URI becomes "tel:*99%23".
            String ussdCodeEncoded = Uri.encode("#");
            String fulCode = "*" + code + ussdCodeEncoded;
            Log.e("USSD Code: ", fulCode);

            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_dial) {
            dialUssd("99");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_guidelist_activity);
        reporter = new PreferenceHelper(this);
        new NoInternetDialog();
        dialLayout = findViewById(R.id.linear_dial);
        dialLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Written before super.onDestroy, so the stored value is "2" after teardown. onPause has
        // already written "0" by then.
        reporter.putString(reporter.checkIdKey, "2");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reporter.putString(reporter.checkIdKey, "0");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, so the length check keeps
            // index 0 from throwing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String ussdCodeEncoded = Uri.encode("#");
                String fulCode = "*" + ussdCode + ussdCodeEncoded;
                Log.e("USSD Code: ", fulCode);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fulCode));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reporter.putString(reporter.checkIdKey, "1");
    }
}
