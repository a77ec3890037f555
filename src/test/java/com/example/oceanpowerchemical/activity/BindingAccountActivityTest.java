/*
 * Tests binding a third-party platform identity to an existing account. The openid and platform
 * from the intent are sent with the typed username and password. On success the screen finishes
 * with result 222, and the user is logged in as after a normal login.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.Login;
import com.example.forumserver.ForumServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BindingAccountActivityTest extends ServerTest {

    @Test
    public void bindsThePlatformToAnExistingAccount() {
        // The bind reply reuses LoginActivityTest.USER, which the later checks show carries user
        // id 7 and access token at7.
        server.put("appapi.chemforum.example/index.php/api/User/bind_user_pwd", LoginActivityTest.USER);
        server.put("appapi.chemforum.example/index.php/api/User/addinfo", "{\"code\":200}");
        // These extras are the platform identity, and open_id and platform in the request come
        // from them.
        Intent intent = new Intent().putExtra("openid", "o1").putExtra("unionid", "u1")
                .putExtra("accessToken", "wt").putExtra("platformname", "weixin");
        BindingAccountActivity activity = Robolectric.buildActivity(BindingAccountActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText("alice");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret");
        activity.findViewById(R.id.btn_bind).performClick();

        ForumServer.Request sent = request("bind_user_pwd");
        assertEquals("alice", sent.params.get("username"));
        assertEquals("o1", sent.params.get("open_id"));
        assertEquals("weixin", sent.params.get("platform"));
        waitFor(activity::isFinishing);
        assertEquals(222, shadowOf(activity).getResultCode());
        assertEquals(7, CINAPP.getInstance().getUId());
        assertEquals("at7", CINAPP.getInstance().getAccessToken());
        // the account joins the saved accounts and push, as after a login
        assertEquals(7, ((List<Login.DataBean>) CINAPP.getInstance().getCatch("userData")).get(0).getId());
        // A second request follows the bind, with the new user id 7 sent as alias.
        assertEquals("7", request("addinfo").params.get("alias"));
    }
}
