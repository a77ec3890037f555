/*
 * Tests VideoShortListFragment_1225, which turns channels from directionListUser into ViewPager
 * pages with titles in ll_title. It also holds fixtures used across this package: API, the path
 * prefix for video requests, and VIDEOS, a two-item pushed-video answer. The main test opens the
 * first recommended video. The second posts a codeConsulting FirstEvent and removes the fragment
 * before the login answer is delivered, expecting no crash.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class VideoShortListFragment_1225Test extends ScreenTest {

    static final String API = "appapi.forum.example/index.php/api/video/";
    /**
     * The first item sets every field the screens read. The second has only tid, title and
     * username, so rows with missing fields are shown too.
     */
    static final String VIDEOS = "{\"code\":200,\"data\":[{\"tid\":31,\"title\":\"反应釜\",\"username\":\"bob\",\"replies\":2,"
            + "\"views\":9,\"play_url\":\"https://vod.example/31.mp4\",\"thumbnail\":\"https://vod.example/31.jpg\",\"ctime\":\"1天前\"},"
            + "{\"tid\":32,\"title\":\"精馏塔\",\"username\":\"carol\"}]}";

    @Test
    public void showsChannelsAndOpensARecommendedVideo() {
        server.put("appapi.chemforum.example/index.php/api/Video/directionListUser", "{\"code\":200,\"data\":["
                + "{\"type\":6,\"name\":\"其他\"},{\"type\":2,\"name\":\"推荐\"},{\"type\":4,\"name\":\"排行榜\"}]}");
        server.put(API + "getPushVideoList", VIDEOS);
        server.put(API + "getRankingList", "{\"code\":200,\"data\":[]}");
        VideoShortListFragment_1225 fragment = host(new VideoShortListFragment_1225());
        // The channel request must be sent before the pager gets an adapter.
        request("directionListUser");
        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // The type 6 channel gets no title, so only the recommended and ranking titles remain, in
        // answer order.
        assertEquals("推荐|排行榜|", texts(fragment.getView().findViewById(R.id.ll_title)));

        assertEquals("1", request("getPushVideoList").params.get("vtype"));
        // rv_list is looked up inside the pager, so this is the list on the current, recommended
        // page.
        RecyclerView list = pager.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        Intent next = started(list);
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("pid", 0));
        // The first item's play_url is passed on under lay_url.
        assertEquals("https://vod.example/31.mp4", next.getStringExtra("lay_url"));
        assertEquals("反应釜", next.getStringExtra("title"));
    }

    @Test
    public void aCodeLoginAnsweredAfterLeavingKeepsTheAppUp() {
        server.put("app.chemforum.example/index.php/Company/Qrlogin/login", "{\"code\":200,\"msg\":\"已登录\"}");
        VideoShortListFragment_1225 fragment = host(new VideoShortListFragment_1225());
        EventBus.getDefault().post(new FirstEvent("codeConsulting", "c1"));
        answerPending("Qrlogin/login");
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }
}
