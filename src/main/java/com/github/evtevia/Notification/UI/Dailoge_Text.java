/*
 * Shows a dialog-styled screen with a title, two buttons, an optional separator and a text input,
 * all labelled and coloured from string extras of the launching intent. The first button sends the
 * typed text, with the user field name from the extras and a stored api key, to the update-field
 * endpoint. The activity closes once that request succeeds or fails. The second button closes it
 * without sending. onCreate binds the views and reads the extras before calling updateVisibility,
 * which depends on both.
 */
package com.github.evtevia.Notification.UI;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import unnamed.VolleySingleton;

public class Dailoge_Text extends Activity {
	TextView titleView,button1View,button2View;
	String bgColor,button1Color,button2Color,button1Text,button2Text,title,buttonSeparatorFlag,titleBgColor,titleTextColor,
	button1TextColor,button2TextColor;
	LinearLayout separatorLayout;
	RelativeLayout rootLayout;

	String userField;
	EditText inputField;




	/**
	 * Queues a form-encoded POST on the shared Volley queue. getParams supplies the body fields
	 * and getHeaders supplies the api key header. Both listeners call finish, so the screen stays
	 * open until the server answers or the request errors.
	 */
	void updateField(final String apiKey,final String userField,final String value){
		VolleySingleton.newRequestQueue(Dailoge_Text.this).add(new StringRequest(Request.Method.POST,UrlBuilder.getUrl("/updatefield"), new Response.Listener<String>() {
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
				// Appending "" turns a null value into the text "null" rather than putting null
				// into the map.
				params.put(DeviceKeys.userField,userField+"");
				params.put(DeviceKeys.fieldValue,value+"");
				params.put(DeviceKeys.appCode,DeviceKeys.appCodeValue+"");
				params.put(DeviceKeys.androidId, DeviceInfo.getAndroidId(Dailoge_Text.this)+"");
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
	 * Hides the title or either button when its text extra is empty, so an element with no text is
	 * not shown. The separator is shown only when the flag is exactly "1"; any other value hides
	 * it.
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
		setContentView(R.layout.dialog_text);
		titleView = findViewById(R.id.title);
		button1View = findViewById(R.id.button1);
		button2View = findViewById(R.id.button2);
		LinearLayout buttonLayout = findViewById(R.id.button_layout);
		separatorLayout = findViewById(R.id.separator_layout);
		rootLayout = findViewById(R.id.root_layout);
		inputField = findViewById(R.id.input_field);

		
		Bundle b = getIntent().getExtras();
		titleTextColor = b.getString("title_text_color");
		button1Color = b.getString("button1_color");
		button1TextColor = b.getString("button1_text_color");
		button2TextColor = b.getString("button2_text_color");
		button2Color = b.getString("button2_color");
		button1Text = b.getString("button1_text");
		button2Text = b.getString("button2_text");
		b.getString("msg");
		b.getString("type");
		title = b.getString("title");
		bgColor = b.getString("bgcolor");
		title = b.getString("title");
		buttonSeparatorFlag = b.getString("btn_seprator");
		titleBgColor = b.getString("title_bgcolor");
		userField = b.getString("user_field");
		
		button1View.setText(button1Text);
		button2View.setText(button2Text);
		titleView.setText(title);
		inputField.setTextColor(Color.parseColor("#000000"));
		// When the dialog and title backgrounds share a colour, a tint of titleBgColor would blend
		// into the dialog, so the input takes the title text colour instead.
		if(bgColor.equals(titleBgColor)){
			inputField.getBackground().setColorFilter(Color.parseColor(titleTextColor), PorterDuff.Mode.SRC_ATOP);
		}else {
			inputField.getBackground().setColorFilter(Color.parseColor(titleBgColor), PorterDuff.Mode.SRC_ATOP);
		}

		// Each colour extra must be a string that Color.parseColor accepts, such as "#RRGGBB" or
		// "#AARRGGBB"; for example "#FF0000" gives red. parseColor throws IllegalArgumentException
		// on anything else.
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
			// Reads the api key saved in the "GCM" preferences and falls back to an empty string
			// when nothing is stored.
			String token = getSharedPreferences("GCM",MODE_PRIVATE).getString(DeviceKeys.apiKey,"");
				updateField(token,userField,inputField.getText().toString());
			}
		});
	}
}
