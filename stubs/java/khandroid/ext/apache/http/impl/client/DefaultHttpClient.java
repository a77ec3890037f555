// Stand-in for khandroid-httpclient's DefaultHttpClient: hands requests on to Apache HttpClient
// (set up from the JVM's system properties, proxy included).
package khandroid.ext.apache.http.impl.client;

import khandroid.ext.apache.http.HttpResponse;
import khandroid.ext.apache.http.client.HttpClient;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

public class DefaultHttpClient implements HttpClient {
    private final CloseableHttpClient client = HttpClients.createSystem();

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return new HttpResponse(client.execute(request));
    }
}
