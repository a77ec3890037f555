// Stand-in for the DUtil downloader's DownloadManger: fetches a registered URL on a background
// thread into its folder and file name, reporting to its callback on the main thread.
package com.othershe.dutil.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManger {
    private static DownloadManger instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadData> datas = new HashMap<>();
    private final Map<String, DownloadCallback> callbacks = new HashMap<>();

    private DownloadManger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManger getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManger(context);
        }
        return instance;
    }

    public synchronized void setOnDownloadCallback(DownloadData data, DownloadCallback callback) {
        datas.put(data.getUrl(), data);
        callbacks.put(data.getUrl(), callback);
    }

    public synchronized void start(String url) {
        final DownloadData data = datas.get(url);
        final DownloadCallback callback = callbacks.get(url);
        if (data == null) {
            return;
        }
        Db.getInstance(context).saveData(data);
        // Each start gets its own thread and fetches the whole file from byte zero, with no queue
        // and no resume. DUtil's manager makes tasks beyond its limit wait and resumes from saved
        // progress; this stub never calls onWait, onPause or onCancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(data, callback);
            }
        }).start();
    }

    private void download(DownloadData data, final DownloadCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                post(callback, 4, 0, 0, null, "HTTP " + code);
                return;
            }
            long total = conn.getContentLengthLong();
            File dir = new File(data.getPath());
            dir.mkdirs();
            File file = new File(dir, data.getName());
            post(callback, 0, 0, total, null, null);
            long current = 0;
            long last = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= 100) {
                        last = now;
                        post(callback, 1, current, total, null, null);
                    }
                }
            }
            post(callback, 1, current, total > 0 ? total : current, null, null);
            post(callback, 2, current, total, file, null);
        } catch (Exception e) {
            post(callback, 4, 0, 0, null, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(final DownloadCallback callback, final int event, final long current, final long total,
                      final File file, final String error) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                float progress = total > 0 ? current * 100f / total : 0;
                switch (event) {
                    case 0:
                        callback.onStart(current, total, progress);
                        break;
                    case 1:
                        callback.onProgress(current, total, progress);
                        break;
                    case 2:
                        callback.onFinish(file);
                        break;
                    default:
                        callback.onError(error);
                        break;
                }
            }
        });
    }
}
