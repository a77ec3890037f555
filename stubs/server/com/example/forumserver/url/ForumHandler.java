package com.example.forumserver.url;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Sends the app's http and https URLs to the forum server stand-in while it runs (system property
 * forum.server.port), as http://127.0.0.1:port/host/path?query; other URLs go to the JDK's handler.
 */
public class ForumHandler extends URLStreamHandler {
    private static URLStreamHandlerFactory jdk;

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        String port = System.getProperty("forum.server.port");
        String host = u.getHost();
        if (port == null || host.equals("localhost") || host.equals("127.0.0.1")) {
            return new URL(null, u.toString(), jdk(u.getProtocol())).openConnection();
        }
        URLConnection c = new URL("http", "127.0.0.1", Integer.parseInt(port), "/" + host + u.getFile(), jdk("http")).openConnection();
        c.setRequestProperty("X-Forwarded-Proto", u.getProtocol());
        return c;
    }

    // java.base exports not the JDK's own handlers; its default factory is read through sun.misc.Unsafe.
    private static synchronized URLStreamHandler jdk(String protocol) throws IOException {
        if (jdk == null) {
            try {
                Class<?> c = Class.forName("sun.misc.Unsafe");
                Field f = c.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Object unsafe = f.get(null);
                Field d = URL.class.getDeclaredField("defaultFactory");
                Object base = c.getMethod("staticFieldBase", Field.class).invoke(unsafe, d);
                Object offset = c.getMethod("staticFieldOffset", Field.class).invoke(unsafe, d);
                jdk = (URLStreamHandlerFactory) c.getMethod("getObject", Object.class, long.class).invoke(unsafe, base, offset);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        return jdk.createURLStreamHandler(protocol);
    }
}
