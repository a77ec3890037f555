// Stand-in for the DUtil downloader's DownloadData: a download's URL, folder and file name.
package com.othershe.dutil.data;

public class DownloadData {
    private String url;
    private String path;
    private String name;

    public DownloadData(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
