/*
 * Sends a message to a named recipient. The recipient can arrive prefilled through the username
 * extra; otherwise the user types it. onClick checks that the recipient and the text are not
 * empty, and then addPost posts them with the current user id through the shared Volley queue. A
 * response with code 200 broadcasts a FirstEvent on the default EventBus and finishes the
 * activity. Every parsed response shows the server's msg and re-enables the send button.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FirstChatActivity extends SlidingActivity implements View.OnClickListener {
	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_post)
	TextView tvPost;
	@BindView(R.id.post_name)
	TextView post_name;
	@BindView(R.id.post_message)
	EditText post_message;
	@BindView(R.id.btn_post)
	Button btn_post;
	
	private String title = "";
	private String username = "";
	private String ACTION = "";
	private int tid;
	
	private RequestQueue requestQueue;
	
	private InputMethodManager imm;
	
	private boolean isPdCancel = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frist_chat);
		ButterKnife.bind(this);
		title = getIntent().getStringExtra("title");
		username = getIntent().getStringExtra("username");
		ACTION = getIntent().getStringExtra("ACTION");

		init();
		
	}
	
	private void init() {
		requestQueue = CINAPP.getInstance().getRequestQueue();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		btn_post.setOnClickListener(this);
		tvPost.setVisibility(View.GONE);
		
		if (TextUtils.isEmpty(title)) tvTitle.setText("");
		else tvTitle.setText(title);
		
		// Without a username the keyboard goes to the recipient field. With one, the name is
		// filled in and focus and keyboard move to the message field.
		if (TextUtils.isEmpty(username)) {
			post_name.setText("");
			imm.showSoftInput(post_name, InputMethodManager.SHOW_FORCED);
			post_name.setFocusable(true);
		} else {
			post_name.setText(username);
			post_message.setFocusable(true);
			imm.showSoftInput(post_message, InputMethodManager.SHOW_FORCED);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				imm.hideSoftInputFromWindow(post_message.getWindowToken(), 0);
				finish();
				break;
			case R.id.btn_post:
				// The button is disabled first so that repeated taps cannot send twice. Each
				// failed check re-enables it, and a valid form keeps it disabled until a listener
				// in addPost responds. The recipient is checked before the message, so only the
				// first empty field is reported.
				btn_post.setClickable(false);
				if (TextUtils.isEmpty(post_name.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入收件人姓名", Toast.LENGTH_SHORT).show();
					btn_post.setClickable(true);
				} else if (TextUtils.isEmpty(post_message.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入消息内容", Toast.LENGTH_SHORT).show();
					btn_post.setClickable(true);
				} else {
					imm.hideSoftInputFromWindow(post_message.getWindowToken(), 0);
					addPost();
				}
				break;
		}
	}
	
	private void addPost() {
		String url = "https://appapi.forum.example/index.php/api/user_message/send_msg_app";
		CINAPP.getInstance().logE("addPost ", "url = " + url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						CINAPP.getInstance().logE("addPost", response);
						ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
						// A null result from GsonToBean shows the generic error and re-enables the
						// button.
						if (returnData == null) {
							Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
							btn_post.setClickable(true);
						} else {
							// On code 200 the event is posted before finish, so subscribers learn
							// that a message went out. The toast and re-enable below run for
							// success and for every other code, showing the server's msg.
							if (returnData.getCode() == 200) {
								EventBus.getDefault().post(new FirstEvent("PostMessage",""));
								finish();
							}
							Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
							btn_post.setClickable(true);
						}
						
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike the parsed paths, a network or HTTP failure shows a fixed toast as well
				// as re-enabling the button.
				CINAPP.getInstance().logE("aaa", error.toString());
				btn_post.setClickable(true);
				Toast.makeText(getApplicationContext(), "出错了！", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				// tousername carries the recipient as typed and from_uid carries the current
				// user's id as a string. The body actually sent is what getMethodPostMap builds
				// from this map.
				map.put("tousername", post_name.getText().toString());
				map.put("from_uid", "" + CINAPP.getInstance().getUId());
				map.put("message",post_message.getText().toString());
				CINAPP.getInstance().logE("addTeaching ", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				
				return CINAPP.getInstance().getMethodPostMap(map);
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
	}
}
