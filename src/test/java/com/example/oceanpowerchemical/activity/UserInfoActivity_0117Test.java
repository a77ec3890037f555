package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivity_0117Test extends UserPagesTest {

    static final String API = "appapi.forum.example/index.php/api/";

    @Test
    public void aRefusedUnfollowKeepsTheFollow() {
        login();
        server.put(API + "User/userInfo", UserInfoActivityTest.BOB.replace("\"is_focus\":0", "\"is_focus\":1"));
        server.put(API + "User/doFollow", "{\"code\":-1,\"msg\":\"操作太频繁\"}");
        UserInfoActivity_0117 activity = openLaidOut(UserInfoActivity_0117.class, new Intent().putExtra("user_id", 9));
        TextView focus = activity.findViewById(R.id.tv_focus);
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        focus.performClick();
        assertEquals("1", request("User/doFollow").params.get("is_collect"));
        assertEquals("9", server.last("User/doFollow").params.get("to_uid"));
        waitFor(() -> "操作太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", focus.getText().toString());
    }
}
