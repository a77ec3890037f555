/*
 * Tests for the attachment screen, which takes a list of attachments and a post id and shows one
 * row per attachment. Clicking a row asks to confirm a paid download and sends downloadAttachment;
 * the screen then either fetches the returned file into the download folder and records its path
 * on the attachment, or, when wealth is short, offers a recharge page. A row whose file is already
 * saved opens it with a view intent instead. The second test reaches the screen the way a user
 * does, from a comment's attachment link on a post.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyFujianActivityTest extends ServerTest {

    @Test
    public void aConfirmedDownloadWritesTheServedFileWhichTheRowThenOpens() throws Exception {
        CINAPP.getInstance().setUId(7);
        // A nanoTime file name gives each run its own address, so the served file cannot clash
        // with one saved earlier.
        String url = "https://files.forum.example/att/" + System.nanoTime() + ".txt";
        server.put(url.substring(8), "plant report 2019");
        server.put("appapi.forum.example/index.php/api/topic_post/downloadAttachment",
                "{\"code\":200,\"data\":{\"downloadurl\":\"" + url + "\"}}");
        // The attachment list is built with Gson to pass as the intent extra; price 2 is what the
        // confirmation asks to pay.
        ArrayList<FujianData> fujian = new Gson().fromJson("[{\"aid\":\"9\",\"title\":\"report.txt\",\"url\":\"" + url
                + "\",\"ext\":\"txt\",\"filesize\":\"17B\",\"price\":2}]", new TypeToken<ArrayList<FujianData>>() { }.getType());
        MyFujianActivity activity = Robolectric.buildActivity(MyFujianActivity.class,
                new Intent().putExtra("fujian", fujian).putExtra("tid", 3)).setup().get();
        ViewGroup rows = activity.findViewById(R.id.ll_fujians);
        rows.getChildAt(0).performClick();
        // dialog_btn_chongzhi confirms the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        assertEquals("9", request("downloadAttachment").params.get("aid"));

        // The file is saved under the attachment's title, not the name in its address.
        File saved = new File(FileUtils.getDownloadPath(), "report.txt");
        // Waits for the fetch of the served file, looked up by its last path segment.
        request(url.substring(url.lastIndexOf('/')));
        // The screen writes the saved path into the same FujianData object the test passed in, so
        // the test can wait on it.
        waitFor(() -> fujian.get(0).getFilepath() != null);
        assertEquals(saved.getPath(), fujian.get(0).getFilepath());
        assertEquals("plant report 2019", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // Once the path is set, a second click opens the saved file with ACTION_VIEW and a file
        // Uri instead of downloading again.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());
    }

    @Test
    public void listsACommentsAttachmentsAndOffersARechargeWhenWealthIsShort() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.forum.example/index.php/api/topic_post/postInfo", PostInfoActivityTest.POST);
        server.put("api.forum.example/index.php/api/post_comment/getCommentList", "{\"code\":200,\"data\":[{\"pid\":201,"
                + "\"author\":\"dan\",\"message\":\"见附件\",\"pics\":[],\"fujian\":[{\"aid\":\"78\",\"title\":\"数据.xlsx\","
                + "\"ext\":\"xlsx\",\"filesize\":\"20KB\",\"download\":\"1\",\"price\":2,\"url\":\"https://attach.forum.example/b.xlsx\"}]}]}");
        // Code -1002 is the answer that should lead to the recharge offer.
        server.put("appapi.forum.example/index.php/api/topic_post/downloadAttachment", "{\"code\":-1002,\"msg\":\"财富不足\"}");
        PostInfoActivity post = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("pid", 11)).setup().get();
        RecyclerView comments = post.findViewById(R.id.rv_list);
        // More than one item means the comment row at position 1 exists after the post's first
        // row.
        waitFor(() -> comments.getAdapter().getItemCount() > 1);
        request("postInfo");
        settle();
        Ui.layout(comments);
        // forgetStarted drops earlier starts so started() returns the one from the attachment
        // click.
        Ui.forgetStarted();
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_fujian).performClick();
        Intent files = Ui.started();
        assertEquals(MyFujianActivity.class.getName(), files.getComponent().getClassName());
        // The post opened with pid 11 passes that id on as tid.
        assertEquals(11, files.getIntExtra("tid", -1));

        MyFujianActivity activity = Robolectric.buildActivity(MyFujianActivity.class, files).setup().get();
        ViewGroup list = activity.findViewById(R.id.ll_fujians);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("数据.xlsx", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The type label is the ext with a dot in front, and the price label is the price followed
        // by its unit.
        assertEquals(".xlsx", ((TextView) row.findViewById(R.id.tv_type_icon)).getText().toString());
        assertEquals("2财富", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        assertEquals("78", request("downloadAttachment").params.get("aid"));
        // The dialog showing "去充值" is the recharge offer that follows the refused download.
        waitFor(() -> Ui.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值"));
        Dialog recharge = ShadowDialog.getLatestDialog();
        Ui.forgetStarted();
        clickText(recharge.getWindow().getDecorView(), "去充值");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDealingChongZhiActivity.class.getName(), pay.getComponent().getClassName());
        // The recharge page address ends with the logged-in uid, 7.
        assertEquals("https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=7", pay.getStringExtra("url"));
    }
}
