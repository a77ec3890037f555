/*
 * Collects tags for a question and posts the full question. onCreate reads the title, content and
 * pics extras passed by QuizActivity2. Each tag typed in edTag is added to tags, and setTags
 * redraws them as removable chips in the FlowLayout. Publishing joins the tags and addQuestion
 * sends everything to the server; a 200 reply sets result 3333 for QuizActivity2 and finishes.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.FlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加标签
 */
public class QuizActivity3 extends SlidingActivity implements View.OnClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    @BindView(R.id.ed_tag)
    EditText edTag;

    private String title = "";
    private String content = "";
    /**
     * Stays null when QuizActivity2 had no pictures and sent no "pics" extra; getParams turns that
     * into "".
     */
    private String pics = "";
    /**
     * Comma-joined tags, rebuilt on each publish and read by getParams.
     */
    private String tag = "";
    private List<String> tags = new ArrayList<>();
    /**
     * Empty intent returned with result code 3333 after a successful post.
     */
    private Intent intent = new Intent();
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz3);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        pics = getIntent().getStringExtra("pics");
        init();
    }

    @Override
    protected void onDestroy() {
        // The queue created in init is stopped before super.onDestroy.
        requestQueue.stop();
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());//新建一个请求队列
        tvTitle.setText("提问");
        tvDetermine.setText("发布");
        tvDetermine.setOnClickListener(this);
        edTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A tag is committed when the keyboard's next action is used; returning false
                // leaves the default handling of that action in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "请填写一个标签", Toast.LENGTH_SHORT).show();
                    } else {
                        tags.add(v.getText().toString());
                        edTag.setText("");
                        setTags();
                    }

                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_determine:
                // At least one tag is required.
                if (tags.size() == 0)
                    Toast.makeText(getApplicationContext(), "请填写最少一个标签", Toast.LENGTH_SHORT).show();
                else {
                    tag = "";
                    // Every tag is followed by a comma, so "oil" and "pump" give "oil,pump,";
                    // addQuestion runs once, on the loop's last pass.
                    for (int i = 0; i < tags.size(); i++) {
                        tag = tag + tags.get(i) + ",";
                        if (i == tags.size() - 1) {
                            CINAPP.getInstance().logE("aaa", "title===" + title +
                                    "content===" + content +
                                    "pics===" + pics +
                                    "tags===" + tag);
                            addQuestion();
                        }
                    }

                }
                break;
        }
    }

    public void setTags() {
        // Redraws every chip from tags, so each delete button's tag equals its current index.
        flowlayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.search_label_tv2, flowlayout, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_tag);
            tv.setText(tags.get(i));
            ImageView item_grida_del = (ImageView) view.findViewById(R.id.item_grida_del);
            item_grida_del.setTag(i);
            item_grida_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxing to a primitive int makes remove delete by index rather than search
                    // for an equal object; the redraw then renumbers the remaining buttons.
                    int position = (int) v.getTag();
                    tags.remove(position);
                    setTags();
                }
            });
            flowlayout.addView(view);
        }

    }

    /**
     * 提问
     */
    private void addQuestion() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.quizforum.example/index.php/api/question/addQuestion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addQuestion", arg0);
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        // Only code 200 reports success to the caller and closes the screen. Other
                        // codes show the server message and the screen stays open, while network
                        // errors are only logged.
                        if (returnData.getCode() == 200) {
                            setResult(3333, intent);
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        }) {
            // Volley calls this when it builds the POST body, so the fields are read at that
            // moment; user_id comes from the app singleton.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("title", title);
                map.put("tags", tag);
                map.put("content", content);
                map.put("pics", pics == null ? "" : pics);
                return map;
            }
        };
        requestQueue.add(stringRequest);


    }

}
