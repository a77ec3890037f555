/*
 * Hosts the community fragment and checks that it asks for the first page of questions and lists
 * the two served items. Tapping a question opens its detail with that question's id, and the ask
 * button opens the quiz screen.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.CommunityDetailActivity;
import com.example.oceanpowerchemical.activity.QuizActivity;

import org.junit.Test;

public class CommunityFragmentTest extends ScreenTest {

    public static final String QUESTIONS = "{\"code\":200,\"data\":[{\"id\":91,\"title\":\"催化剂失活怎么办\",\"pcounts\":\"3\","
            + "\"readcount\":\"9\",\"pics\":[]},{\"id\":92,\"title\":\"泵汽蚀\",\"pcounts\":\"0\",\"readcount\":\"1\",\"pics\":[]}]}";

    @Test
    public void listsQuestionsAndOpensOneOrAsks() {
        server.put("app.chemforum.example/index.php/api/question/getPostList", QUESTIONS);
        CommunityFragment fragment = host(new CommunityFragment());
        // The first load asks for page "1".
        assertEquals("1", request("question/getPostList").params.get("page"));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 1)).contains("泵汽蚀"));
        // Index 1 is the second served question, so the started detail intent must carry its id,
        // 92.
        tap(list, 1);
        Intent next = started(list);
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(92, next.getIntExtra("id", 0));

        // The ask button starts QuizActivity, read from the same list's started intents.
        fragment.getView().findViewById(R.id.tv_quiz).performClick();
        assertEquals(QuizActivity.class.getName(), started(list).getComponent().getClassName());
    }
}
