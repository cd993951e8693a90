/*
 * Booking-performance filter options (order types, order states and cash-back settings), made
 * Parcelable so they can be carried inside BookStatisticsFilterBundle.
 */
package com.sysatix.golfsales.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysatix.golfsales.model.CashbackSetBean;
import com.sysatix.golfsales.model.LabelValueBean;

import java.util.List;

public class PerformanceOptionsResBody implements Parcelable {
    public List<LabelValueBean> order_type;
    public List<LabelValueBean> order_state;
    public List<CashbackSetBean> cashback_set;

    /**
     * The no-arg constructor allows building an empty instance besides the Parcel path; all three
     * lists then start null.
     */
    public PerformanceOptionsResBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the reads in the Parcel constructor; a null list
        // comes back null.
        dest.writeTypedList(this.order_type);
        dest.writeTypedList(this.order_state);
        dest.writeTypedList(this.cashback_set);
    }

    protected PerformanceOptionsResBody(Parcel in) {
        this.order_type = in.createTypedArrayList(LabelValueBean.CREATOR);
        this.order_state = in.createTypedArrayList(LabelValueBean.CREATOR);
        // cashback_set is rebuilt with CashbackSetBean.CREATOR, while the other two lists use
        // LabelValueBean.CREATOR.
        this.cashback_set = in.createTypedArrayList(CashbackSetBean.CREATOR);
    }

    public static final Creator<PerformanceOptionsResBody> CREATOR = new Creator<PerformanceOptionsResBody>() {
        @Override
        public PerformanceOptionsResBody createFromParcel(Parcel source) {
            return new PerformanceOptionsResBody(source);
        }

        @Override
        public PerformanceOptionsResBody[] newArray(int size) {
            return new PerformanceOptionsResBody[size];
        }
    };
}
