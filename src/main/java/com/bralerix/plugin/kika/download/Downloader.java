/*
 * Downloads one URL into a file on a pool thread and reports to its listeners on the main thread.
 * run writes to a sibling .part file and renames it over the target only once the stream has
 * ended. It then calls finish, which first unregisters from DownloadManager and then posts SUCCESS
 * or FAILED. The shared DownloadInfo carries the percent from the worker thread to listeners, and
 * the copy-on-write list lets listeners be added or removed while a post iterates it.
 */
package com.bralerix.plugin.kika.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches one file over HTTP. Its listeners, in the order added, are told on the main thread when
 * it is prepared, its percent as it goes, and its success or failure (with the HTTP code, or -1
 * when the connection failed).
 */
public class Downloader implements Runnable, Comparable<Downloader> {
    /**
     * Reported as the error code for any IOException. It is kept apart from HTTP status codes,
     * which are positive.
     */
    public static final int ERROR_NETWORK = -1;
    private static final int PREPARED = 0;
    private static final int PROCESSING = 1;
    private static final int SUCCESS = 2;
    private static final int FAILED = 3;

    private final String mKey;
    private final String mUrl;
    private final File mFile;
    private final DownloadInfo mInfo;
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mPriority;

    public Downloader(String key, String url, File file) {
        mKey = key;
        mUrl = url;
        mFile = file;
        mInfo = new DownloadInfo(file.getPath());
    }

    public String getKey() {
        return mKey;
    }

    public DownloadInfo getLoadInfo() {
        return mInfo;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void putListener(DownloadListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public int compareTo(Downloader other) {
        // Reversed so that the larger priority sorts first in the pool's queue: this at 5 against
        // other at 1 gives 1 - 5 = -4, which places this first.
        return other.mPriority - mPriority;
    }

    @Override
    public void run() {
        File part = new File(mFile.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            int code = connection.getResponseCode();
            // Any code but 200 fails with that code and posts no prepared event; for example, a
            // 404 reaches failed with 404.
            if (code != HttpURLConnection.HTTP_OK) {
                finish(false, code);
                return;
            }
            // This is -1 when the server sends no length; then no processing events are posted and
            // the percent jumps to 100 at the end.
            long length = connection.getContentLength();
            post(PREPARED);
            mFile.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        // Percent of bytes received, e.g. 4096 of 8192 gives 50; the long math
                        // keeps done * 100 from overflowing an int for large files.
                        mInfo.setPercent((int) (done * 100 / length));
                        post(PROCESSING);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The target path only receives the file after the whole stream has been written to
            // .part; a failed rename is handled like a network error.
            if (!part.renameTo(mFile)) {
                throw new IOException("cannot write " + mFile);
            }
            mInfo.setPercent(100);
            finish(true, 0);
        } catch (IOException e) {
            // Deletes the partial file, and listeners get ERROR_NETWORK.
            part.delete();
            finish(false, ERROR_NETWORK);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(boolean success, int errorCode) {
        // Because it unregisters before posting, getDownloader no longer returns this downloader
        // by the time listeners hear of the end.
        DownloadManager.getInstance().remove(this);
        post(success ? SUCCESS : FAILED, errorCode);
    }

    private void post(int event) {
        post(event, 0);
    }

    private void post(final int event, final int errorCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Events carry no percent of their own: listeners read mInfo when this runnable
                // runs, so a processing call may already see a later value.
                for (DownloadListener listener : mListeners) {
                    switch (event) {
                        case PREPARED:
                            listener.prepared(mInfo);
                            break;
                        case PROCESSING:
                            listener.processing(mInfo);
                            break;
                        case SUCCESS:
                            listener.success(Downloader.this, mInfo);
                            break;
                        default:
                            listener.failed(Downloader.this, mInfo, errorCode);
                    }
                }
            }
        });
    }
}
