/*
 * Turns the text dialog into a two-choice question. Both buttons share one listener, which reads
 * the stored token at click time and passes it, the inherited userField and the tapped button's
 * label to updateField.
 */
package com.github.evtevia.Notification.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.evtevia.Notification.Push.DeviceKeys;
import com.quanetor.balancecheck.R;

/**
 * Dialog-style screen that asks the question in "msg" with the two buttons as its options: Dailoge_Text
 * with the message in place of the text field, posting the chosen button's text for the user field.
 */
public class Dailoge_Option extends Dailoge_Text {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputField.setVisibility(View.GONE);
		TextView messageView = (TextView) findViewById(R.id.message);
		messageView.setText(getIntent().getStringExtra("msg"));
		messageView.setVisibility(View.VISIBLE);
		View.OnClickListener optionListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no token is stored under DeviceKeys.apiKey in the GCM preferences, an empty
				// string is passed on.
				String token = getSharedPreferences("GCM",MODE_PRIVATE).getString(DeviceKeys.apiKey,"");
				// The button's visible label is the value sent, so renaming a button changes the
				// answer; the cast needs the clicked view to be a TextView, which a Button is.
				updateField(token,userField,((TextView) v).getText().toString());
			}
		};
		button1View.setOnClickListener(optionListener);
		button2View.setOnClickListener(optionListener);
	}
}
