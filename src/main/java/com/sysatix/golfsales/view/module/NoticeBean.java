/*
 * A notice recipient with id, name, avatar URL and a UI checked flag. It can cross components both
 * as a Parcelable and as a Serializable.
 */
package com.sysatix.golfsales.view.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NoticeBean implements Parcelable, Serializable {
    public int id;
    public String name;
    public String header_url;
    /**
     * isChecked is not written to the Parcel, so a parcelled copy always comes back unchecked.
     * Java serialization, by contrast, keeps the flag.
     */
    public boolean isChecked;

    public NoticeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Lists id, name and header_url, but not isChecked.
     */
    @Override
    public String toString() {
        return "NoticeBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", header_url='" + header_url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, header_url must match the reads in the Parcel constructor, or
        // the fields are misread.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.header_url);
    }

    protected NoticeBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.header_url = in.readString();
    }

    public static final Parcelable.Creator<NoticeBean> CREATOR = new Parcelable.Creator<NoticeBean>() {
        @Override
        public NoticeBean createFromParcel(Parcel source) {
            return new NoticeBean(source);
        }

        @Override
        public NoticeBean[] newArray(int size) {
            return new NoticeBean[size];
        }
    };
}
