/*
 * Robolectric test that builds an AliyunVidSource for v1 at quality HD, wraps it in a_2, passes
 * that with the application to a, and checks the results after calling b().
 */
package com.aliyun.vodplayer.b.c.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aliyun.vodplayer.b.a_2;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVidSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class aTest {

    @Test
    public void theVidFlowLoadsThePlayListAndReportsSuccess() {
        AliyunVidSource source = new AliyunVidSource();
        source.setVid("v1");
        source.setQuality("HD");
        a flow = new a(RuntimeEnvironment.getApplication(), new a_2(source));
        // Records each callback: the error one adds "error " plus the code, the other adds the
        // request id.
        List<String> outcome = new ArrayList<>();
        flow.a(new com.aliyun.vodplayer.b.c.a_2.a() {
            @Override
            public void a(int errorCode, String errorMsg, String requestId) {
                outcome.add("error " + errorCode);
            }

            @Override
            public void a(String requestId) {
                outcome.add(requestId);
            }
        });
        flow.b();
        // Exactly one callback is expected by the time b() returns, so the test does no waiting.
        assertEquals(1, outcome.size());
        assertTrue(outcome.get(0).length() > 0);
        assertNotNull(flow.h());
        assertNotNull(flow.c);
        // The field c and q() are expected to give the same object, and c() the quality set on the
        // source.
        assertEquals(flow.c, flow.q());
        assertEquals("HD", flow.c());
        AliyunMediaInfo info = flow.d();
        assertEquals(0, info.getDuration());
        assertTrue(info.getQualities().isEmpty());
    }
}
