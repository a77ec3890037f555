/*
 * Runs the home screen and switches its channel tabs. Picking a channel tab hides the main feed
 * fragment and shows a channel fragment that loads getListByTagClassId with that channel's tagId.
 * Tapping a row opens the post with its pid. The channel screen opened from tv_dir with currentTab
 * 0 returns a tagid and type, which the home applies the same way. Going back to the recommend tab
 * and then leaving and returning to the feed keeps the main feed shown.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ConsultingListFragment_ChannelFragmentTest extends HomeTest {

    static final String CHANNEL = "api.chemforum.example/index.php/api/push_news/getListByTagClassId";

    @Test
    public void aChannelTabListsItsPostsAndARowOpensThePost() {
        server.put(CHANNEL, "{\"code\":200,\"data\":[" + post(21, "催化帖") + "," + post(22, "另一帖") + "]}");
        MainActivity activity = open();
        channel(activity, "催化");
        // The first tab is sent as tagId "9", and the second tab below as "10".
        assertEquals("9", request("getListByTagClassId").params.get("tagId"));
        ConsultingListFragment_ChannelFragment channel = child(activity, ConsultingListFragment_ChannelFragment.class);
        assertTrue(child(activity, ConsultingListFragment_MainFragment.class).isHidden());
        RecyclerView rv = list(channel, R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // Earlier started intents are forgotten, so Ui.started returns the one from this tap.
        Ui.forgetStarted();
        Ui.tap(rv, 1);
        Intent post = Ui.started();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        // Row index 1 is the second served post, so its id 22 goes out as pid.
        assertEquals(22, post.getIntExtra("pid", -1));

        // another channel reuses the list and replaces its rows
        server.put(CHANNEL, "{\"code\":200,\"data\":[" + post(31, "涂料帖") + "]}");
        // The new reply is registered before clear and is still served afterwards, so clear only
        // drops the recorded requests. request then sees just the second channel's call.
        server.clear();
        channel(activity, "涂料");
        assertEquals("10", request("getListByTagClassId").params.get("tagId"));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The same RecyclerView now holds only the new channel's single row, so a channel switch
        // replaces the rows rather than appending to them.
        assertEquals("涂料帖", ((ConsultingList_Index_DataBean) ((BaseQuickAdapter) rv.getAdapter()).getData().get(0)).getTitle());
    }

    @Test
    public void theChannelPickedInTheChannelScreenOpensOnHome() {
        CINAPP.getInstance().setUId(7);
        server.put(CHANNEL, "{\"code\":200,\"data\":[" + post(23, "选中频道帖") + "]}");
        MainActivity activity = open();
        home(activity).getView().findViewById(R.id.tv_dir).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The channel screen is started for a result and told to open on tab 0.
        assertEquals(0, pick.intent.getIntExtra("currentTab", -1));
        // Result code 1 with tagid 9 and type 6 makes the home load channel 9 and hide the main
        // feed, as a tab tap would.
        shadowOf(activity).receiveResult(pick.intent, 1, new Intent().putExtra("tagid", 9).putExtra("type", 6));
        assertEquals("9", request("getListByTagClassId").params.get("tagId"));
        RecyclerView rv = list(child(activity, ConsultingListFragment_ChannelFragment.class), R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(child(activity, ConsultingListFragment_MainFragment.class).isHidden());
    }

    @Test
    public void recommendTappedAfterAPickedChannelStaysWhenHomeShowsAgain() {
        CINAPP.getInstance().setUId(7);
        server.put(CHANNEL, "{\"code\":200,\"data\":[" + post(23, "选中频道帖") + "]}");
        MainActivity activity = open();
        home(activity).getView().findViewById(R.id.tv_dir).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, 1, new Intent().putExtra("tagid", 9).putExtra("type", 6));
        request("getListByTagClassId");
        // After a picked channel, tapping the recommend tab brings the main feed back.
        channel(activity, "推荐");
        settle();
        assertFalse(child(activity, ConsultingListFragment_MainFragment.class).isHidden());

        // Leaving for the my tab and coming back to the feed tab triggers a directionListUser
        // request. Once it settles, the main feed must still be shown and the channel fragment
        // hidden, so the earlier picked channel is not restored.
        activity.findViewById(R.id.btn_my).performClick();
        server.clear();
        activity.findViewById(R.id.btn_consulting).performClick();
        request("directionListUser");
        settle();
        assertFalse(child(activity, ConsultingListFragment_MainFragment.class).isHidden());
        assertTrue(child(activity, ConsultingListFragment_ChannelFragment.class).isHidden());
    }
}
