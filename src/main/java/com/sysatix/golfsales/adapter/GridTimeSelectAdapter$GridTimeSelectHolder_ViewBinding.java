/*
 * Binds the month label of a GridTimeSelectHolder from its item view by id, and clears it again on
 * unbind. unbind works once only; a second call throws IllegalStateException.
 */
package com.sysatix.golfsales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

public class GridTimeSelectAdapter$GridTimeSelectHolder_ViewBinding implements Unbinder {
  private GridTimeSelectAdapter.GridTimeSelectHolder target;

  public GridTimeSelectAdapter$GridTimeSelectHolder_ViewBinding(GridTimeSelectAdapter.GridTimeSelectHolder target,
      View source) {
    this.target = target;
    // Throws if the view with this id is missing or is not a TextView; the quoted name appears in
    // that error.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    GridTimeSelectAdapter.GridTimeSelectHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tvMonth = null;
  }
}
