/*
 * A selectable person entry: id, name and header url plus an isChecked flag, usable both as a
 * Parcelable and through Java Serializable.
 */
package com.sysatix.golfsales.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NoticeBean implements Parcelable ,Serializable {

    /**
     * id
     */
    public int id;

    /**
     * name
     */
    public String name;

    /**
     * header pic
     */
    public String header_url;

    /**
     * check
     */
    public boolean isChecked;

    /**
     * Sets only id and name; header_url stays null and isChecked false.
     */
    public NoticeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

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
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.header_url);
    }

    /**
     * Reads the three fields in the order writeToParcel wrote them.
     */
    protected NoticeBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.header_url = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild entries and arrays from a Parcel.
     */
    public static final Creator<NoticeBean> CREATOR = new Creator<NoticeBean>() {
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
