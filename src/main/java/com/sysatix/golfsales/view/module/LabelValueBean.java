/*
 * A label with an int value, used as a filter or option entry. It is Parcelable for passing
 * between components, and toString shows only its label.
 */
package com.sysatix.golfsales.view.module;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelValueBean extends FilterBean implements Parcelable {
    public String label;
    public int value;

    public LabelValueBean() {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LabelValueBean)) return false;
        LabelValueBean other = (LabelValueBean) obj;

        // Two beans are equal when the values match and the labels match ignoring case, so (Level
        // A, 1) equals (level a, 1). A null label on the other bean throws NullPointerException,
        // while a null label on this bean only yields false.
        return other.value == this.value && other.label.equalsIgnoreCase(this.label);
    }

    public LabelValueBean(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getFilterName() {
        return label;
    }

    /**
     * Anything that renders the object through toString shows just the label.
     */
    @Override
    public String toString() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written label then int value, and the Parcel constructor must read them back
        // in this order.
        dest.writeString(this.label);
        dest.writeInt(this.value);
    }

    protected LabelValueBean(Parcel in) {
        this.label = in.readString();
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<LabelValueBean> CREATOR = new Parcelable.Creator<LabelValueBean>() {
        @Override
        public LabelValueBean createFromParcel(Parcel source) {
            return new LabelValueBean(source);
        }

        @Override
        public LabelValueBean[] newArray(int size) {
            return new LabelValueBean[size];
        }
    };
}
