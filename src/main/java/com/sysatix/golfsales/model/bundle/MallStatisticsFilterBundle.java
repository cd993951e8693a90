/*
 * Bundles the chosen mall-statistics filters (order state and settlement state) with the option
 * lists they came from. It is a Parcelable, so the set can travel in an Android intent or bundle
 * and be rebuilt on the other side through CREATOR.
 */
package com.sysatix.golfsales.model.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysatix.golfsales.model.response.MallPerformanceOptionsResBody;

public class MallStatisticsFilterBundle implements Parcelable {
    public int orderState;
    public int settlementState;

    public MallPerformanceOptionsResBody mallPerformanceOptionsResBody;

    public MallStatisticsFilterBundle(int orderState, int settlementState, MallPerformanceOptionsResBody mallPerformanceOptionsResBody) {
        this.orderState = orderState;
        this.settlementState = settlementState;
        this.mallPerformanceOptionsResBody = mallPerformanceOptionsResBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor; swapping the two ints
        // would exchange order state and settlement state.
        dest.writeInt(this.orderState);
        dest.writeInt(this.settlementState);
        dest.writeParcelable(this.mallPerformanceOptionsResBody, flags);
    }

    protected MallStatisticsFilterBundle(Parcel in) {
        this.orderState = in.readInt();
        this.settlementState = in.readInt();
        // The class loader lets the nested options object be found by the class name written with
        // it; a null options object comes back null.
        this.mallPerformanceOptionsResBody = in.readParcelable(MallPerformanceOptionsResBody.class.getClassLoader());
    }

    public static final Creator<MallStatisticsFilterBundle> CREATOR = new Creator<MallStatisticsFilterBundle>() {
        @Override
        public MallStatisticsFilterBundle createFromParcel(Parcel source) {
            return new MallStatisticsFilterBundle(source);
        }

        @Override
        public MallStatisticsFilterBundle[] newArray(int size) {
            return new MallStatisticsFilterBundle[size];
        }
    };
}
