/*
 * Keeps one app-wide map of running downloads by key and runs them on two worker threads. While
 * both threads are busy, waiting Downloaders queue by their compareTo, so the higher priority
 * starts first. start registers and then submits; each Downloader calls remove when it finishes,
 * before its listeners hear of it.
 */
package com.bralerix.plugin.kika.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs downloads in the background, higher priority first, and keeps each findable by its key
 * until it ends.
 */
public class DownloadManager {
    private static final DownloadManager sInstance = new DownloadManager();

    private final Map<String, Downloader> mRunning = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public void start(Downloader downloader) {
        mRunning.put(downloader.getKey(), downloader);
        mExecutor.execute(downloader);
    }

    public Downloader getDownloader(String key) {
        return key == null ? null : mRunning.get(key);
    }

    void remove(Downloader downloader) {
        // Removes only while the key still maps to this very downloader, so an older run that ends
        // cannot drop a newer one started under the same key.
        mRunning.remove(downloader.getKey(), downloader);
    }
}
