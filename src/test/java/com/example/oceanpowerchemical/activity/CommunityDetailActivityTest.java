/*
 * Tests the question detail screen through ScreenTest helpers. The screen loads question 91 and
 * its answer list, with a header row above the two answers, and opens an answer's detail with the
 * question's title, count and tags. It also likes an answer, and sends the answer button to login
 * or to the add-answer screen depending on whether a user id is set.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.util.List;

import org.junit.Test;

public class CommunityDetailActivityTest extends ScreenTest {

    static final String API = "app.forum.example/index.php/api/";

    /**
     * Waits for 3 adapter items, one more than the two stubbed answers. The header is read below
     * as row -1.
     */
    private RecyclerView open() {
        server.put(API + "question/postInfo", "{\"code\":200,\"data\":{\"title\":\"催化剂失活怎么办\",\"content\":\"反应温度正常\","
                + "\"tags\":\"催化,反应\",\"pcounts\":\"2\",\"readcount\":\"9\",\"pics\":[]}}");
        server.put(API + "question_answer/getAnswerList", "{\"code\":200,\"data\":[{\"id\":301,\"username\":\"dan\","
                + "\"content\":\"再生\",\"pics\":[]},{\"id\":302,\"username\":\"erin\",\"content\":\"换新\",\"is_admire\":1,\"pics\":[]}]}");
        CommunityDetailActivity activity = open(CommunityDetailActivity.class, new Intent().putExtra("id", 91));
        assertEquals("91", request("question/postInfo").params.get("id"));
        RecyclerView answers = activity.findViewById(R.id.rv_list);
        waitFor(() -> answers.getAdapter().getItemCount() == 3);
        return answers;
    }

    @Test
    public void showsTheQuestionWithItsAnswersAndOpensOne() {
        RecyclerView answers = open();
        // The header texts are joined by bars: title, content, then the answer count 2 and the
        // read count 9 with their labels.
        assertEquals("催化剂失活怎么办|反应温度正常|2 回答|阅读数 9|", texts(row(answers, -1)));
        // Row 1 is the second answer, id 302, which is what answer_id carries.
        tap(answers, 1);
        Intent next = started(answers);
        assertEquals(AnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("answer_id", 0));
        assertEquals("催化剂失活怎么办", next.getStringExtra("titile"));
        // pcounts is passed reformatted, and the comma-separated tags string is passed as a list.
        assertEquals("2个回答>", next.getStringExtra("pcounts"));
        assertEquals(List.of("催化", "反应"), next.getSerializableExtra("tags"));
    }

    @Test
    public void likesAnAnswerAndAnswersForTheUserOnly() {
        server.put(API + "question_comment/addAdmire", "{\"code\":200,\"msg\":\"已赞\"}");
        RecyclerView answers = open();
        // The answer button is found on the list's parent view rather than in a row.
        View answer = (View) answers.getParent();
        // With no user id set, the button starts LoginActivity.
        answer.findViewById(R.id.tv_do).performClick();
        assertEquals(LoginActivity.class.getName(), started(answers).getComponent().getClassName());

        CINAPP.getInstance().setUId(7);
        row(answers, 1).findViewById(R.id.img_like).performClick();
        ForumServer.Request like = request("addAdmire");
        assertEquals("302", like.params.get("answer_id"));
        // The like is sent for answer 302 with is_admire 0.
        assertEquals("0", like.params.get("is_admire"));
        answer.findViewById(R.id.tv_do).performClick();
        Intent add = started(answers);
        assertEquals(AddAnswerActivity.class.getName(), add.getComponent().getClassName());
        // Once a user id is set, the same button opens AddAnswerActivity for post 91.
        assertEquals(91, add.getIntExtra("post_id", 0));
    }
}
