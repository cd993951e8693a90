/*
 * Bundles the chosen booking-statistics filters (order type, order state and cash-back) with the
 * option lists they were picked from. It is a Parcelable, so the whole set can be passed through
 * Android intents or bundles and rebuilt on the other side with CREATOR.
 */
package com.sysatix.golfsales.model.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysatix.golfsales.model.response.PerformanceOptionsResBody;

public class BookStatisticsFilterBundle implements Parcelable {

    public int orderType;
    public int orderState;
    public String cashBack;
    public PerformanceOptionsResBody performanceOptionsResBody;

    public BookStatisticsFilterBundle(int orderType, int orderState, String cashBack, PerformanceOptionsResBody performanceOptionsResBody) {
        this.orderType = orderType;
        this.orderState = orderState;
        this.cashBack = cashBack;
        this.performanceOptionsResBody = performanceOptionsResBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping two ints
        // here would silently swap the two filters on the receiving side.
        dest.writeInt(this.orderType);
        dest.writeInt(this.orderState);
        dest.writeString(this.cashBack);
        dest.writeParcelable(this.performanceOptionsResBody, flags);
    }

    protected BookStatisticsFilterBundle(Parcel in) {
        this.orderType = in.readInt();
        this.orderState = in.readInt();
        this.cashBack = in.readString();
        // Needs the class loader of PerformanceOptionsResBody because writeParcelable stored the
        // nested object by class name; a null options object comes back null.
        this.performanceOptionsResBody = in.readParcelable(PerformanceOptionsResBody.class.getClassLoader());
    }

    public static final Creator<BookStatisticsFilterBundle> CREATOR = new Creator<BookStatisticsFilterBundle>() {
        @Override
        public BookStatisticsFilterBundle createFromParcel(Parcel source) {
            return new BookStatisticsFilterBundle(source);
        }

        @Override
        public BookStatisticsFilterBundle[] newArray(int size) {
            return new BookStatisticsFilterBundle[size];
        }
    };
}
