/*
 * Tests the sticker detail screen's download button and the download machinery behind it, all
 * against the local store server. open loads a pack by key, waits for its name to show, then taps
 * download. Further tests check the progress and finished states, a failed download, a Play Store
 * hand-off, and a download held open on a socket that never answers. That last test checks
 * listener order and removal, lookup by zip package, the grid cell's progress state, and cleanup
 * after the failure.
 */
package com.bralerix.plugin.kika;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralerix.plugin.kika.download.DownloadInfo;
import com.bralerix.plugin.kika.download.DownloadManager;
import com.bralerix.plugin.kika.download.Downloader;
import com.bralerix.plugin.kika.model.app.Sticker;
import com.bralerix.plugin.kika.sticker.StickerDownloadListener;
import com.bralerix.plugin.kika.ui.StickerOnlineDetailActivity;
import com.bralerix.plugin.kika.ui.adapter.holder.StickerOnlineViewHolder;
import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StickerDownloadTest extends StoreTestCase {

    /**
     * Waiting for the name proves the fetched pack has been bound, so the download tap acts on
     * loaded data.
     */
    private StickerOnlineDetailActivity open(final String key, final String name) throws Exception {
        final StickerOnlineDetailActivity activity = launch(StickerOnlineDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerOnlineDetailActivity.class).putExtra("key_item", key));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.sticker_name)).getText().toString().equals(name);
            }
        });
        activity.findViewById(R.id.btn_download).performClick();
        return activity;
    }

    /**
     * Wraps a visibility check as a condition for waitFor.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    @Test
    public void downloadShowsPercentThenDownloadedWithTheFileOnDisk() throws Exception {
        // The pack is expected to download fully: the downloaded button appears, the percent reads
        // 100%, and the file lands at files/stickers/<key>.zip.
        StickerOnlineDetailActivity activity = open("cats", "Cat Moods");
        assertEquals("Twelve cats, twelve moods.", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_download).getVisibility());
        waitFor(visible(activity.findViewById(R.id.btn_downloaded)));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.text_download_percent)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_download).getVisibility());
        assertTrue(new File(activity.getFilesDir(), "stickers/cats.zip").length() > 0);
    }

    @Test
    public void missingFileBringsTheDownloadButtonBack() throws Exception {
        // For this pack the download fails, so the download button returns, both progress and done
        // views hide, and no partial file is left.
        StickerOnlineDetailActivity activity = open("lost", "Lost Pack");
        waitFor(visible(activity.findViewById(R.id.btn_download)));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_download).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_downloaded).getVisibility());
        assertFalse(new File(activity.getFilesDir(), "stickers/lost.zip").exists());
    }

    @Test
    public void playStoreStickerOpensItsStorePage() {
        Sticker sticker = new Sticker();
        sticker.name = "Play Pack";
        // Channel 5 with a package name as jump target: the tap opens that package's Play Store
        // page instead of downloading.
        sticker.channelType = 5;
        sticker.jumpTarget = "com.example.sticker.playpack";
        installViewer("com.android.vending");
        StickerOnlineDetailActivity activity = launch(StickerOnlineDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerOnlineDetailActivity.class).putExtra("sticker_data", sticker));
        activity.findViewById(R.id.btn_download).performClick();
        Intent intent = nextActivity(activity);
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sticker.playpack", intent.getDataString());
    }

    /**
     * A channel 1 download runs under its zip package; its cell shows progress; its listeners are
     * told in the order added, and not once taken off.
     */
    @Test
    public void runningDownloadIsFoundByItsKeyAndTellsItsListeners() throws Exception {
        // Port 0 picks a free port. The socket accepts one connection and never writes, so the
        // download stays running until the test closes it.
        final ServerSocket stalled = new ServerSocket(0);
        final List<Socket> accepted = new CopyOnWriteArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The accepted socket is kept for the test to close. If the server socket
                    // closes before a connection arrives, accept throws and the thread ends
                    // quietly.
                    accepted.add(stalled.accept());
                } catch (Exception ignored) {
                }
            }
        }).start();
        Sticker sticker = new Sticker();
        sticker.stickerKey = "runes";
        sticker.channelType = 1;
        sticker.zipPackage = "com.example.sticker.runes";
        sticker.downloadUrl = "http://localhost:" + stalled.getLocalPort() + "/runes.zip";
        // Three listeners are added and the middle one removed before start, to check both removal
        // and order.
        Downloader downloader = Sticker.newDownloader(RuntimeEnvironment.getApplication(), sticker);
        final List<String> told = new ArrayList<>();
        Recorder first = new Recorder("first", told);
        Recorder removed = new Recorder("removed", told);
        downloader.putListener(first);
        downloader.putListener(removed);
        downloader.putListener(new Recorder("last", told));
        downloader.removeListener(removed);
        DownloadManager.getInstance().start(downloader);
        // The manager indexes the running download by zip package, not by sticker key.
        assertSame(downloader, DownloadManager.getInstance().getDownloader("com.example.sticker.runes"));
        assertNull(DownloadManager.getInstance().getDownloader("runes"));

        // Wrapping the application context in the app theme lets theme attributes in the cell
        // layout resolve outside any activity.
        StickerOnlineViewHolder cell = new StickerOnlineViewHolder(LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.item_sticker_online, null));
        // Binding while the download runs is expected to show progress and hide the action button;
        // INVISIBLE keeps the button's space.
        cell.bindNormalView(sticker, 0);
        assertEquals(View.VISIBLE, cell.downloadProgress.getVisibility());
        assertEquals(View.INVISIBLE, cell.buttonAction.getVisibility());

        // Waiting for the connection ensures the download really started. Closing the socket then
        // makes it fail.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !accepted.isEmpty();
            }
        });
        accepted.get(0).close();
        stalled.close();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return told.size() == 2;
            }
        });
        // Only the listeners still attached are told, in the order added. After the failure the
        // manager drops the downloader and the sticker is not marked downloaded.
        assertEquals("[first failed, last failed]", told.toString());
        assertNull(DownloadManager.getInstance().getDownloader("com.example.sticker.runes"));
        assertFalse(sticker.hasDownload);
    }

    /**
     * Records only failures, by name, into a list shared by all recorders, so one list holds their
     * order.
     */
    private static class Recorder extends StickerDownloadListener {
        private final String mName;
        private final List<String> mTold;

        Recorder(String name, List<String> told) {
            mName = name;
            mTold = told;
        }

        @Override
        public void failed(Downloader downloader, DownloadInfo info, int errorCode) {
            mTold.add(mName + " failed");
        }
    }
}
