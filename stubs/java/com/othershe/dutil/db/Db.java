// Stand-in for the DUtil downloader's Db: the downloads started in this process, by URL.
package com.othershe.dutil.db;

import android.content.Context;

import com.othershe.dutil.data.DownloadData;

import java.util.HashMap;
import java.util.Map;

public class Db {
    private static Db instance;
    private final Map<String, DownloadData> datas = new HashMap<>();

    public static synchronized Db getInstance(Context context) {
        if (instance == null) {
            instance = new Db();
        }
        return instance;
    }

    public synchronized void saveData(DownloadData data) {
        datas.put(data.getUrl(), data);
    }

    public synchronized DownloadData getData(String url) {
        return datas.get(url);
    }
}
