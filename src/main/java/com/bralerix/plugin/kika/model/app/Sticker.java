package com.bralerix.plugin.kika.model.app;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralerix.plugin.kika.download.Downloader;

import java.io.File;

/**
 * A sticker pack of the store. Channel 1 packs are zips known by zipPackage, channel 5 packs are
 * apps on the Play Store (jumpTarget is their package); hasDownload and localPath are set on the
 * phone once the file is downloaded.
 */
public class Sticker implements Parcelable {
    public String stickerKey;
    public String name;
    public String description;
    public String icon;
    public String hdImage;
    public int channelType;
    public String zipPackage;
    public String jumpTarget;
    public String downloadUrl;
    public boolean hasDownload;
    public String localPath;

    public Sticker() {
    }

    protected Sticker(Parcel in) {
        stickerKey = in.readString();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        hdImage = in.readString();
        channelType = in.readInt();
        zipPackage = in.readString();
        jumpTarget = in.readString();
        downloadUrl = in.readString();
        hasDownload = in.readByte() != 0;
        localPath = in.readString();
    }

    /**
     * A downloader of the sticker's file into the app's storage, keyed as the callers look it up:
     * by zip package for channel 1 and by sticker key otherwise.
     */
    public static Downloader newDownloader(Context context, Sticker sticker) {
        String key = sticker.channelType == 1 ? sticker.zipPackage : sticker.stickerKey;
        File file = new File(new File(context.getFilesDir(), "stickers"), key + ".zip");
        return new Downloader(key, sticker.downloadUrl, file);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stickerKey);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(hdImage);
        dest.writeInt(channelType);
        dest.writeString(zipPackage);
        dest.writeString(jumpTarget);
        dest.writeString(downloadUrl);
        dest.writeByte((byte) (hasDownload ? 1 : 0));
        dest.writeString(localPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
