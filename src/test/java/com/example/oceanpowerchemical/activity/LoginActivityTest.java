/*
 * Drives the login screen under Robolectric against the canned server from ServerTest. Each test
 * maps API paths to JSON replies with server.put, then types into the activity or clicks it. It
 * then checks the parameters the activity sent and what it left in the CINAPP singleton. The cases
 * are password login, a blank username, a refused reply, and third-party sign-in fed by UMShareAPI
 * profiles. USER is the shared success reply that the other login tests reuse, so its id 7 and
 * accessToken "at7" are what all their assertions expect.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.Login;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

    /**
     * server.put keys are this prefix plus the endpoint name. request and server.last are called
     * with the bare endpoint, such as "up_login".
     */
    static final String API = "api.forum.example/index.php/api/User/";
    /**
     * A code 200 reply whose data carries id and uid 7, token t7 and accessToken at7.
     * LoginBandPhoneActivityTest, LoginFastActivityTest and Login_PhoneActivityTest assert on
     * these same values, so editing them breaks those tests too.
     */
    static final String USER = "{\"code\":200,\"msg\":\"\",\"data\":{\"id\":7,\"uid\":7,\"username\":\"alice\","
            + "\"mobile\":\"13800000007\",\"avatar\":\"https://images.forum.example/a.png\",\"token\":\"t7\","
            + "\"nickname\":\"Alice\",\"sign_text\":\"hi\",\"accessToken\":\"at7\",\"accessSecret\":\"as7\"}}";

    private LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept performClick.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The username goes into et_phone and the password into et_send, the same field ids the phone
     * screens use for number and code.
     */
    private static void type(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(user);
        ((EditText) activity.findViewById(R.id.et_send)).setText(password);
    }

    @Test
    public void passwordLoginStoresTheSessionAndCloses() {
        server.put(API + "up_login", USER);
        server.put(API + "addinfo", "{\"code\":200}");
        LoginActivity activity = open();
        type(activity, "alice", "secret");
        activity.findViewById(R.id.btn_login).performClick();

        assertEquals("secret", request("up_login").params.get("password"));
        assertEquals("alice", server.last("up_login").params.get("username"));
        waitFor(activity::isFinishing);
        // 222 is the result code the activity sets on a successful login before it finishes; the
        // phone login screens use the same code.
        assertEquals(222, shadowOf(activity).getResultCode());
        assertEquals(7, CINAPP.getInstance().getUId());
        assertEquals("at7", CINAPP.getInstance().getAccessToken());
        // userData is stored as a List of Login.DataBean. The element type is unchecked, so a list
        // of anything else would fail only at get(0).getId().
        assertEquals(7, ((List<Login.DataBean>) CINAPP.getInstance().getCatch("userData")).get(0).getId());
        // the push alias is the user id, registered and sent
        assertEquals("7", request("addinfo").params.get("alias"));
        // getAlias is expected to read 1 once the addinfo request carrying alias "7" has been
        // made.
        assertEquals(1, CINAPP.getInstance().getAlias());
    }

    @Test
    public void anEmptiedAccountListGetsTheNewAccount() {
        // Seeds userData with an empty list, so the login must append to an existing but empty
        // account list. The list must then hold exactly one entry, id 7.
        CINAPP.getInstance().saveCatch("userData", new ArrayList<Login.DataBean>());
        server.put(API + "up_login", USER);
        LoginActivity activity = open();
        type(activity, "alice", "secret");
        activity.findViewById(R.id.btn_login).performClick();
        request("up_login");
        waitFor(activity::isFinishing);
        List<Login.DataBean> saved = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        assertEquals(1, saved.size());
        assertEquals(7, saved.get(0).getId());
    }

    @Test
    public void refusedLoginShowsTheServersWordAndStays() {
        // A code -1 reply: its msg must appear as the toast, the activity must stay open, and
        // getUId must stay -1, so no session is written.
        server.put(API + "up_login", "{\"code\":-1,\"msg\":\"密码错误\"}");
        LoginActivity activity = open();
        type(activity, "alice", "wrong");
        activity.findViewById(R.id.btn_login).performClick();
        request("up_login");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(-1, CINAPP.getInstance().getUId());
    }

    @Test
    public void emptyUsernameSendsNothing() {
        LoginActivity activity = open();
        type(activity, "", "secret");
        activity.findViewById(R.id.btn_login).performClick();
        // After settle, a null server.last shows that no up_login request went out for a blank
        // username.
        settle();
        assertNull(server.last("up_login"));
    }

    /**
     * Registers the profile that the platform sign-in hands to the activity for that platform. A
     * null profile stands for a failed authorization.
     */
    private static void signInAs(SHARE_MEDIA platform, Map<String, String> profile) {
        UMShareAPI.setProfile(platform, profile);
    }

    @Test
    public void wechatLoginOfANewAccountRegistersQuickly() {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "o1");
        profile.put("unionid", "u1");
        profile.put("name", "wxBob");
        profile.put("iconurl", "https://images.forum.example/b.png");
        profile.put("accessToken", "wt");
        signInAs(SHARE_MEDIA.WEIXIN, profile);
        // ext.bind 0 with empty data is the reply for an account not yet linked; it brings up the
        // dialog offering quick registration or binding.
        server.put(API + "thirdLogin", "{\"code\":200,\"msg\":\"\",\"ext\":{\"bind\":0},\"data\":{}}");
        server.put(API + "fastReg", USER);
        LoginActivity activity = open();
        activity.findViewById(R.id.img_wxLogin).performClick();

        // The profile name "wxBob" is expected to arrive as nick_name "Bob", with platform
        // "weixin" and open_id and unionid taken from the profile.
        assertThirdLogin(request("thirdLogin").params, "o1", "u1", "weixin", "Bob");
        clickInDialog("快速注册");
        assertEquals("o1", request("fastReg").params.get("open_id"));
        waitFor(activity::isFinishing);
        assertEquals(7, CINAPP.getInstance().getUId());
    }

    private static void assertThirdLogin(Map<String, String> params, String openid, String unionid, String platform, String nick) {
        assertEquals(openid, params.get("open_id"));
        assertEquals(unionid, params.get("unionid"));
        assertEquals(platform, params.get("platform"));
        assertEquals(nick, params.get("nick_name"));
    }

    @Test
    public void qqLoginOfANewAccountCanBindAnExistingOne() {
        Map<String, String> profile = new HashMap<>();
        // The QQ profile has "uid" but no "openid" or "unionid", yet the binding screen receives
        // "q1" as openid, so the id is read from uid for QQ.
        profile.put("uid", "q1");
        profile.put("name", "qq_Carol");
        profile.put("iconurl", "https://images.forum.example/c.png");
        profile.put("accessToken", "qt");
        signInAs(SHARE_MEDIA.QQ, profile);
        server.put(API + "thirdLogin", "{\"code\":200,\"msg\":\"\",\"ext\":{\"bind\":0},\"data\":{}}");
        LoginActivity activity = open();
        activity.findViewById(R.id.img_qqLogin).performClick();
        request("thirdLogin");
        clickInDialog("绑定账户");
        // getNextStartedActivity returns the intent recorded when the activity last started
        // another one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindingAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q1", next.getStringExtra("openid"));
        assertEquals("qq", next.getStringExtra("platformname"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInWithoutAProfileIsRefused() {
        // With no profile the activity must show 授权失败 and must never call thirdLogin.
        signInAs(SHARE_MEDIA.QQ, null);
        LoginActivity activity = open();
        activity.findViewById(R.id.img_qqLogin).performClick();
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("thirdLogin"));
    }
}
