/*
 * A label paired with an int value, used as a filter option and passed between Android components
 * as a Parcelable; CreateClientOption holds lists of these.
 */
package com.sysatix.golfsales.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelValueBean extends FilterBean implements Parcelable {
    public String label;
    public int value;

    public LabelValueBean(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LabelValueBean)) {
            return false;
        }
        LabelValueBean labelValueBean = (LabelValueBean) obj;
        return labelValueBean.value == this.value && labelValueBean.label.equalsIgnoreCase(this.label);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.value);
    }

    /**
     * Leaves label null and value 0 until they are assigned.
     */
    public LabelValueBean() {
    }

    /**
     * Reads label then value, in the order writeToParcel wrote them; CREATOR calls this.
     */
    protected LabelValueBean(Parcel in) {
        this.label = in.readString();
        this.value = in.readInt();
    }

    public static final Creator<LabelValueBean> CREATOR = new Creator<LabelValueBean>() {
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
