package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ZixunInfoActivityTest extends ServerTest {

    @Test
    public void sharingSendsTheArticleLinkWithTheSharerAndReportsSuccess() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.board.example/index.php/api/Article/getArticleDetail", "{\"code\":200,\"data\":{\"title\":\"新材料\","
                + "\"shareurl\":\"https://www.board.example/a/5.html\",\"detailurl\":\"https://www.board.example/d/5\",\"imglink\":\"pic/5.jpg\",\"replies\":3}}");
        ZixunInfoActivity activity = Robolectric.buildActivity(ZixunInfoActivity.class,
                new Intent().putExtra("tid", 5).putExtra("title", "新材料")).setup().get();
        TextView replies = activity.findViewById(R.id.tv_web_comment_num);
        waitFor(() -> "3".equals(replies.getText().toString()));
        int before = ShareAction.getShared().size();
        activity.findViewById(R.id.tv_web_share).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[QQ, QZONE, WEIXIN, WEIXIN_CIRCLE]", Arrays.toString(board.getItems()));
        board.clickOnItem(2);

        List<ShareAction.Shared> shared = ShareAction.getShared();
        assertEquals(before + 1, shared.size());
        ShareAction.Shared last = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.platform);
        assertEquals("https://www.board.example/a/5.html?shareuid=7", last.url);
        assertEquals("新材料", last.title);
        assertEquals("https://bbs.board.example/pic/5.jpg", last.image);
        waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
