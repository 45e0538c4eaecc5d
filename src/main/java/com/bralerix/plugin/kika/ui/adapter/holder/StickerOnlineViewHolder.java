/*
 * Binds one online sticker row and keeps its action button and progress text in step with a
 * download. bindNormalView first detaches this holder from any Downloader it listened to before.
 * It then asks DownloadManager for a downloader keyed by the sticker's zipPackage or stickerKey,
 * and either subscribes to it or shows a fixed finished or store icon. The DownloadListener
 * callbacks switch between progress text and button: prepared hides the button, processing writes
 * the percentage, and success or failed bring the button back with an icon that matches the
 * outcome.
 */
package com.bralerix.plugin.kika.ui.adapter.holder;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kika.batterymodule.R;
import com.bralerix.plugin.kika.download.DownloadInfo;
import com.bralerix.plugin.kika.download.DownloadListener;
import com.bralerix.plugin.kika.download.DownloadManager;
import com.bralerix.plugin.kika.download.Downloader;
import com.bralerix.plugin.kika.model.app.Sticker;

public class StickerOnlineViewHolder extends RecyclerView.ViewHolder implements DownloadListener {
    public AppCompatImageView imageIcon;
    public AppCompatImageButton buttonAction;
    public AppCompatTextView textTitle;
    public AppCompatTextView downloadProgress;
    public AppCompatImageView imageGooglePlay;
    public CardView cardView;
    /**
     * The Downloader this holder last subscribed to, kept so that the next bind can unregister
     * from it before the holder shows another sticker.
     */
    public Downloader downloader;

    public StickerOnlineViewHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.card_view);
        imageIcon = (AppCompatImageView) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.image_icon);
        buttonAction = (AppCompatImageButton) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.item_action);
        textTitle = (AppCompatTextView) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.text_title);
        downloadProgress = (AppCompatTextView) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.text_progress);
        imageGooglePlay = (AppCompatImageView) itemView.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.image_gp);
        buttonAction.setVisibility(View.VISIBLE);
    }


    public void bindNormalView(Sticker entry, int pos) {
        // A recycled holder may still be subscribed to the previous sticker's download, so the
        // listener is removed first to stop those callbacks from overwriting this row.
        if (downloader != null) {
            downloader.removeListener(this);
        }
        textTitle.setText(entry.name);
        Glide.with(imageIcon.getContext())
                .load(entry.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageIcon);
        if (entry.channelType == 5) {
            imageGooglePlay.setVisibility(View.VISIBLE);
        } else {
            imageGooglePlay.setVisibility(View.GONE);
        }
        Downloader d;
        // The lookup key depends on channelType: 1 uses zipPackage and any other value uses
        // stickerKey.
        if (entry.channelType == 1) {
            d = DownloadManager.getInstance().getDownloader(entry.zipPackage);
        } else {
            d = DownloadManager.getInstance().getDownloader(entry.stickerKey);
        }
        // When DownloadManager holds a downloader for this key, the row shows progress text
        // instead of the button and subscribes for updates.
        if (d != null) {
            buttonAction.setVisibility(View.INVISIBLE);
            downloadProgress.setVisibility(View.VISIBLE);
            d.putListener(this);
            downloader = d;
        } else {
            // Without a downloader the icon depends only on hasDownload: the finished icon if it
            // is set, the store icon otherwise.
            if (entry.hasDownload) {
                buttonAction.setImageResource(com.ikeyboard.theme.DoctorStrange1.R.drawable.sticker_downloadfinish);
            } else {
                buttonAction.setImageResource(com.ikeyboard.theme.DoctorStrange1.R.drawable.ic_generic_store);
            }
            buttonAction.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void waited(DownloadInfo downloadInfo) {

    }

    @Override
    public void prepared(DownloadInfo downloadInfo) {
        if (buttonAction != null && downloadProgress != null) {
            buttonAction.setVisibility(View.INVISIBLE);
            downloadProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void processing(DownloadInfo downloadInfo) {
        if (downloadProgress != null) {
            // The percentage gets a percent sign appended, so for example 42 becomes "42%".
            downloadProgress.setText(downloadInfo.getPercent() + "%");
        }
    }

    @Override
    public void success(Downloader downloader, DownloadInfo downloadInfo) {
        if (buttonAction != null && downloadProgress != null) {
            // The outcome is read from the Sticker carried in downloadInfo, not from the bound
            // entry. Only a non-null sticker with hasDownload set gets the finished icon; any
            // other result brings back the store icon.
            Sticker s = (Sticker) downloadInfo.getDownloadObj();
            if (s != null && s.hasDownload) {
                buttonAction.setVisibility(View.VISIBLE);
                buttonAction.setImageResource(com.ikeyboard.theme.DoctorStrange1.R.drawable.sticker_downloadfinish);
                downloadProgress.setVisibility(View.GONE);
            } else {
                buttonAction.setImageResource(com.ikeyboard.theme.DoctorStrange1.R.drawable.ic_generic_store);
                buttonAction.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void failed(Downloader downloader, DownloadInfo downloadInfo, int reason) {
        // A failure always brings back the store icon and hides the progress text, which is the
        // same end state as a success whose sticker is not marked downloaded.
        if (buttonAction != null && downloadProgress != null) {
            buttonAction.setImageResource(com.ikeyboard.theme.DoctorStrange1.R.drawable.ic_generic_store);
            buttonAction.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void paused(Downloader downloader, DownloadInfo downloadInfo) {

    }

    @Override
    public void canceled(Downloader downloader, DownloadInfo downloadInfo) {

    }
}
