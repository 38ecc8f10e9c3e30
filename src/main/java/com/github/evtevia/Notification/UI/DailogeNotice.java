/*
 * Turns the text dialog into a notice: it hides the input, shows the intent's message and gives
 * the first button its own click handling.
 */
package com.github.evtevia.Notification.UI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

/**
 * Dialog-style screen that shows the notice of a push message: Dailoge_Text's title, colours and
 * buttons, with the message in place of the text field. The first button opens the extra "link1"
 * when there is one; both buttons close the notice.
 */
public class DailogeNotice extends Dailoge_Text {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views used below belong to the screen that super.onCreate builds, so this code must
		// come after that call.
		super.onCreate(savedInstanceState);
		inputField.setVisibility(View.GONE);
		TextView messageView = (TextView) findViewById(R.id.message);
		messageView.setText(getIntent().getStringExtra("msg"));
		messageView.setVisibility(View.VISIBLE);
		final String link = getIntent().getStringExtra("link1");
		// Replaces any listener the first button already had; the second button is left as it was.
		button1View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty link1 skips the viewing step, so the button then only closes the
				// notice.
				if(link != null && !link.equals("")){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
				// Runs after startActivity as well, so the notice closes whether or not a link was
				// opened.
				finish();
			}
		});
	}
}
