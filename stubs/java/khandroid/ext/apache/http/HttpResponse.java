// Stand-in for khandroid-httpclient's HttpResponse: hands on to Apache HttpClient's response.
package khandroid.ext.apache.http;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

public class HttpResponse {
    private final org.apache.http.HttpResponse response;

    public HttpResponse(org.apache.http.HttpResponse response) {
        this.response = response;
    }

    public HttpEntity getEntity() {
        return response.getEntity();
    }

    public StatusLine getStatusLine() {
        return response.getStatusLine();
    }
}
