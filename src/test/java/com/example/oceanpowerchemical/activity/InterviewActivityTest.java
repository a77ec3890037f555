/*
 * Tests interview invitations. The list page inside InterviewActivity shows a reply button on an
 * invitation row, and both that button and a row tap open the detail for the row's face_id.
 * InviteInterviewActivity loads the detail, then answers setFace with a status code. Accepting
 * sends 2 and closes on success; declining sends 4 and, on a refusal, stays open and toasts the
 * msg.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.InterviewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InterviewActivityTest extends UserPagesTest {

    static final String FACE = "app.forum-host.example/index.php/api/face/";

    @Test
    public void opensTheInvitations() {
        login();
        server.put("app.forum.example/index.php/api/face/getList", "{\"code\":200,\"data\":[{\"face_id\":51,\"company_name\":\"甲公司\","
                + "\"status\":\"邀约面试\"},{\"face_id\":52,\"company_name\":\"乙公司\",\"status\":\"已查看\"}]}");
        InterviewActivity activity = open(InterviewActivity.class, new Intent());
        RecyclerView list = list(page(activity, InterviewFragment.class), R.id.rv_list, 1);
        // Row 0, with status 邀约面试, shows its reply button.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_reply).getVisibility());
        row(list, 0).findViewById(R.id.tv_reply).performClick();
        // Both ways start an activity with the row's face_id as an int extra: 51 from the button,
        // 52 from tapping row 1.
        assertEquals(51, shadowOf(activity).getNextStartedActivity().getIntExtra("face_id", -1));
        tap(list, 1);
        assertEquals(52, shadowOf(activity).getNextStartedActivity().getIntExtra("face_id", -1));
    }

    /**
     * Stubs the detail and the given setFace answer, then opens face_id 51. It waits for the
     * address so the buttons act on a loaded detail.
     */
    private InviteInterviewActivity openInvitation(String answer) {
        login();
        server.put(FACE + "getdetail", "{\"code\":200,\"data\":{\"facetime\":\"周一 9:00\",\"face_address\":\"一号楼\",\"status\":1}}");
        server.put(FACE + "setFace", answer);
        InviteInterviewActivity activity = open(InviteInterviewActivity.class, new Intent().putExtra("face_id", 51));
        waitFor(() -> "一号楼".equals(((TextView) activity.findViewById(R.id.tv_address)).getText().toString()));
        return activity;
    }

    @Test
    public void acceptingAnInvitationAnswersAndCloses() {
        InviteInterviewActivity activity = openInvitation("{\"code\":200,\"msg\":\"已接受\"}");
        activity.findViewById(R.id.tv_ok).performClick();
        // tv_ok sends status "2"; face_id is sent as the string "51".
        assertEquals("2", request("face/setFace").params.get("status"));
        assertEquals("51", server.last("face/setFace").params.get("face_id"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedAnswerKeepsTheInvitationOpen() {
        InviteInterviewActivity activity = openInvitation("{\"code\":-1,\"msg\":\"已过期\"}");
        activity.findViewById(R.id.tv_no).performClick();
        // tv_no sends status "4".
        assertEquals("4", request("face/setFace").params.get("status"));
        waitFor(() -> "已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
