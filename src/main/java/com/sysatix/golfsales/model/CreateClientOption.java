/*
 * Option lists offered when creating a client, one each for source, level and type, all of
 * LabelValueBean, passed between Android components as a Parcelable.
 */
package com.sysatix.golfsales.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CreateClientOption implements Parcelable {

    public List<LabelValueBean> source;
    public List<LabelValueBean> level;
    public List<LabelValueBean> type;

    public CreateClientOption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.source);
        dest.writeList(this.level);
        dest.writeList(this.type);
    }

    /**
     * Creates each list before readList fills it, and the LabelValueBean class loader lets
     * elements be rebuilt; a list that was null when written comes back as an empty list.
     */
    protected CreateClientOption(Parcel in) {
        this.source = new ArrayList<>();
        in.readList(this.source, LabelValueBean.class.getClassLoader());
        this.level = new ArrayList<>();
        in.readList(this.level, LabelValueBean.class.getClassLoader());
        this.type = new ArrayList<>();
        in.readList(this.type, LabelValueBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild the options and arrays of them from a
     * Parcel.
     */
    public static final Creator<CreateClientOption> CREATOR = new Creator<CreateClientOption>() {
        @Override
        public CreateClientOption createFromParcel(Parcel source) {
            return new CreateClientOption(source);
        }

        @Override
        public CreateClientOption[] newArray(int size) {
            return new CreateClientOption[size];
        }
    };
}
