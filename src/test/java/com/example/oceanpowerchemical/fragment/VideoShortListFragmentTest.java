/*
 * Tests VideoShortListFragment. Its channel strip is built from directionListUser in answer order,
 * the recommended list is requested at once with vtype 1, and tapping the ranking channel asks for
 * the total ranking. A codeConsulting FirstEvent posted on the default EventBus starts a scan
 * login; with no answer registered for Qrlogin/login, its dialog must close and the failure toast
 * must show.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoShortListFragmentTest extends ScreenTest {

    @Test
    public void showsTheChannelsAndTheRecommendedVideos() {
        server.put("appapi.chemforum.example/index.php/api/Video/directionListUser", "{\"code\":200,\"data\":["
                + "{\"type\":4,\"name\":\"排行榜\"},{\"type\":2,\"name\":\"推荐\"}]}");
        server.put(VideoShortListFragment_1225Test.API + "getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        server.put(VideoPaihangbangFragmentTest.RANKING, "{\"code\":200,\"data\":[{\"username\":\"dan\"}]}");
        VideoShortListFragment fragment = host(new VideoShortListFragment());
        ViewGroup channels = fragment.getView().findViewById(R.id.tab_more);
        // The ranking channel comes first in this answer, yet the recommended list is the one
        // requested on start.
        waitFor(() -> channels.getChildCount() == 2);
        assertEquals("排行榜|推荐|", texts(channels));
        assertEquals("1", request("getPushVideoList").params.get("vtype"));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Child 0 is the ranking channel because the answer lists it first.
        channels.getChildAt(0).performClick();
        assertEquals("0", request("getRankingList").params.get("cycle"));
    }

    @Test
    public void aFailedScanLoginClosesItsDialog() {
        host(new VideoShortListFragment());
        EventBus.getDefault().post(new FirstEvent("codeConsulting", "c1"));
        request("Qrlogin/login");
        // The dialog closes only after the failed request returns, hence the wait before the
        // assertions.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
