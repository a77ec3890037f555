/*
 * Shows the share-reward counts from one getMyShareAward answer, sending the uid as "uid" and
 * using the "title" extra as the heading.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyShareActivityTest extends ServerTest {

    private static String text(MyShareActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShareRewardCounts() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.chemforum.example/index.php/api/User/getMyShareAward", "{\"code\":200,\"msg\":\"\","
                + "\"data\":{\"numtotal\":120,\"yNum\":3,\"yShareNum\":15,\"bNum\":9,\"bShareNum\":45}}");
        MyShareActivity activity = Robolectric.buildActivity(MyShareActivity.class,
                new Intent().putExtra("title", "我的分享")).setup().get();
        assertEquals("7", request("getMyShareAward").params.get("uid"));
        // The fields fill asynchronously, so the test waits on the total; each count view then
        // shows the JSON key of the same name.
        waitFor(() -> "120".equals(text(activity, R.id.tv_numtotal)));
        assertEquals("我的分享", text(activity, R.id.tv_title));
        assertEquals("120", text(activity, R.id.tv_numtotal));
        assertEquals("3", text(activity, R.id.tv_yNum));
        assertEquals("15", text(activity, R.id.tv_yShareNum));
        assertEquals("9", text(activity, R.id.tv_bNum));
        assertEquals("45", text(activity, R.id.tv_bShareNum));
    }
}
