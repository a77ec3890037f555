/*
 * Tests the scan path from the home tab of MainActivity. The QR button starts CaptureActivity with
 * type 1, and the capture screen returns the entered code as its result. The home tab then posts
 * that code with the token to Qrlogin/login and shows the reply as a toast. A failed login is also
 * checked to leave the dialog closed. Activities are opened through Ui, and Ui.closeAll runs after
 * each test.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CaptureActivityTest extends ServerTest {

    @After
    public void close() {
        Ui.closeAll();
    }

    @Test
    public void theScannedCodeLogsTheWebInFromTheHomeTab() {
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setToken("t7");
        server.put("app.chemforum.example/index.php/Company/Qrlogin/login", "{\"code\":200,\"msg\":\"网页已登录\"}");
        MainActivity main = Ui.open(MainActivity.class, null);
        // Called just before the QR click so that the intent Ui.started returns is the one this
        // click fires.
        Ui.forgetStarted();
        main.findViewById(R.id.img_qr_code).performClick();
        Intent scan = Ui.started();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("type", -1));

        CaptureActivity capture = Ui.open(CaptureActivity.class, scan);
        // Pressing OK with an empty field shows a toast and keeps the screen open.
        capture.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入二维码内容", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
        ((EditText) capture.findViewById(R.id.et_result)).setText("qr-123");
        capture.findViewById(R.id.btn_ok).performClick();
        // With text entered, the screen finishes at once with RESULT_OK and the code under the
        // extra result. The login request that follows is sent from the home tab.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("qr-123", shadowOf(capture).getResultIntent().getStringExtra("result"));

        ForumServer.Request login = request("Qrlogin/login");
        assertEquals("qr-123", login.params.get("code"));
        assertEquals("t7", login.params.get("token"));
        waitFor(() -> "网页已登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网页已登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoginClosesTheDialogOnTheHomeTab() {
        // No token is set and nothing is stubbed for Qrlogin/login in this test, and the failure
        // toast is awaited before the dialog is checked.
        CINAPP.getInstance().setUId(7);
        MainActivity main = Ui.open(MainActivity.class, null);
        Ui.forgetStarted();
        main.findViewById(R.id.img_qr_code).performClick();
        CaptureActivity capture = Ui.open(CaptureActivity.class, Ui.started());
        ((EditText) capture.findViewById(R.id.et_result)).setText("qr-123");
        capture.findViewById(R.id.btn_ok).performClick();
        request("Qrlogin/login");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
