package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;

import org.junit.Test;

public class Video_SmallVideosFragmentTest extends ScreenTest {

    @Test
    public void showsTheGridAndOpensAVideo() {
        server.put("api.chemforum.example/index.php/api/video/getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        Video_SmallVideosFragment fragment = host(Video_SmallVideosFragment.newInstance());
        assertEquals("0", request("getPushVideoList").params.get("vtype"));
        RecyclerView grid = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(grid, 1)).contains("精馏塔"));
        row(grid, 0).performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("pid", 0));
        assertEquals("bob", next.getStringExtra("username"));
    }
}
