/*
 * A store designer, parsed from the server answer and passed in intents as a Parcelable. The
 * Parcel constructor reads the six strings in exactly the order writeToParcel writes them: key,
 * name, description, link, icon, cover. A new field must go at the same place in both, or every
 * later field shifts.
 */
package com.bralerix.plugin.kika.model.app;

import android.os.Parcel;
import android.os.Parcelable;

public class Designer implements Parcelable {
    public String key;
    public String name;
    public String description;
    public String link;
    public String icon;
    public String cover;

    public Designer() {
    }

    protected Designer(Parcel in) {
        key = in.readString();
        name = in.readString();
        description = in.readString();
        link = in.readString();
        icon = in.readString();
        cover = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(icon);
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Designer> CREATOR = new Creator<Designer>() {
        @Override
        public Designer createFromParcel(Parcel in) {
            return new Designer(in);
        }

        @Override
        public Designer[] newArray(int size) {
            return new Designer[size];
        }
    };
}
