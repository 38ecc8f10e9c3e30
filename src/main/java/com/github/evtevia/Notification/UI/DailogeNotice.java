package com.github.evtevia.Notification.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

/**
 * Dialog-style screen that shows the notice of a push message: title and message in the colours
 * the launching intent's extras give. The first button opens the extra "link1" when there is one;
 * both buttons close the notice.
 */
public class DailogeNotice extends Activity {
	TextView titleView,messageView,button1View,button2View;
	String bgColor,button1Color,button2Color,button1Text,button2Text,title,msg,link,buttonSeparatorFlag,titleBgColor,titleTextColor,
	button1TextColor,button2TextColor;
	LinearLayout separatorLayout;
	RelativeLayout rootLayout;

	/**
	 * Hides an empty title or button, and shows the separator only when the flag is exactly "1".
	 */
	public void updateVisibility(){
		if(button1Text.equals("")){
			button1View.setVisibility(View.GONE);
		}
		if(button2Text.equals("")){
			button2View.setVisibility(View.GONE);
		}
		if(title.equals("")){
			titleView.setVisibility(View.GONE);
		}

		if(buttonSeparatorFlag.equals("1")){
			separatorLayout.setVisibility(View.VISIBLE);
		}else{
			separatorLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		button1View = (TextView) findViewById(R.id.button1);
		button2View = (TextView) findViewById(R.id.button2);
		separatorLayout = (LinearLayout) findViewById(R.id.separator_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

		Bundle b = getIntent().getExtras();
		titleTextColor = b.getString("title_text_color");
		button1Color = b.getString("button1_color");
		button1TextColor = b.getString("button1_text_color");
		button2TextColor = b.getString("button2_text_color");
		button2Color = b.getString("button2_color");
		button1Text = b.getString("button1_text");
		button2Text = b.getString("button2_text");
		msg = b.getString("msg");
		link = b.getString("link1");
		title = b.getString("title");
		bgColor = b.getString("bgcolor");
		buttonSeparatorFlag = b.getString("btn_seprator");
		titleBgColor = b.getString("title_bgcolor");

		button1View.setText(button1Text);
		button2View.setText(button2Text);
		titleView.setText(title);
		messageView.setText(msg);

		titleView.setTextColor(Color.parseColor(titleTextColor));
		button1View.setTextColor(Color.parseColor(button1TextColor));
		button2View.setTextColor(Color.parseColor(button2TextColor));
		titleView.setBackgroundColor(Color.parseColor(titleBgColor));
		button1View.setBackgroundColor(Color.parseColor(button1Color));
		button2View.setBackgroundColor(Color.parseColor(button2Color));
		rootLayout.setBackgroundColor(Color.parseColor(bgColor));
		updateVisibility();
		button2View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button1View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(link != null && !link.equals("")){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
				finish();
			}
		});
	}
}
