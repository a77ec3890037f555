package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class MyZixunCollectionFragmentTest extends UserPagesTest {

    static final String API = "appapi.forum.example/index.php/api/Article/";

    @Test
    public void deletesTheTappedArticles() {
        login();
        server.put(API + "myCollect", "{\"code\":200,\"data\":[{\"tid\":1,\"articleid\":\"a5\",\"title\":\"甲\"},"
                + "{\"tid\":2,\"articleid\":\"a9\",\"title\":\"乙\"},{\"tid\":3,\"articleid\":\"a12\",\"title\":\"丙\"}]}");
        server.put(API + "doCollect", "{\"code\":201}");
        MyZixunCollectionFragment fragment = host(new MyZixunCollectionFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        EventBus.getDefault().post(new FirstEvent("SHOW_DEL", "3"));
        tap(list, 0);
        tap(list, 2);
        server.clear();
        EventBus.getDefault().post(new FirstEvent("DEL", "3"));
        assertEquals("1", sent("Article/doCollect", "articleid", "a5,a12").params.get("is_collect"));
        assertEquals("1", request("Article/myCollect").params.get("page"));
    }
}
