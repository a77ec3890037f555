/*
 * Tests changing the bound phone. The number typed as current must equal the mobile stored in
 * CINAPP before any code is sent. A code then goes to the new number, and the bind request
 * finishes the screen with the stored mobile replaced.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BandPhoneModifyActivityTest extends ServerTest {

    static final String API = "api.example/index.php/api/User/";

    @Test
    public void changesTheBoundPhoneOnlyFromTheRightOldNumber() {
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setMobile("13800000007");
        server.put(API + "sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
        server.put(API + "bind_mobile", "{\"code\":200,\"msg\":\"更换成功\"}");
        BandPhoneModifyActivity activity = Robolectric.buildActivity(BandPhoneModifyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000006");
        ((EditText) activity.findViewById(R.id.et_send)).setText("13900000009");
        // The typed current number ends in 6 while the stored one ends in 7, so the check fails, a
        // toast is shown and no sendCode request appears.
        activity.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("输入当前绑定的手机号不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("sendCode"));

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000007");
        activity.findViewById(R.id.btn_login).performClick();
        // The code goes to the new number typed in et_send, with is_login set to 2.
        assertEquals("13900000009", request("sendCode").params.get("mobile"));
        assertEquals("2", server.last("sendCode").params.get("is_login"));
        ((EditText) activity.findViewById(R.id.et_code)).setText("2468");
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals("2468", request("bind_mobile").params.get("code"));
        assertEquals("13900000009", server.last("bind_mobile").params.get("mobile"));
        // The screen finishes once bind_mobile succeeds, and by then the stored mobile is the new
        // number.
        waitFor(activity::isFinishing);
        assertEquals("13900000009", CINAPP.getInstance().getMobile());
    }
}
