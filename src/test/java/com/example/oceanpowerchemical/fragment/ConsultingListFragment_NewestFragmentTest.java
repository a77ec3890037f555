package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.activity.PostInfoActivity;

import org.junit.Test;

public class ConsultingListFragment_NewestFragmentTest extends HomeTest {

    @Test
    public void theNewestTabListsThreadsAndARowOpensThePost() {
        server.put("appapi.forum.example/index.php/api/topic_post/getNewestThreadList",
                "{\"code\":200,\"data\":[" + post(41, "最新帖") + "]}");
        MainActivity activity = open();
        channel(activity, "最新");
        assertEquals("1", request("getNewestThreadList").params.get("page"));
        RecyclerView rv = list(child(activity, ConsultingListFragment_NewestFragment.class), R.id.rv_list);
        waitFor(() -> rv.getAdapter().getItemCount() >= 1);

        Ui.forgetStarted();
        Ui.tap(rv, 0);
        Intent post = Ui.started();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(41, post.getIntExtra("pid", -1));
        // this list counts replies and views under its own names
        assertEquals(5, post.getIntExtra("replies", -1));
        assertEquals(60, post.getIntExtra("views", -1));
    }
}
