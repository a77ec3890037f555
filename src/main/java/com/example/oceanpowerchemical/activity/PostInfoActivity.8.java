package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.DashangListAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Post detail screen, which hosts the reward dialog, the score dialog and their history list
 * dialogs.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	// 评分列表 打赏列表
	private Dialog dashangDialog, pinfenDialog, pingfenListDialog,
			dashanListListDialog;
	private ListView pingfen_listview, dashang_listview;
	private TextView pingfen_tv_ok, dashang_tv_ok, tv_nodata, tv_nodashangdata;
	private EditText et_pingfen, et_liyou, et_dashang;
	private PingfenListAdapter mPingfenListAdapter;
	private DashangListAdapter mDashangListAdapter;
	// 键盘控制
	private InputMethodManager imm;
	// Volley 网络请求
	private RequestQueue requestQueue;


	/**
	 * Sent as tid in the reward, score and reward-history requests.
	 */
	private int post_id;//主帖id
	/**
	 * Starts as an empty bean so the reward and score requests can read getUid and getPid before
	 * the post content has loaded.
	 */
	private GetPostContent.DataBean content = new GetPostContent.DataBean();// 主贴
	// 刷新或加载，1 为刷新
	private int refreshType;
	// 评论列表当前页码
	private int page = 1;

	private List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();//评分
	private List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();//打赏
	// 打赏金额选项组，每组三个
	private List<RadioGroup> mRadioGroup = new ArrayList<>();
	// 选中的打赏金额
	private String dashang = "";


	// 初始化打赏金额

	private void initDashangRadio(final LinearLayout ll_dashang_radio,
			final List<String> extnums) {
		ll_dashang_radio.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		// 每行三个金额
		int length = Math.round(extnums.size() / 3);
		for (int i = 0; i < length; i++) {
			RadioGroup view = (RadioGroup) LayoutInflater.from(this).inflate(
					R.layout.dialog_dashang_radiogroup, null);
			RadioButton rb_dashang1 = (RadioButton) view
					.findViewById(R.id.rb_dashang1);
			RadioButton rb_dashang2 = (RadioButton) view
					.findViewById(R.id.rb_dashang2);
			RadioButton rb_dashang3 = (RadioButton) view
					.findViewById(R.id.rb_dashang3);

			// Every button in a row is tagged with that row's index so its listener can find its
			// amount in extnums at row * 3 + column. For example, the second button of row 2 reads
			// index 7.
			rb_dashang1.setTag(i);
			rb_dashang2.setTag(i);
			rb_dashang3.setTag(i);
			// The row's index in mRadioGroup matches its tag, so redioCheck can skip the row that
			// holds the new choice. The list is not cleared here, which only works because the
			// dialog is built once.
			mRadioGroup.add(i, view);
			ll_dashang_radio.addView(view, lp);

			if (i < Math.round(((extnums.size() / 3)) - 1)) {
				rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
				rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川币");
				rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川币");
			} else {
				if (extnums.size() % 3 == 0) {
					rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
					rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川币");
					rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川币");
				} else if (extnums.size() % 3 == 1) {
					rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
					rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川币");
					rb_dashang3.setVisibility(View.GONE);
				} else if (extnums.size() % 3 == 2) {
					rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
					rb_dashang2.setVisibility(View.GONE);
					rb_dashang3.setVisibility(View.GONE);
				}
			}

			rb_dashang1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean checked) {
							if (checked) {
								int position = (Integer) arg0.getTag();
								dashang = extnums.get(position * 3);
								et_dashang.setText(dashang);
								redioCheck(position);
							}
						}
					});
			rb_dashang2
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean checked) {
							if (checked) {
								int position = (Integer) arg0.getTag();
								dashang = extnums.get(position * 3 + 1);
								et_dashang.setText(dashang);
								redioCheck(position);
							}
						}
					});
			rb_dashang3
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean checked) {
							if (checked) {
								int position = (Integer) arg0.getTag();
								dashang = extnums.get(position * 3 + 2);
								et_dashang.setText(dashang);
								redioCheck(position);
							}
						}
					});
		}
	}

	/**
	 * Each RadioGroup only keeps one choice within its own row of three. Clearing every other row
	 * makes sure just one amount is checked across the whole grid.
	 */
	private void redioCheck(int position) {
		CINAPP.getInstance().logE("-- PostInfoActivity -- ",
				"redioCheck position = " + position);
		for (int i = 0; i < mRadioGroup.size(); i++) {
			if (i != position)
				mRadioGroup.get(i).clearCheck();
		}
	}

	// 打赏弹出框

	private void showDashangDialog() {
		// The dialog and its amount rows are built only once and then reused on every later call.
		if (null == dashangDialog) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_dashang, null);
			LinearLayout ll_dashang_radio = (LinearLayout) view
					.findViewById(R.id.ll_dashang_radio);
			// 初始化打赏金额
			initDashangRadio(ll_dashang_radio, Constant.EXTNUMS);

			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			et_dashang = (EditText) view.findViewById(R.id.et_dashang);
			dashang_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			et_liyou = (EditText) view.findViewById(R.id.et_liyou);
			TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
			et_liyou.setVisibility(View.VISIBLE);
			tv_suiji.setVisibility(View.VISIBLE);
			tv_suiji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Random rand = new Random();
					// nextInt(length) returns 0 to length - 1. An empty WORD array would throw
					// here.
					et_liyou.setText(Constant.WORD[rand
							.nextInt(Constant.WORD.length)]);
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Hide the keyboard before dismissing, while the field still has a window
					// token.
					imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0); // 强制隐藏键盘
					dashangDialog.dismiss();

				}
			});
			dashang_tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Disabled until the reward request answers. Both callbacks make it clickable
					// again, so a quick second tap cannot send a second reward.
					dashang_tv_ok.setClickable(false);
					dashang();
				}
			});
			dashangDialog = new Dialog(this, R.style.DialogTheme);
			dashangDialog.setContentView(view);
			dashangDialog.setCanceledOnTouchOutside(true);
		}
		// 刷新打赏金额
		for (int i = 0; i < mRadioGroup.size(); i++) {
			mRadioGroup.get(i).clearCheck();
		}

		if (!dashangDialog.isShowing())
			dashangDialog.show();
	}

	// 评分列表
	private void showPingfenListDialogDialog(int pid) {
		if (null == pingfenListDialog) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_pingfen_list, null);
			pingfenListDialog = new Dialog(this, R.style.DialogTheme);
			pingfenListDialog.setContentView(view);
			pingfenListDialog.setCanceledOnTouchOutside(true);
			tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
			TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			pingfen_listview = (ListView) view.findViewById(R.id.listview);
			tv_title.setText("评分列表");
			tv_nodata.setText("暂无评分数据");
			tv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pingfenListDialog.dismiss();

				}
			});
			mPingfenListAdapter = new PingfenListAdapter(this, pingfenListData);
			pingfen_listview.setAdapter(mPingfenListAdapter);
		}
		// The dialog is shown first and then filled. A to_uid of -1 asks pingfen for the list
		// rather than a score.
		if (!pingfenListDialog.isShowing())
			pingfenListDialog.show();
		pingfen(pid, -1);
	}

	// 打赏列表
	private void showDashangListDialogDialog() {
		if (null == dashanListListDialog) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_pingfen_list, null);
			dashanListListDialog = new Dialog(this, R.style.DialogTheme);
			dashanListListDialog.setContentView(view);
			dashanListListDialog.setCanceledOnTouchOutside(true);
			tv_nodashangdata = (TextView) view.findViewById(R.id.tv_nodata);
			TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("打赏列表");
			tv_nodashangdata.setText("暂无打赏数据");
			dashang_listview = (ListView) view.findViewById(R.id.listview);
			tv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dashanListListDialog.dismiss();

				}
			});
			mDashangListAdapter = new DashangListAdapter(this,
					dashangListData);
			dashang_listview.setAdapter(mDashangListAdapter);
		}
		if (!dashanListListDialog.isShowing())
			dashanListListDialog.show();
		// Fetched again on every open, so the list is not cached between openings.
		daShangList();
	}

	// 获取打赏列表
	private void daShangList() {
		String url = "https://appapi.forum.example/index.php/api/topic_post/get_reward_history?tid="
				+ post_id;
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList",
				" url = " + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				CINAPP.getInstance().getMethodGETUrl(url),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"daShangList", arg0);
						// The response is parsed twice. The first pass as ReturnData only checks
						// the code, and the second reads the typed list.
						ReturnData reData = MyTool.GsonToBean(arg0,
								ReturnData.class);
						if (reData != null && reData.getCode() == 200) {
							GetPostDashangList result = MyTool.GsonToBean(
									arg0, GetPostDashangList.class);
							if (result != null && result.getCode() == 200) {
								// The response list replaces the field, so the adapter, which was
								// built with the earlier list, has to be handed the new one before
								// notifying.
								dashangListData = result.getData();
								CINAPP.getInstance().logE(
										"-- PostInfoActivity -- ",
										"dashangListData.size() = ",
										dashangListData.size() + "");
								mDashangListAdapter
										.setDashangListData(dashangListData);
								mDashangListAdapter.notifyDataSetChanged();
							} else {
								CINAPP.getInstance().logE(
										"-- PostInfoActivity -- ",
										"Error daShangList dashangListData = null");
							}
						} else {
							CINAPP.getInstance().logE("-- PostInfoActivity -- ",
									"Error daShangList dashangListData = null");
						}
						if (dashangListData.size() > 0) {
							tv_nodashangdata.setVisibility(View.GONE);
							dashang_listview.setVisibility(View.VISIBLE);
						} else {
							tv_nodashangdata.setVisibility(View.VISIBLE);
							dashang_listview.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"daShangList", arg0.toString());
						// On a network error the previous list is left as it is, so the
						// empty-state view reflects the last list that loaded.
						if (dashangListData.size() > 0) {
							tv_nodashangdata.setVisibility(View.GONE);
							dashang_listview.setVisibility(View.VISIBLE);
						} else {
							tv_nodashangdata.setVisibility(View.VISIBLE);
							dashang_listview.setVisibility(View.GONE);
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				CINAPP.getInstance().logE("-- PostInfoActivity -- ",
						"daShangList", MyTool.MapToString(map));
				return CINAPP.getInstance().getMethodPostMap(map);
			}
		};
		requestQueue.add(stringRequest);
	}
	// 评分；to_uid 小于 0 时获取评分列表
	private void pingfen(final int pid, final int to_uid) {
		// This is null until the score dialog has been built, because the list dialog calls this
		// method too. The button is re-enabled in both the success and the error callbacks, which
		// blocks double submits.
		if (pingfen_tv_ok != null)
			pingfen_tv_ok.setClickable(false);
		String url = "https://appapi.forum.example/index.php/api/topic_post/score";
		int requestMethod = Request.Method.POST;
		if (to_uid < 0) {
			url = "https://appapi.forum.example/index.php/api/topic_post/scoreList?pid=" + pid;
			requestMethod = Request.Method.GET;
			url = CINAPP.getInstance().getMethodGETUrl(url);
		}
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen",
				" url = " + url);
		StringRequest stringRequest = new StringRequest(requestMethod, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"pingfen", arg0);
						if (pingfen_tv_ok != null)
							pingfen_tv_ok.setClickable(true);
						ReturnData reData = MyTool.GsonToBean(arg0,
								ReturnData.class);
						if (reData == null) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_message),
									Toast.LENGTH_SHORT).show();
						} else {
							if (reData.getCode() == 200) {
								try {
									if (to_uid > 0) {
										Toast.makeText(getApplicationContext(),
												reData.getMsg(),
												Toast.LENGTH_SHORT).show();
										if (pinfenDialog.isShowing()) {
											imm.hideSoftInputFromWindow(
													et_liyou.getWindowToken(),
													0); // 强制隐藏键盘
											pinfenDialog.dismiss();
										}
										// 评分列表需要手动刷新
										getScoreBase();
										if (pid > 0) {
											// 如果去刷新内容
											refreshType = 1;
											page = 1;
											getPostCommentList();

										}
									} else {
										GetPostPingfenList result = MyTool
												.GsonToBean(arg0,
														GetPostPingfenList.class);
										if (result == null) {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.error_message),
													Toast.LENGTH_SHORT).show();
										}
										// This replaces the field's list, so it is passed to the
										// adapter again below. A null result falls through to the
										// empty catch, and the list shown stays as it was.
										pingfenListData = result.getData();
										CINAPP.getInstance().logE(
												"-- PostInfoActivity -- ",
												"pingfenListData.size() = ",
												pingfenListData.size() + "");
										mPingfenListAdapter
												.setPingfenListData(pingfenListData);
										mPingfenListAdapter
												.notifyDataSetChanged();
									}

								} catch (Exception e) {
								}
							} else {
								try {
									Toast.makeText(getApplicationContext(),
											reData.getMsg(),
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
								}
								;
							}
						}
						// tv_nodata and pingfen_listview belong to the list dialog, so visibility
						// is only touched in list mode.
						if (to_uid < 0) {
							if (pingfenListData.size() > 0) {
								tv_nodata.setVisibility(View.GONE);
								pingfen_listview.setVisibility(View.VISIBLE);
							} else {
								tv_nodata.setVisibility(View.VISIBLE);
								pingfen_listview.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"pingfen", arg0.toString());
						if (to_uid < 0) {
							if (pingfenListData.size() > 0) {
								tv_nodata.setVisibility(View.GONE);
								pingfen_listview.setVisibility(View.VISIBLE);
							} else {
								tv_nodata.setVisibility(View.VISIBLE);
								pingfen_listview.setVisibility(View.GONE);
							}
						}
						if (pingfen_tv_ok != null)
							pingfen_tv_ok.setClickable(true);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				if (to_uid > 0) {
					map.put("user_id", CINAPP.getInstance().getUId() + "");
					map.put("to_uid", to_uid + "");
					// A pid of 0 or less scores the main post, using its pid from content.
					if (pid > 0) {
						map.put("pid", pid + "");
					} else {
						map.put("pid", content.getPid() + "");
					}

					// Score and reason are sent as typed, with no check here. The server's code
					// and message decide the outcome.
					map.put("score", et_pingfen.getText().toString() + "");
					map.put("tid", post_id + "");
					map.put("reason", et_liyou.getText().toString() + "");
				}
				CINAPP.getInstance().logE(
						"-- PostInfoActivity -- ",
						"pingfen",
						to_uid
								+ MyTool.MapToString(CINAPP.getInstance()
										.getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}
		};
		requestQueue.add(stringRequest);
	}

	// 打赏
	private void dashang() {
		String url = "https://appapi.forum.example/index.php/api/topic_post/reward";
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang",
				" url = " + url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"dashang", arg0);
						ReturnData reData = MyTool.GsonToBean(arg0,
								ReturnData.class);
						if (reData == null) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_message),
									Toast.LENGTH_SHORT).show();
						} else {
							if (reData.getCode() == 200) {
								try {
									Toast.makeText(getApplicationContext(),
											reData.getMsg(), Toast.LENGTH_SHORT)
											.show();
									if (dashangDialog.isShowing()) {
										imm.hideSoftInputFromWindow(
												et_dashang.getWindowToken(), 0); // 强制隐藏键盘
										dashangDialog.dismiss();
									}

								} catch (Exception e) {
								}
							} else {
								try {
									Toast.makeText(getApplicationContext(),
											reData.getMsg(),
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
								}
								;
							}
						}
						dashang_tv_ok.setClickable(true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"dashang", arg0.toString());
						dashang_tv_ok.setClickable(true);

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("user_id", CINAPP.getInstance().getUId() + "");
				// The reward goes to the author of the main post, for that post's pid.
				map.put("to_uid", content.getUid() + "");
				map.put("tid", post_id + "");
				map.put("pid", content.getPid() + "");
				map.put("score", et_dashang.getText().toString() + "");
				map.put("accessToken",
						CINAPP.getInstance().getAccessToken());
				map.put("accessSecret",
						CINAPP.getInstance().getAcessSecret());
				map.put("reason", et_liyou.getText().toString() + "");
				// 日志中不输出令牌和密钥
				Map<String, String> logMap = new HashMap<>(map);
				logMap.remove("accessToken");
				logMap.remove("accessSecret");
				CINAPP.getInstance().logE(
						"-- PostInfoActivity -- ",
						"dashang",
						MyTool.MapToString(logMap));
				return CINAPP.getInstance().getMethodPostMap(map);
			}
		};
		requestQueue.add(stringRequest);
	}

}
