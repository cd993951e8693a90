/*
 * A label/value string pair usable as a filter option whose filter name is its label, and passable
 * between Android components as a Parcelable.
 */
package com.sysatix.golfsales.view.module;

import android.os.Parcel;
import android.os.Parcelable;

public class CashbackSetBean extends FilterBean implements Parcelable {
    public String label;
    public String value;

    public CashbackSetBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getFilterName() {
        return label;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written label then value. The Parcel constructor below must read them in this
        // same order, or the two strings come back swapped.
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    protected CashbackSetBean(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel, so it must
     * stay public, static and final.
     */
    public static final Parcelable.Creator<CashbackSetBean> CREATOR = new Parcelable.Creator<CashbackSetBean>() {
        @Override
        public CashbackSetBean createFromParcel(Parcel source) {
            return new CashbackSetBean(source);
        }

        @Override
        public CashbackSetBean[] newArray(int size) {
            return new CashbackSetBean[size];
        }
    };
}
