/*
 * Tests the folder picker that moves a cloud-disk file. Each picker level lists folders from
 * move_folderlist and opens a nested picker for a tapped folder. The confirm button posts
 * move_attach for that folder. Result code 1111 travels back up the chain, and each picker that
 * receives it finishes; a cancelled result leaves the picker open.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;

public class MobileFileActivityTest extends UserPagesTest {

    static final String DISK = "app.forum.example/index.php/yunpan/disk/";

    @Test
    public void movesAFileIntoAChosenFolder() {
        login();
        server.put(DISK + "move_folderlist", "{\"code\":200,\"data\":[{\"id\":\"21\",\"title\":\"资料\"},{\"id\":\"23\",\"title\":\"论文\"}]}");
        server.put(DISK + "move_attach", "{\"code\":200,\"msg\":\"移动成功\"}");
        // id 22 is the file being moved, pid "0" the folder shown, yid "0", and dir_type 2. The
        // file id 22 also goes out as the id of move_folderlist.
        Intent start = new Intent().putExtra("id", "22").putExtra("pid", "0").putExtra("yid", "0").putExtra("dir_type", 2);
        MobileFileActivity top = open(MobileFileActivity.class, start);
        assertEquals("22", request("disk/move_folderlist").params.get("id"));
        RecyclerView folders = list(top.getWindow().getDecorView(), R.id.rv_list, 1);
        // Row 1 is 论文 with id 23, so the nested picker is started with pid "23".
        tap(folders, 1);
        Intent down = shadowOf(top).getNextStartedActivity();
        assertEquals("23", down.getStringExtra("pid"));
        // backing out of the folder leaves the picker open
        shadowOf(top).receiveResult(down, Activity.RESULT_CANCELED, null);
        assertFalse(top.isFinishing());

        // The nested level is built from the same intent, so its confirm moves file 22 into folder
        // 23 with yid "0".
        MobileFileActivity inner = open(MobileFileActivity.class, down);
        inner.findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = request("disk/move_attach").params;
        assertEquals("22", sent.get("id"));
        assertEquals("23", sent.get("pid"));
        assertEquals("0", sent.get("yid"));
        waitFor(inner::isFinishing);
        assertEquals(1111, shadowOf(inner).getResultCode());
        // Delivering 1111 to the top picker must finish it, so a finished move closes every level.
        shadowOf(top).receiveResult(down, 1111, null);
        assertTrue(top.isFinishing());
    }
}
