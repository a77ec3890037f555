/*
 * Builds a Volley POST whose body is encoded as multipart/form-data. getBody writes one text part
 * per entry in the params map, then the file part, then the closing boundary. The same boundary
 * string appears both in those parts and in the header from getBodyContentType. The answer bytes
 * are decoded to text in parseNetworkResponse and handed to the listener in deliverResponse.
 */
package com.example.oceanpowerchemical.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A POST of the form fields and one file as multipart/form-data; the answer's text goes to the
 * listener.
 */
public class MultipartRequest extends Request<String> {

    private static final String LINE_END = "\r\n";
    /**
     * Fixed for each request object. The same value goes into the Content-Type header and into
     * every part of the body.
     */
    private final String boundary = "----FormBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final File mFile;
    /**
     * May be null, and then only the file part is sent.
     */
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String filePartName, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFile = file;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Charset utf8 = Charset.forName("UTF-8");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // For a params map of {a=1}, this writes "--" plus the boundary, a CRLF, then
            // Content-Disposition: form-data; name="a", the text/plain header, an empty line, 1
            // and a CRLF.
            if (mParams != null) {
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    bos.write(("--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                            + e.getValue() + LINE_END).getBytes(utf8));
                }
            }
            // The type is guessed from the file name's extension. For example "x.png" gives
            // image/png, and a name the JDK does not recognise falls back to
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(mFile.getName());
            bos.write(("--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + mFile.getName() + "\"" + LINE_END
                    + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END).getBytes(utf8));
            // The raw file bytes follow the part headers directly. The whole body is held in
            // memory.
            try (InputStream in = new FileInputStream(mFile)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
            }
            // The CRLF ends the file's bytes. The boundary followed by "--" marks the end of the
            // body.
            bos.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(utf8));
        } catch (IOException e) {
            // A file that cannot be read turns into an AuthFailureError, so the request fails
            // through Volley's error path and not with an IOException.
            throw new AuthFailureError("cannot read " + mFile, e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header, with UTF-8 when none is
            // given. A charset name that cannot be used falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (Exception e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
