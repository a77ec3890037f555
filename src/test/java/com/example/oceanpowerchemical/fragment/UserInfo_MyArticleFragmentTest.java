package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;

import org.junit.Test;

public class UserInfo_MyArticleFragmentTest extends ScreenTest {

    static final String LIST = "appapi.example/index.php/api/topic_post/getPostListPreloading";

    @Test
    public void theFirstPageIsListedOnce() {
        server.put(LIST, "{\"code\":200,\"data\":[{\"tid\":41,\"title\":\"我的帖\",\"pic\":[]}]}");
        UserInfo_MyArticleFragment posts = host(UserInfo_MyArticleFragment.newInstance(8));
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("getPostListPreloading")).count() == 2);
        settle();
        RecyclerView list = posts.getView().findViewById(R.id.rv_list);
        assertEquals(1, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }
}
