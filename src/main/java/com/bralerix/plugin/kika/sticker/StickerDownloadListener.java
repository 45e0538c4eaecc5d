/*
 * Listens to a sticker Downloader. On success it marks the Sticker stored as the DownloadInfo's
 * download object as downloaded and records the final file path, not the .part one. The other
 * events are ignored.
 */
package com.bralerix.plugin.kika.sticker;

import com.bralerix.plugin.kika.download.DownloadInfo;
import com.bralerix.plugin.kika.download.DownloadListener;
import com.bralerix.plugin.kika.download.Downloader;
import com.bralerix.plugin.kika.model.app.Sticker;

/**
 * Marks the downloaded sticker as downloaded, with the path of its file.
 */
public class StickerDownloadListener implements DownloadListener {

    @Override
    public void success(Downloader downloader, DownloadInfo info) {
        // The download object must be a Sticker or null; anything else throws ClassCastException
        // here. This runs on the main thread, because Downloader posts its events there.
        Sticker sticker = (Sticker) info.getDownloadObj();
        if (sticker != null) {
            sticker.hasDownload = true;
            sticker.localPath = info.getPath();
        }
    }

    @Override
    public void waited(DownloadInfo info) {
    }

    @Override
    public void prepared(DownloadInfo info) {
    }

    @Override
    public void processing(DownloadInfo info) {
    }

    @Override
    public void failed(Downloader downloader, DownloadInfo info, int errorCode) {
    }

    @Override
    public void paused(Downloader downloader, DownloadInfo info) {
    }

    @Override
    public void canceled(Downloader downloader, DownloadInfo info) {
    }
}
