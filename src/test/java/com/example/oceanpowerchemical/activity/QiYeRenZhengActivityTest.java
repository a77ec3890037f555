/*
 * Tests the company verification screen. It loads a signed-in user's status and shows an approved
 * state with its time. It then resubmits the form, and a refused submit must leave the post button
 * usable. The same path answers both the load and the submit, so the reply is swapped between the
 * two.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QiYeRenZhengActivityTest extends UserPagesTest {

    static final String VERIFY = "bbs.board.example/plugin.php";

    @Test
    public void showsAnApprovalAndKeepsARefusedSubmitOpen() {
        login();
        // verify_2_status is given in seconds and multiplied by 1000 for CINAPP.ms2Date in the
        // check below.
        server.put(VERIFY, "{\"code\":200,\"data\":{\"verify_2_status\":\"1700000000\",\"verify_2_title\":\"甲公司\",\"contact\":\"0532\","
                + "\"verify_2_info\":[\"https://img.board.example/v/licence.jpg\"]}}");
        QiYeRenZhengActivity activity = open(QiYeRenZhengActivity.class, new Intent());
        TextView status = activity.findViewById(R.id.et_zhuangtai);
        waitFor(() -> "已通过".equals(String.valueOf(status.getHint())));
        assertEquals("通过时间：" + CINAPP.ms2Date(1700000000L * 1000),
                ((TextView) activity.findViewById(R.id.tv_zhuangtai_time)).getText().toString());

        server.put(VERIFY, "{\"code\":-1,\"msg\":\"资料不全\"}");
        // Clears the load request so the lookup below finds the submit.
        server.clear();
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("甲公司", request("plugin.php").params.get("verify_2_title"));
        // Only the file name at the end of the licence image URL is sent as pics.
        assertEquals("licence.jpg", server.last("plugin.php").params.get("pics"));
        waitFor(() -> "资料不全".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button stays clickable so the user can try again.
        assertTrue(activity.findViewById(R.id.tv_post).isClickable());
    }
}
