/*
 * Tests saving the signature. The session supplies the current text and the credentials, the
 * screen sends set_sign with the new text, the user id and the access token, and after the screen
 * finishes the session holds the new signature.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReviseNicknameActivityTest extends ServerTest {

    @Test
    public void savesTheSignatureAndTheSessionFollows() {
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setAccessToken("at7");
        CINAPP.getInstance().setSign("old words");
        server.put("app.forum.example/index.php/api/user/set_sign", "{\"code\":200,\"msg\":\"\"}");
        ReviseNicknameActivity activity = Robolectric.buildActivity(ReviseNicknameActivity.class).setup().get();
        EditText sign = activity.findViewById(R.id.et_nickname);
        // The field starts out with the session's current signature, even though its id is
        // et_nickname.
        assertEquals("old words", sign.getText().toString());
        sign.setText("new words");
        activity.findViewById(R.id.btn_revise).performClick();

        ForumServer.Request sent = request("set_sign");
        assertEquals("new words", sent.params.get("sign"));
        assertEquals("7", sent.params.get("user_id"));
        assertEquals("at7", sent.params.get("accessToken"));
        // The screen finishes after the save reply, and only then is the session's signature
        // checked.
        waitFor(activity::isFinishing);
        assertEquals("new words", CINAPP.getInstance().getSign());
    }
}
