/*
 * Exercises the cloud-disk home screen: a slide banner shown or hidden by the getslide reply, and
 * the "my data" entry that asks getdisk to make the user's disk. That reply is stored as the disk
 * state in the CINAPP singleton and opens MyDiskActivity. The first test shows that once the
 * stored value is 1, a later tap opens the screen with no further getdisk call. The last test
 * shows that a refused reply stores -1 and opens nothing.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DiskActivityTest extends UserPagesTest {

    static final String API = "app.board.example/index.php/yunpan/";

    @Test
    public void opensMyDiskOnceTheServerHasMadeIt() {
        login();
        server.put(API + "User_attach/getslide", "{\"code\":200,\"data\":[{\"image\":[\"https://images.board.example/1.png\"]}]}");
        // A bare code 200 with no data is enough for the disk to count as made; getDisk() later
        // becomes 1.
        server.put(API + "disk/getdisk", "{\"code\":200}");
        DiskActivity activity = open(DiskActivity.class, new Intent());
        request("User_attach/getslide");
        waitFor(() -> activity.findViewById(R.id.ll_slide).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ll_my_data).performClick();
        // The uid parameter must carry the signed-in user's id, "7" here.
        assertEquals("7", request("disk/getdisk").params.get("uid"));
        waitFor(() -> CINAPP.getInstance().getDisk() == 1);
        Intent disk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyDiskActivity.class.getName(), disk.getComponent().getClassName());

        // After server.clear(), a null server.last("disk/getdisk") after settle() shows that the
        // second tap sent no request. The stored disk value alone opens MyDiskActivity.
        server.clear();
        activity.findViewById(R.id.ll_my_data).performClick();
        assertEquals(MyDiskActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertNull(server.last("disk/getdisk"));
    }

    @Test
    public void aSlideWithoutImagesHidesTheBar() {
        // An empty image array makes the banner GONE; this case needs no login.
        server.put(API + "User_attach/getslide", "{\"code\":200,\"data\":[{\"image\":[]}]}");
        DiskActivity activity = open(DiskActivity.class, new Intent());
        request("User_attach/getslide");
        waitFor(() -> activity.findViewById(R.id.ll_slide).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_slide).getVisibility());
    }

    @Test
    public void aRefusedDiskOpensNothing() {
        login();
        server.put(API + "disk/getdisk", "{\"code\":-1}");
        DiskActivity activity = open(DiskActivity.class, new Intent());
        activity.findViewById(R.id.ll_my_data).performClick();
        request("disk/getdisk");
        settle();
        // The -1 code from the reply becomes the stored disk state, and no activity is started.
        assertEquals(-1, CINAPP.getInstance().getDisk());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
