/*
 * A store theme, which ThemeDetailActivity gets through an intent as a Parcelable. writeToParcel
 * and the Parcel constructor move the four strings in the same order: name, icon, author,
 * downloadUrl. The two must change together.
 */
package com.bralerix.plugin.kika.model.app;

import android.os.Parcel;
import android.os.Parcelable;

public class Theme implements Parcelable {
    public String name;
    public String icon;
    public String author;
    public String downloadUrl;

    public Theme() {
    }

    protected Theme(Parcel in) {
        name = in.readString();
        icon = in.readString();
        author = in.readString();
        downloadUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(author);
        dest.writeString(downloadUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
