/*
 * Lists the current user's questions, sending the uid as user_id, and a tapped row opens
 * CommunityDetailActivity with that question's id.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.CommunityFragmentTest;

import org.junit.Test;

public class MyQuestionActivityTest extends ScreenTest {

    @Test
    public void listsMyQuestionsAndOpensOne() {
        CINAPP.getInstance().setUId(7);
        // Reuses the two-question body from CommunityFragmentTest; its first item has id 91.
        server.put("app.chemforum.example/index.php/api/question/getMyQuestion", CommunityFragmentTest.QUESTIONS);
        MyQuestionActivity activity = open(MyQuestionActivity.class, null);
        assertEquals("7", request("getMyQuestion").params.get("user_id"));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(list, 0);
        // Reads the intent started from the list's context.
        Intent next = started(list);
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(91, next.getIntExtra("id", 0));
    }
}
