/*
 * Tests the password change form. A mismatched confirmation must be refused locally with a toast
 * and no request. With matching passwords the user picks a security question from a popup list and
 * types an answer. The form then posts mod changepassword to home_app.php with the username, new
 * password, question id and answer. The activity finishes after the 200 reply.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModifyPwdActivityTest extends ServerTest {

    /**
     * Old and new passwords are fixed as "old" and "new1"; only the confirmation varies, so "new2"
     * gives the mismatch case.
     */
    private static void type(ModifyPwdActivity activity, String confirm) {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText("old");
        ((EditText) activity.findViewById(R.id.et_password)).setText("new1");
        ((EditText) activity.findViewById(R.id.et_confirmpassword)).setText(confirm);
    }

    @Test
    public void changesThePasswordWithAChosenSecurityQuestion() {
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setUserName("alice");
        server.put("bbs.forum.example/home_app.php", "{\"code\":200,\"msg\":\"修改成功\"}");
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(activity, "new2");
        activity.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("两次密码输入有误,请检查后重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("home_app.php"));

        type(activity, "new1");
        activity.findViewById(R.id.ll_question).performClick();
        // The question list lives in a popup, outside the activity's view tree. It is measured and
        // laid out by hand at 480 by 2000 pixels so its rows exist for clickText.
        RecyclerView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The popup must list exactly the entries of Constant.SECURITY_QUESTIONS.
        assertEquals(Constant.SECURITY_QUESTIONS.size(), list.getAdapter().getItemCount());
        assertTrue(clickText(list, "母亲的名字"));
        assertEquals("母亲的名字", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_answer)).setText("Mary");
        activity.findViewById(R.id.btn_login).performClick();

        ForumServer.Request sent = request("home_app.php");
        assertEquals("changepassword", sent.params.get("mod"));
        assertEquals("alice", sent.params.get("username"));
        assertEquals("new1", sent.params.get("newpassword2"));
        // Picking 母亲的名字 must send question id "1" along with the typed answer.
        assertEquals("1", sent.params.get("questionidnew"));
        assertEquals("Mary", sent.params.get("answernew"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
