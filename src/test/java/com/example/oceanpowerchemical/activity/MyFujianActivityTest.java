package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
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
        String url = "https://files.forum.example/att/" + System.nanoTime() + ".txt";
        server.put(url.substring(8), "plant report 2019");
        server.put("appapi.forum.example/index.php/api/topic_post/downloadAttachment",
                "{\"code\":200,\"data\":{\"downloadurl\":\"" + url + "\"}}");
        ArrayList<FujianData> fujian = new Gson().fromJson("[{\"aid\":\"9\",\"title\":\"report.txt\",\"url\":\"" + url
                + "\",\"ext\":\"txt\",\"filesize\":\"17B\",\"price\":2}]", new TypeToken<ArrayList<FujianData>>() { }.getType());
        MyFujianActivity activity = Robolectric.buildActivity(MyFujianActivity.class,
                new Intent().putExtra("fujian", fujian).putExtra("tid", 3)).setup().get();
        ViewGroup rows = activity.findViewById(R.id.ll_fujians);
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        assertEquals("9", request("downloadAttachment").params.get("aid"));

        File saved = new File(FileUtils.getDownloadPath(), "report.txt");
        request(url.substring(url.lastIndexOf('/')));
        waitFor(() -> fujian.get(0).getFilepath() != null);
        assertEquals(saved.getPath(), fujian.get(0).getFilepath());
        assertEquals("plant report 2019", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());
    }
}
