/*
 * Option lists for the performance filters (order types, order states and cashback settings), made
 * Parcelable so they can travel inside BookStatisticsFilterBundle. The three lists are written and
 * read in the same order. Changing one side alone would put data into the wrong list.
 */
package com.sysatix.golfsales.view.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysatix.golfsales.view.module.CashbackSetBean;
import com.sysatix.golfsales.view.module.LabelValueBean;

import java.util.List;

@SuppressWarnings("unused")
public class PerformanceOptionsResBody implements Parcelable {


    public List<LabelValueBean> order_type;
    public List<LabelValueBean> order_state;
    public List<CashbackSetBean> cashback_set;

    /**
     * No-argument constructor for building the object without a Parcel, since the Parcel
     * constructor is protected.
     */
    public PerformanceOptionsResBody() {

    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {

        // writeTypedList writes a null list as a marker, and createTypedArrayList reads that
        // marker back as null, so null lists survive the round trip.
        dest.writeTypedList( this.order_type );
        dest.writeTypedList( this.order_state );
        dest.writeTypedList( this.cashback_set );
    }

    protected PerformanceOptionsResBody( Parcel in ) {

        // Each list is rebuilt with its element type's CREATOR, so LabelValueBean and
        // CashbackSetBean must stay Parcelable.
        this.order_type = in.createTypedArrayList( LabelValueBean.CREATOR );
        this.order_state = in.createTypedArrayList( LabelValueBean.CREATOR );
        this.cashback_set = in.createTypedArrayList( CashbackSetBean.CREATOR );
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PerformanceOptionsResBody> CREATOR = new Parcelable.Creator<PerformanceOptionsResBody>() {
        @Override
        public PerformanceOptionsResBody createFromParcel( Parcel source ) {

            return new PerformanceOptionsResBody( source );
        }

        @Override
        public PerformanceOptionsResBody[] newArray( int size ) {

            return new PerformanceOptionsResBody[ size ];
        }
    };
}
