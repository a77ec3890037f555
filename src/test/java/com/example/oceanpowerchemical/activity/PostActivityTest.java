package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leon.lfilepickerlibrary.LFilePickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PostActivityTest extends ServerTest {

    @Test
    public void aPickedFileIsUploadedAttachedAndPostedWithItsPrice() throws Exception {
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setAccessKeyId("ak");
        CINAPP.getInstance().setAccessKeySecret("sk");
        CINAPP.getInstance().setSecurityToken("st");
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 report".getBytes("UTF-8"));
        String key = MyTool.getFolder() + "report.pdf";
        server.put("example-bucket.oss-cn-hangzhou.aliyuncs.com/" + key, "");
        server.put("api.forum.example/index.php/api/topic_post/addPost", "{\"code\":200,\"msg\":\"发布成功\"}");

        Intent start = new Intent().putExtra("tid", 3);
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, start).setup().get();
        activity.findViewById(R.id.ll_file).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LFilePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(9, picker.getIntExtra("maxNum", 0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(doc.getPath()))));

        assertEquals(Long.valueOf(doc.length()), request("/" + key).files.get("/" + key));
        RecyclerView files = activity.findViewById(R.id.noScrollgridview_file);
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        assertEquals(1, files.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.posttitle)).setText("标题");
        ((EditText) activity.findViewById(R.id.postcontent)).setText("内容");
        activity.findViewById(R.id.tv_post).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("5");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        JSONObject fujian = new JSONArray(request("addPost").params.get("fujian")).getJSONObject(0);
        assertEquals("report.pdf", fujian.getString("name"));
        assertEquals(key, fujian.getString("id"));
        assertEquals("5", fujian.getString("price"));
        assertEquals("3", server.last("addPost").params.get("fid"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
