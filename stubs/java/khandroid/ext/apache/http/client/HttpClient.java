// Stand-in for khandroid-httpclient's HttpClient: executes a request, answering the response.
package khandroid.ext.apache.http.client;

import khandroid.ext.apache.http.HttpResponse;

import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public interface HttpClient {
    HttpResponse execute(HttpUriRequest request) throws IOException;
}
