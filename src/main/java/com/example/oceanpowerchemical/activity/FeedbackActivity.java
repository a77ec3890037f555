/*
 * Collects a form of title, name, contact detail and description, and posts it to a feedback
 * endpoint through the shared Volley queue. onCreate reads the title extra and calls init, which
 * wires the buttons, fills the contact-type spinner and raises the keyboard. onClick checks the
 * three required fields before addPost sends the request. A response with code 200 opens a dialog
 * that cannot be cancelled: MyThread sends a message each second, the handler relabels its close
 * button, and the activity finishes when the count ends or the button is tapped. A second button
 * opens a contact dialog whose choices start view or dial intents.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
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
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends SlidingActivity implements View.OnClickListener {
	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_post)
	TextView tvPost;
	@BindView(R.id.post_title)
	TextView post_title;
	@BindView(R.id.post_name)
	TextView post_name;
	@BindView(R.id.post_contact)
	TextView post_contact;
	@BindView(R.id.post_description)
	EditText post_description;
	@BindView(R.id.teaching_hint)
	TextView teaching_hint;
	@BindView(R.id.contact_spinner)
	Spinner contact_spinner;
	@BindView(R.id.btn_post)
	Button btn_post;
	@BindView(R.id.btn_online)
	Button btn_online;
	private ArrayAdapter adapter;
	
	private String title = "";
	private String ACTION = "";
	private int tid;
	
	private RequestQueue requestQueue;
	
	private InputMethodManager imm;
	
	private PopupWindow photoPop;
	private boolean isPdCancel = false;
	private ProgressDialog pd;
	private LinearLayout ll_popup;
	
	/**
	 * doNext compares code only with CALL_PHONE_REQUEST_CODE1, so any other value,
	 * CALL_PHONE_REQUEST_CODE2 included, takes the branch with the second number.
	 */
	public final static int CALL_PHONE_REQUEST_CODE1 = 300;
	
	public final static int CALL_PHONE_REQUEST_CODE2 = 301;
	
	/**
	 * btn_close and dialog belong to the success dialog built in showPop. onlineDialog is the
	 * contact dialog from showPopOnline, which its button handlers and doNext dismiss.
	 */
	private Button btn_close;
	private AlertDialog dialog;
	private AlertDialog onlineDialog;
	/**
	 * The countdown thread started by showPop. The close button and onDestroy interrupt it so that
	 * a sleeping countdown does not go on to finish the activity.
	 */
	private Thread myThread;
	/**
	 * Seconds left on the success dialog's countdown. It is only decremented on the main thread by
	 * the handler; MyThread counts down its own copy and stops after that many ticks.
	 */
	private int recLen = 5;
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, which is the main thread. MyThread posts here so that btn_close is relabelled on
	 * that thread. Message 1 lowers recLen and rewrites the label: starting from "5s", the first
	 * tick makes recLen 4 and the label shows "4s".
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					recLen--;
					btn_close.setText(getString(R.string.close_dialog, recLen + "s"));
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ButterKnife.bind(this);
		// Either extra may be absent. A null title is handled by the TextUtils.isEmpty check in
		// init.
		title = getIntent().getStringExtra("title");
		ACTION = getIntent().getStringExtra("ACTION");
		
		init();
		
	}

	
	private void init() {
		
		initDialog();
	
		requestQueue = CINAPP.getInstance().getRequestQueue();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		btn_post.setOnClickListener(this);
		btn_online.setOnClickListener(this);
		tvPost.setVisibility(View.GONE);
		teaching_hint.setText(Html.fromHtml(getString(R.string.feedback_hint)));
		
		// The spinner shows R.array.contact. getParams compares the selection with entry 0 of the
		// same array to decide whether the contact goes to qq or to mobile, so reordering the
		// array changes which parameter receives it.
		adapter = ArrayAdapter.createFromResource(this,
				R.array.contact, R.layout.spinner_item);
		contact_spinner.setAdapter(adapter);
		
		if (TextUtils.isEmpty(title)) tvTitle.setText("");
		else tvTitle.setText(title);
		
		// Asks for the keyboard on the description field as soon as the form is set up.
		imm.showSoftInput(post_description, InputMethodManager.SHOW_FORCED);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
				finish();
				break;
			case R.id.btn_post:
				// The button is disabled before validation so that repeated taps cannot queue
				// duplicate requests. Each failed check re-enables it, while a valid form leaves
				// it disabled until addPost's listeners respond. Checks run in the order title,
				// name, contact, so only the first empty field is reported, and the description
				// may be left empty.
				btn_post.setClickable(false);
				if (TextUtils.isEmpty(post_title.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入课程标题", Toast.LENGTH_SHORT).show();
					btn_post.setClickable(true);
				} else if (TextUtils.isEmpty(post_name.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入主讲人姓名", Toast.LENGTH_SHORT).show();
					btn_post.setClickable(true);
				} else if (TextUtils.isEmpty(post_contact.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
					btn_post.setClickable(true);
				} else {
					// The keyboard is hidden before sending so that it does not cover the dialog
					// that may follow.
					imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
					addPost();
				}
				break;
			case R.id.btn_online:
				imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
				showPopOnline();
				break;
		}
	}
	
	private void addPost() {
		String url = "https://appapi.forum.example/index.php/api/User/feedBack";
		CINAPP.getInstance().logE("addFeedBack ", "url = " + url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						CINAPP.getInstance().logE("addFeedBack", response);
						ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
						// A null result from GsonToBean shows the generic error. Code 200 opens
						// the countdown dialog and leaves the button disabled, since the activity
						// will close. Any other code shows the server's msg and re-enables the
						// button.
						if (returnData == null) {
							Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
							btn_post.setClickable(true);
						} else {
							if (returnData.getCode() == 200) {
								showPop();
							} else {
								Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
								btn_post.setClickable(true);
							}
						}
						
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP failure only logs and re-enables the button; no toast is
				// shown.
				CINAPP.getInstance().logE("addFeedBack", error.toString());
				btn_post.setClickable(true);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("title", post_name.getText().toString());
				map.put("username", post_title.getText().toString());
				map.put("user_id", "" + CINAPP.getInstance().getUId());
				CINAPP.getInstance().logE("contact_spinner = " + contact_spinner.getSelectedItem().toString());
				// Both qq and mobile are always sent, one of them empty. With entry 0 selected the
				// contact text goes to qq, otherwise it goes to mobile. For example, choosing the
				// second entry sends qq as "" and mobile as the typed contact.
				if (getResources().getStringArray(R.array.contact)[0].equals(contact_spinner.getSelectedItem().toString())) {
					map.put("qq", post_contact.getText().toString());
					map.put("mobile", "");
				} else {
					map.put("qq", "");
					map.put("mobile", post_contact.getText().toString());
				}
				map.put("content", post_description.getText().toString());
				CINAPP.getInstance().logE("addFeedBack ", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				
				// The request body is whatever getMethodPostMap builds from these fields, not the
				// map itself. It is built once for the log line above and again here.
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
	
	@Override
	protected void onDestroy() {
		// Interrupting the countdown wakes it from sleep into its catch, so it returns instead of
		// later dismissing the dialog and finishing an activity that is already being destroyed.
		if (myThread != null) {
			myThread.interrupt();
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化上传中对话框
	 */
	private void initDialog() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isPdCancel = true;
			}
		});
		pd.setMessage("上传中...");
	}
	
	private void showPop() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
        View view = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.popup_view, null);
        builder.setView(view);
        // It cannot be cancelled, so back and outside taps leave it open. It closes only through
        // btn_close or when MyThread's count ends.
        builder.setCancelable(false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        tv_title.setText(getString(R.string.title_post_feedback));
		tv_content.setText(getString(R.string.content_post_feedback));
        // The label starts at 5s to match recLen's initial value, and the handler lowers it once a
        // second.
        btn_close.setText(getString(R.string.close_dialog, "5s"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The interrupt sends MyThread into its catch, so it returns without calling
                // finish a second time. myThread is already set here, because the click is handled
                // on the main thread only after showPop has returned.
                myThread.interrupt();
                finish();
            }
        });
        // dialog must be assigned before the thread starts, because MyThread dismisses it when the
        // count reaches zero.
        dialog = builder.show();
        myThread = new Thread(new MyThread());
        myThread.start();
    }

	private void showPopOnline() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
		View view = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.popup_view_teaching, null);
		builder.setView(view);
		// Unlike the success dialog this one can be cancelled. Each of its buttons dismisses it
		// before starting an intent for another app.
		builder.setCancelable(true);
		Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
		Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
		Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
		btn_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000000";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});

		btn_zuoji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				// ACTION_DIAL opens the dialer with the number filled in but places no call.
				// doNext uses ACTION_CALL, which places the call directly.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000")));
			}
		});

		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000")));
			}
		});
		onlineDialog = builder.show();
	}

	@Override
	protected void doNext() {
		// Relies on showPopOnline having already set onlineDialog. CALL_PHONE_REQUEST_CODE1
		// selects the first number and any other code selects the second.
		if (code == CALL_PHONE_REQUEST_CODE1) {
			onlineDialog.dismiss();
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-0000 0000")));
		} else {
			onlineDialog.dismiss();
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000")));
		}
	}

	/**
	 * Ticks once per second as many times as recLen held at start, sending message 1 each time.
	 * After the last tick it closes the dialog and the activity, about five ticks after start.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			int ticks = recLen;
			while (true) {
				try {
					if (ticks > 0) {
						Thread.sleep(1000);
						ticks--;
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						dialog.dismiss();
						finish();
						return;
					}
				} catch (Exception e) {
					// interrupted when the dialog was closed by hand
					return;
				}
			}
		}
	}
}
