/*
 * Connects GolfPickTimeDialog to its inflated layout. Each view is looked up by id, cast to its
 * field type and stored on the dialog, and click listeners route the buttons to the dialog's
 * handlers.
 */
package com.sysatix.golfsales.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatix.golfsales.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.pickerview.lib.WheelView;

public class GolfPickTimeDialog_ViewBinding implements Unbinder {
  public GolfPickTimeDialog_ViewBinding(final GolfPickTimeDialog target, View source) {
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", WheelView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", WheelView.class);
    View view;
    // A required lookup throws, naming the quoted field and method, if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'setTvCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'setTvYes'");
    target.tvYes = Utils.castView(view, R.id.tv_yes, "field 'tvYes'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvYes();
      }
    });
    // The close icon shares the cancel handler, so it dismisses without notifying the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'setTvCancel'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvCancel();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
