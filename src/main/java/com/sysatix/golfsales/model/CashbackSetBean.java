/*
 * A label/value string pair used as a filter option: label is what getFilterName and toString
 * return, and both fields round-trip through a Parcel.
 */
package com.sysatix.golfsales.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CashbackSetBean extends FilterBean implements Parcelable {

    public String label, value;

    public CashbackSetBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getFilterName() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes label then value; the Parcel constructor must read them in this same order, or the
     * two strings come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; CREATOR calls this when a Parcel is
     * turned back into an object.
     */
    protected CashbackSetBean(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single objects and arrays from a
     * Parcel.
     */
    public static final Creator<CashbackSetBean> CREATOR = new Creator<CashbackSetBean>() {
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
