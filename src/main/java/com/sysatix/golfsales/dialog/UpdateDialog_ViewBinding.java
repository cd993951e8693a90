/*
 * Wires UpdateDialog's view fields to its inflated layout. The constructor resolves eight views by
 * id and casts each to its field type. Only login2Cancel also gets a click handler, which calls
 * setLogin2Cancel. unbind may run once; it nulls the fields and detaches that handler.
 */
package com.sysatix.golfsales.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  /**
   * Held only so unbind can clear the listener; login2Commit, llButton and close get no listener
   * here.
   */
  private View login2CancelView;

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different class, naming
    // the field in the message.
    target.tvCurrentVer = Utils.findRequiredViewAsType(source, R.id.tv_current_ver, "field 'tvCurrentVer'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login2_cancel, "field 'login2Cancel' and method 'setLogin2Cancel'");
    target.login2Cancel = Utils.castView(view, R.id.login2_cancel, "field 'login2Cancel'", TextView.class);
    login2CancelView = view;
    // Debounced, so taps arriving before the listener re-enables itself are ignored and
    // dismissAllowingStateLoss runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLogin2Cancel();
      }
    });
    target.login2Commit = Utils.findRequiredViewAsType(source, R.id.login2_commit, "field 'login2Commit'", TextView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // Guards against releasing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVer = null;
    target.tvNewVersion = null;
    target.tvSize = null;
    target.tvContent = null;
    target.login2Cancel = null;
    target.login2Commit = null;
    target.llButton = null;
    target.close = null;

    login2CancelView.setOnClickListener(null);
    login2CancelView = null;
  }
}
