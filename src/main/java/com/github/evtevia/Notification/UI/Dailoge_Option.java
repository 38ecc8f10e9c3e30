package com.github.evtevia.Notification.UI;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.evtevia.Notification.Push.DeviceInfo;
import com.github.evtevia.Notification.Push.DeviceKeys;

import java.util.HashMap;
import java.util.Map;

import com.quanetor.balancecheck.R;
import unnamed.UrlBuilder;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import unnamed.VolleySingleton;

/**
 * Dialog-style screen that asks the question in "msg" with the two buttons as its options, and
 * posts the chosen button's text for the user field named in the launching intent's extras.
 */
public class Dailoge_Option extends Activity {
	TextView titleView,messageView,button1View,button2View;
	String bgColor,button1Color,button2Color,button1Text,button2Text,title,msg,buttonSeparatorFlag,titleBgColor,titleTextColor,
	button1TextColor,button2TextColor;
	LinearLayout separatorLayout;
	RelativeLayout rootLayout;

	String userField;

	/**
	 * Sends the chosen option for userField, as Dailoge_Text sends its text, and closes when the
	 * server answers or fails.
	 */
	private void updateField(final String apiKey,final String userField,final String value){
		// 1 = POST
		VolleySingleton.newRequestQueue(Dailoge_Option.this).add(new StringRequest(1,UrlBuilder.getUrl("/updatefield"), new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				finish();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				finish();
			}
		}){

			@Override
			protected Map<String, String> getParams(){
				HashMap<String,String> params = new HashMap<>();
				params.put(DeviceKeys.userField,userField+"");
				params.put(DeviceKeys.fieldValue,value+"");
				params.put(DeviceKeys.appCode,DeviceKeys.opaqueValue+"");
				params.put(DeviceKeys.androidId, DeviceInfo.getAndroidId(Dailoge_Option.this)+"");
				return params;
			}
			@Override
			public Map<String, String> getHeaders(){
				HashMap<String,String> params = new HashMap<>();
				params.put(DeviceKeys.apiKeyHeader, apiKey);
				return params;
			}

		});
	}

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
		title = b.getString("title");
		bgColor = b.getString("bgcolor");
		buttonSeparatorFlag = b.getString("btn_seprator");
		titleBgColor = b.getString("title_bgcolor");
		userField = b.getString("user_field");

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
		View.OnClickListener optionListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String token = getSharedPreferences("GCM",MODE_PRIVATE).getString(DeviceKeys.apiKey,"");
				updateField(token,userField,((TextView) v).getText().toString());
			}
		};
		button1View.setOnClickListener(optionListener);
		button2View.setOnClickListener(optionListener);
	}
}
