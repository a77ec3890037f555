/*
 * Checks the application object's persisted session and cache, the common fields it adds to
 * requests, and the JSON helper. Values set on the running instance must be read back by a second
 * instance built on the same base context. The request helpers must keep the caller's own fields
 * and add access_token, timestamp, identification and a sign.
 */
package com.example.oceanpowerchemical.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.utils.MyTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CINAPPTest {

    /** A second CINAPP on the same storage, as after the app restarts. */
    private static CINAPP restart() throws Exception {
        // attachBaseContext is protected on ContextWrapper, so it is reached by reflection. It has
        // to run before onCreate so that the new instance reads the same storage as the first.
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        CINAPP fresh = new CINAPP();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(fresh, base);
        fresh.onCreate();
        return fresh;
    }

    @Test
    public void sessionAndCacheSurviveARestart() throws Exception {
        CINAPP app = CINAPP.getInstance();
        // Before anything is stored, the user id reads as -1 and the userData cache is empty.
        assertEquals(-1, app.getUId());
        assertNull(app.getCatch("userData"));
        app.setUId(42);
        app.setAccessToken("tok");
        app.setMobile("13800000000");
        Login.DataBean user = new Login.DataBean();
        user.setId(42);
        List<Login.DataBean> users = new ArrayList<>();
        users.add(user);
        // saveCatch takes a Serializable, so the ArrayList is cast to one. A list is stored so the
        // restart check can read the first element's id.
        app.saveCatch("userData", (java.io.Serializable) users);

        CINAPP fresh = restart();
        assertEquals(42, fresh.getUId());
        assertEquals("tok", fresh.getAccessToken());
        assertEquals("13800000000", fresh.getMobile());
        assertEquals(42, ((List<Login.DataBean>) fresh.getCatch("userData")).get(0).getId());
    }

    @Test
    public void commonFieldsJoinTheCallersOwn() {
        CINAPP app = CINAPP.getInstance();
        app.setAccessToken("tok");
        Map<String, String> map = new HashMap<>();
        map.put("username", "alice");
        // The returned map holds the caller's username plus the common fields. sign is the MD5 of
        // the token, the timestamp and identification, concatenated in that order.
        map = app.getMethodPostMap(map);
        assertEquals("alice", map.get("username"));
        assertEquals("tok", map.get("access_token"));
        assertEquals(MyTool.md5("tok" + map.get("timestamp") + map.get("identification")), map.get("sign"));

        // The URL already has a query, so the common fields follow with "&": access_token first,
        // then timestamp.
        String url = app.getMethodGETUrl("https://api.forum.example/x?page=1");
        assertTrue(url, url.startsWith("https://api.forum.example/x?page=1&access_token=tok&timestamp="));
    }

    @Test
    public void gsonToBeanGivesNullOnBadJson() {
        // A non-JSON body such as an HTML error page gives null instead of throwing, while valid
        // JSON maps code 200 onto the bean.
        assertNull(MyTool.GsonToBean("<html>502</html>", Login.class));
        assertEquals(200, MyTool.GsonToBean("{\"code\":200,\"msg\":\"ok\"}", Login.class).getCode());
    }
}
