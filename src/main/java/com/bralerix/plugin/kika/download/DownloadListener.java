/*
 * Callbacks a download sends to its listeners. Downloader posts prepared, processing, success and
 * failed through the main-thread handler, passing its shared DownloadInfo so listeners read the
 * current percent and path.
 */
package com.bralerix.plugin.kika.download;

/**
 * Told on the main thread how a download goes.
 */
public interface DownloadListener {
    void waited(DownloadInfo info);

    void prepared(DownloadInfo info);

    void processing(DownloadInfo info);

    void success(Downloader downloader, DownloadInfo info);

    void failed(Downloader downloader, DownloadInfo info, int errorCode);

    void paused(Downloader downloader, DownloadInfo info);

    void canceled(Downloader downloader, DownloadInfo info);
}
