/*
 * Option lists for creating a client (source, level and type), each a list of LabelValueBean,
 * passed between Android components as a Parcelable.
 */
package com.sysatix.golfsales.view.module;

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
        // Lists are written in the order source, level, type. The Parcel constructor reads them
        // back in the same order, using LabelValueBean's class loader so each element can be
        // rebuilt through its CREATOR.
        dest.writeList(this.source);
        dest.writeList(this.level);
        dest.writeList(this.type);
    }

    /**
     * Each target list is created before reading, so a list written as null comes back empty
     * rather than null.
     */
    protected CreateClientOption(Parcel in) {
        this.source = new ArrayList<LabelValueBean>();
        in.readList(this.source, LabelValueBean.class.getClassLoader());
        this.level = new ArrayList<LabelValueBean>();
        in.readList(this.level, LabelValueBean.class.getClassLoader());
        this.type = new ArrayList<LabelValueBean>();
        in.readList(this.type, LabelValueBean.class.getClassLoader());
    }

    /**
     * Android finds this CREATOR by name when unparcelling, so it must stay public, static and
     * final.
     */
    public static final Parcelable.Creator<CreateClientOption> CREATOR = new Parcelable.Creator<CreateClientOption>() {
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
