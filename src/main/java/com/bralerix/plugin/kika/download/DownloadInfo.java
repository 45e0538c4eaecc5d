package com.bralerix.plugin.kika.download;

/**
 * The state of one download: its percent, the object it downloads for, its type and the file it
 * writes.
 */
public class DownloadInfo {
    private volatile int mPercent;
    private Object mDownloadObj;
    private int mType;
    private final String mPath;

    DownloadInfo(String path) {
        mPath = path;
    }

    public int getPercent() {
        return mPercent;
    }

    void setPercent(int percent) {
        mPercent = percent;
    }

    public Object getDownloadObj() {
        return mDownloadObj;
    }

    public void setDownloadObj(Object downloadObj) {
        mDownloadObj = downloadObj;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getPath() {
        return mPath;
    }
}
