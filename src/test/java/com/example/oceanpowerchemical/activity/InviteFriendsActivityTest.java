/*
 * Tests the invite screen. It builds the share link from getVersion's url with "&shareuid=" and
 * the user id appended, then shows it. Sharing goes through a platform picked from an alert dialog
 * list and is recorded by ShareAction.getShared(). Without a link, the invite button only toasts
 * and nothing is shared.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteFriendsActivityTest extends UserPagesTest {

    static final String VERSION = "appapi.forum.example/index.php/api/Client/getVersion";

    @Test
    public void sharesTheDownloadLinkWithTheUsersId() {
        login();
        server.put(VERSION, "{\"code\":200,\"data\":{\"version\":\"2.0\",\"url\":\"https://dl.forum.example/app.apk?ch=1\"}}");
        InviteFriendsActivity activity = open(InviteFriendsActivity.class, new Intent());
        TextView link = activity.findViewById(R.id.tv_invite_url);
        String expected = "https://dl.forum.example/app.apk?ch=1&shareuid=7";
        waitFor(() -> expected.equals(link.getText().toString()));
        assertEquals(expected, link.getText().toString());
        activity.findViewById(R.id.btn_invite).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 2 of the board is WEIXIN, listed by its enum name.
        assertEquals(SHARE_MEDIA.WEIXIN.name(), board.getItems()[2].toString());
        board.clickOnItem(2);
        List<ShareAction.Shared> shared = ShareAction.getShared();
        // Only the last recorded share is checked, for both url and platform.
        assertEquals(expected, shared.get(shared.size() - 1).url);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.get(shared.size() - 1).platform);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALinkNothingIsShared() {
        // A code -1 reply leaves the screen without a link.
        server.put(VERSION, "{\"code\":-1}");
        InviteFriendsActivity activity = open(InviteFriendsActivity.class, new Intent());
        request("api/Client/getVersion");
        settle();
        // The share count is taken before the click, so shares recorded earlier do not affect the
        // comparison.
        int before = ShareAction.getShared().size();
        activity.findViewById(R.id.btn_invite).performClick();
        assertEquals("获取分享地址失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShareAction.getShared().size());
    }
}
