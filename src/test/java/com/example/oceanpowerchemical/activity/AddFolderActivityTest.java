/*
 * Checks folder creation. A blank name is refused with a toast and sends no add_folder request. A
 * named folder is then posted with the parent id from the intent and the uid set by login, and the
 * screen finishes with RESULT_OK.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddFolderActivityTest extends UserPagesTest {

    @Test
    public void createsAFolderInTheCurrentOne() {
        login();
        server.put("app.cloudforum.example/index.php/yunpan/disk/add_folder", "{\"code\":200,\"msg\":\"创建成功\"}");
        // pid 21 is the folder the new one is created in, and the request sends it back unchanged.
        AddFolderActivity activity = open(AddFolderActivity.class, new Intent().putExtra("pid", "21"));
        activity.findViewById(R.id.tv_determine).performClick();
        assertEquals("请填写文件夹名称", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("add_folder"));

        ((EditText) activity.findViewById(R.id.ed_name)).setText("论文");
        activity.findViewById(R.id.tv_determine).performClick();
        Map<String, String> sent = request("disk/add_folder").params;
        assertEquals("21", sent.get("pid"));
        assertEquals("论文", sent.get("title"));
        // The uid 7 comes from login.
        assertEquals("7", sent.get("uid"));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
