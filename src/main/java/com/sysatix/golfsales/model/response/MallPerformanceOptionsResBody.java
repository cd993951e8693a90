/*
 * Mall-performance filter options (order states and settlement states as label/value lists), made
 * Parcelable so they can be carried inside MallStatisticsFilterBundle.
 */
package com.sysatix.golfsales.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysatix.golfsales.model.LabelValueBean;

import java.util.List;

public class MallPerformanceOptionsResBody implements Parcelable {
    public List<LabelValueBean> order_state;
    public List<LabelValueBean> settlement_state;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lists go out in this order and the Parcel constructor reads them back in the same
        // order; a null list is written as a marker and comes back null.
        dest.writeTypedList(this.order_state);
        dest.writeTypedList(this.settlement_state);
    }

    /**
     * This is the only constructor, so instances are built from a Parcel; both lists are rebuilt
     * through LabelValueBean.CREATOR.
     */
    protected MallPerformanceOptionsResBody(Parcel in) {
        this.order_state = in.createTypedArrayList(LabelValueBean.CREATOR);
        this.settlement_state = in.createTypedArrayList(LabelValueBean.CREATOR);
    }

    public static final Creator<MallPerformanceOptionsResBody> CREATOR = new Creator<MallPerformanceOptionsResBody>() {
        @Override
        public MallPerformanceOptionsResBody createFromParcel(Parcel source) {
            return new MallPerformanceOptionsResBody(source);
        }

        @Override
        public MallPerformanceOptionsResBody[] newArray(int size) {
            return new MallPerformanceOptionsResBody[size];
        }
    };
}
