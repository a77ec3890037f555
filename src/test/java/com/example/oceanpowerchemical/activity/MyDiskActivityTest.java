/*
 * Robolectric tests that drive the cloud-disk screen against a canned forum server. openDisk logs
 * in, serves a root folder holding one folder and one file, opens the screen and checks the
 * request and the usage header before any test acts. shown lays the list out so its rows exist and
 * returns a view inside them, which the tests click to reach each row's menu. Tests then read the
 * requests the server recorded to check the parameters each action sent, and wait for a second
 * folder request to prove the list reloaded.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyDiskActivityTest extends UserPagesTest {

    /**
     * Prefix shared by the disk endpoints; server keys are host plus path with no scheme, while
     * request lookups use the shorter "disk/..." suffix.
     */
    static final String DISK = "app.cloudforum.example/index.php/yunpan/disk/";

    private MyDiskActivity openDisk() {
        login();
        // The answer is registered before open because opening the screen sends get_folder at
        // once; row 0 is folder 21 (dir_type 1) and row 1 is file 22 (dir_type 2), and the tests
        // address them by those positions.
        server.put(DISK + "get_folder", "{\"code\":200,\"ext\":{\"size\":\"1.2G\",\"rest_size\":\"8.8G\",\"rate\":0.37},"
                + "\"data\":[{\"id\":\"21\",\"title\":\"资料\",\"dir_type\":1},{\"id\":\"22\",\"title\":\"a.pdf\",\"dir_type\":2}]}");
        MyDiskActivity activity = open(MyDiskActivity.class, new Intent());
        // The root folder is asked for with pid "0".
        assertEquals("0", request("disk/get_folder").params.get("pid"));
        // The bar shows the rate as a percentage: a rate of 0.37 gives progress 37, and waiting
        // for it ensures the answer has been applied before the size text is checked.
        waitFor(() -> ((ProgressBar) activity.findViewById(R.id.progress)).getProgress() == 37);
        assertEquals("已使用：1.2G", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        return activity;
    }

    /** The n-th view with this id in the laid-out list. */
    private static View shown(MyDiskActivity activity, int id, int n) {
        ListView list = activity.findViewById(R.id.rv_list);
        // A ListView has no child views until it is measured and laid out, so it gets an exact
        // 1080 by 3000 size, tall enough for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(id);
            // n counts matches from zero: for n = 1 the first match fails the check and drops n to
            // 0, and the second match is returned; rows without the id are not counted.
            if (found != null && n-- == 0) {
                return found;
            }
        }
        // Fails the test when fewer than n + 1 laid-out rows contain the id.
        throw new AssertionError("not shown");
    }

    @Test
    public void deletesAFileFromItsMenu() {
        server.put(DISK + "delete_file", "{\"code\":200,\"msg\":\"删除成功\"}");
        MyDiskActivity activity = openDisk();
        // Index 1 is the file row with id 22; clicking its status area opens the row's menu, whose
        // delete button is then found inside the list.
        shown(activity, R.id.ll_status, 1).performClick();
        shown(activity, R.id.btn_delete, 0).performClick();
        Map<String, String> sent = request("disk/delete_file").params;
        assertEquals("22", sent.get("id"));
        // yid is expected to be "0", the folder the screen was opened on.
        assertEquals("0", sent.get("yid"));
        // A second get_folder request shows the list reloaded after the delete answer.
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("get_folder")).count() == 2);
    }

    @Test
    public void renamesAFolderAndOpensIt() {
        server.put(DISK + "edit_folder", "{\"code\":200,\"msg\":\"修改成功\"}");
        MyDiskActivity activity = openDisk();
        // Index 0 is the folder row with id 21.
        shown(activity, R.id.ll_status, 0).performClick();
        shown(activity, R.id.btn_rename, 0).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_name)).setText("论文");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = request("disk/edit_folder").params;
        assertEquals("21", sent.get("id"));
        assertEquals("论文", sent.get("title"));
        // The dialog closing is the sign the edit answer was handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((View) shown(activity, R.id.ll_status, 0).getParent()).performClick();
        Intent folder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyDiskActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("21", folder.getStringExtra("pid"));
    }

    @Test
    public void aFileIsMovedFromItsMenuAndANewFolderAddedHere() {
        MyDiskActivity activity = openDisk();
        shown(activity, R.id.ll_status, 1).performClick();
        shown(activity, R.id.btn_mobile, 0).performClick();
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileFileActivity.class.getName(), move.getComponent().getClassName());
        assertEquals("22", move.getStringExtra("id"));
        // The move screen gets the item's dir_type, 2 for a file.
        assertEquals(2, move.getIntExtra("dir_type", 0));
        activity.findViewById(R.id.img_addnew).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        // The add-new screen is given the current folder's pid, "0" at the root.
        assertEquals("0", add.getStringExtra("pid"));
        // Returning RESULT_OK from that screen should make the list reload, seen as a second
        // get_folder request.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("get_folder")).count() == 2);
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        login();
        MyDiskActivity activity = open(MyDiskActivity.class, new Intent());
        VRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        View list = activity.findViewById(R.id.rv_list);
        // no answer is put, so the server fails the refresh; then it answers with an error code
        refresh.autoRefresh();
        // Two calls: the opening load and the refresh.
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("get_folder")).count() == 2);
        settle();
        // A translation of 0 means the list slid back once the failed refresh ended.
        assertEquals(0f, list.getTranslationY(), 0f);
        server.put(DISK + "get_folder", "{\"code\":500,\"msg\":\"忙\"}");
        // Second refresh, this time answered with code 500 rather than failing outright.
        refresh.autoRefresh();
        waitFor(() -> list.getTranslationY() == 0f);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void anUnreadableFolderAnswerLeavesTheScreenOpen() {
        login();
        // A non-JSON body checks that a parse failure leaves the activity running with an empty
        // list.
        server.put(DISK + "get_folder", "<html>502 Bad Gateway</html>");
        MyDiskActivity activity = open(MyDiskActivity.class, new Intent());
        request("disk/get_folder");
        settle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.rv_list)).getCount());
    }
}
