/*
 * Connects an AttendanceBottomDialog to its inflated layout. The constructor looks up each view by
 * id in source and stores it in the matching dialog field. It also routes clicks on the close
 * button to setBtClose and clicks on the commit text to setTvCommitAttendance. unbind reverses
 * this once: it nulls the fields and detaches both listeners so the dialog stops holding the
 * views.
 */
package com.sysatix.golfsales.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class AttendanceBottomDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private AttendanceBottomDialog target;

  /**
   * Kept only so unbind can remove the click listener; the dialog's own field is nulled
   * separately.
   */
  private View btCloseView;

  private View tvCommitAttendanceView;

  @UiThread
  public AttendanceBottomDialog_ViewBinding(final AttendanceBottomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description if the layout has no bt_close,
    // so a missing id fails here rather than as a later null.
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'setBtClose'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", Button.class);
    btCloseView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a rapid
    // double tap calls setBtClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBtClose();
      }
    });
    target.tvAttendanceTime = Utils.findRequiredViewAsType(source, R.id.tv_attendance_time, "field 'tvAttendanceTime'", TextView.class);
    target.tvAttendanceAddress = Utils.findRequiredViewAsType(source, R.id.tv_attendance_address, "field 'tvAttendanceAddress'", TextView.class);
    target.tvAddressStatus = Utils.findRequiredViewAsType(source, R.id.tv_address_status, "field 'tvAddressStatus'", TextView.class);
    target.etAddressDes = Utils.findRequiredViewAsType(source, R.id.et_address_des, "field 'etAddressDes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit_attendance, "field 'tvCommitAttendance' and method 'setTvCommitAttendance'");
    target.tvCommitAttendance = Utils.castView(view, R.id.tv_commit_attendance, "field 'tvCommitAttendance'", TextView.class);
    tvCommitAttendanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvCommitAttendance();
      }
    });
    target.tvAttendanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_attendance_title, "field 'tvAttendanceTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceBottomDialog target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btClose = null;
    target.tvAttendanceTime = null;
    target.tvAttendanceAddress = null;
    target.tvAddressStatus = null;
    target.etAddressDes = null;
    target.tvCommitAttendance = null;
    target.tvAttendanceTitle = null;

    btCloseView.setOnClickListener(null);
    btCloseView = null;
    tvCommitAttendanceView.setOnClickListener(null);
    tvCommitAttendanceView = null;
  }
}
