// Stand-in for khandroid-httpclient's HttpGet: Apache HttpClient's GET request.
package khandroid.ext.apache.http.client.methods;

public class HttpGet extends org.apache.http.client.methods.HttpGet {
    public HttpGet(String uri) {
        super(uri);
    }
}
