/*
 * Carries a statistics filter selection (order type, order state and cashback choice) through an
 * Android Parcel, together with the option lists the choices come from. writeToParcel and the
 * Parcel constructor must keep the same order: int, int, string, then the nested parcelable.
 * Reordering either side alone would make reads return the wrong fields.
 */
package com.sysatix.golfsales.view.module.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysatix.golfsales.view.module.response.PerformanceOptionsResBody;

public class BookStatisticsFilterBundle implements Parcelable {

    /**
     * Both ints default to 0, but the public constructor always overwrites them.
     */
    public int orderType = 0;
    public int orderState = 0;
    public String cashBack;
    /**
     * {@link #orderType,#orderState,#cashBack}的options选项取值
     */
    public PerformanceOptionsResBody performanceOptionsResBody;

    public BookStatisticsFilterBundle( int orderType, int orderState, String cashBack, PerformanceOptionsResBody performanceOptionsResBody ) {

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
    public void writeToParcel( Parcel dest, int flags ) {

        dest.writeInt( this.orderType );
        dest.writeInt( this.orderState );
        dest.writeString( this.cashBack );
        // The nested object is written through its own writeToParcel; a null value is written as a
        // null marker and read back as null.
        dest.writeParcelable( this.performanceOptionsResBody, flags );
    }

    protected BookStatisticsFilterBundle( Parcel in ) {

        this.orderType = in.readInt();
        this.orderState = in.readInt();
        this.cashBack = in.readString();
        // Passing this class loader lets the framework find PerformanceOptionsResBody.CREATOR when
        // reading.
        this.performanceOptionsResBody = in.readParcelable( PerformanceOptionsResBody.class.getClassLoader() );
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<BookStatisticsFilterBundle> CREATOR = new Parcelable.Creator<BookStatisticsFilterBundle>() {
        @Override
        public BookStatisticsFilterBundle createFromParcel( Parcel source ) {

            return new BookStatisticsFilterBundle( source );
        }

        @Override
        public BookStatisticsFilterBundle[] newArray( int size ) {

            return new BookStatisticsFilterBundle[ size ];
        }
    };
}
