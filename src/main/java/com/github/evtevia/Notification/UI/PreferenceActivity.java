/*
 * Builds a settings screen from the preferences XML. A string resource decides whether the "cat"
 * entry opens the category selection screen or is disabled with a notice.
 */
package com.github.evtevia.Notification.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.quanetor.balancecheck.R;

public class PreferenceActivity extends android.preference.PreferenceActivity {


	SharedPreferences prefs;
	ProgressDialog progressDialog;
	Preference categoryPreference;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		prefs = getSharedPreferences("GCM", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);

		categoryPreference = findPreference("cat");
		
			// The comparison ignores case, so "True" or "TRUE" also enables the entry; any other
			// value disables it.
			if(getResources().getString(R.string.category_selection_enabled).equalsIgnoreCase("true")){
				categoryPreference.setEnabled(true);
				categoryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent i = new Intent(PreferenceActivity.this,CategorySelectionActivity.class);
						startActivity(i);
						// Returning false marks the click as not handled, so default preference
						// handling still runs after the new activity starts.
						return false;
					}
				});
			}else{
				categoryPreference.setEnabled(false);
				categoryPreference.setSummary("Categories selection is disabled by Admin!");
			}
	}
}
