// Stand-in for khandroid-httpclient's EntityUtils: reads an entity as text through Apache
// HttpClient's EntityUtils.
package khandroid.ext.apache.http.util;

import org.apache.http.HttpEntity;

import java.io.IOException;

public class EntityUtils {
    public static String toString(HttpEntity entity, String defaultCharset) throws IOException {
        return org.apache.http.util.EntityUtils.toString(entity, defaultCharset);
    }
}
