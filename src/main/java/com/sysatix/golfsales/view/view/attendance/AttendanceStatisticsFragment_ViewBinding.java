/*
 * Binds the fragment's views from its layout and wires the team, date and sign-type rows to
 * selectTeam, selectTime and selectSignType. The three clickable views are kept in fields so
 * unbind can detach their listeners after nulling each view field of the fragment. unbind may run
 * once only; a second call throws.
 */
package com.sysatix.golfsales.view.view.attendance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;
import com.sysatix.golfsales.widget.MyListView;

public class AttendanceStatisticsFragment_ViewBinding implements Unbinder {
  private AttendanceStatisticsFragment target;

  /**
   * This and the two view fields below are kept only so unbind can remove their click listeners.
   */
  private View viewPickTeam;

  private View viewDatePicker;

  private View viewSignType;

  @UiThread
  public AttendanceStatisticsFragment_ViewBinding(final AttendanceStatisticsFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tvTeam'", TextView.class);
    // The description names both the field and the method, and appears in the exception if the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_pick_team, "field 'llPickTeam' and method 'selectTeam'");
    target.llPickTeam = Utils.castView(view, R.id.ll_pick_team, "field 'llPickTeam'", LinearLayout.class);
    viewPickTeam = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
    // quick double tap does not open two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTeam();
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_date_picker, "field 'llDatePicker' and method 'selectTime'");
    target.llDatePicker = Utils.castView(view, R.id.ll_date_picker, "field 'llDatePicker'", LinearLayout.class);
    viewDatePicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    target.tvItem1 = Utils.findRequiredViewAsType(source, R.id.tv_item1, "field 'tvItem1'", TextView.class);
    target.tvItem2 = Utils.findRequiredViewAsType(source, R.id.tv_item2, "field 'tvItem2'", TextView.class);
    target.tvItem3 = Utils.findRequiredViewAsType(source, R.id.tv_item3, "field 'tvItem3'", TextView.class);
    target.tvItem4 = Utils.findRequiredViewAsType(source, R.id.tv_item4, "field 'tvItem4'", TextView.class);
    // These header ids are the same ones the list rows use, so the fragment and its ViewHolder
    // bind fields with matching names.
    target.llItemMain = Utils.findRequiredViewAsType(source, R.id.ll_item_main, "field 'llItemMain'", LinearLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", MyListView.class);
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sign_type, "field 'mLlSignType' and method 'selectSignType'");
    target.mLlSignType = Utils.castView(view, R.id.ll_sign_type, "field 'mLlSignType'", LinearLayout.class);
    viewSignType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSignType();
      }
    });
    target.mTvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'mTvSignType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceStatisticsFragment target = this.target;
    // Calling unbind twice fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeam = null;
    target.llPickTeam = null;
    target.tvDate = null;
    target.llDatePicker = null;
    target.tvItem1 = null;
    target.tvItem2 = null;
    target.tvItem3 = null;
    target.tvItem4 = null;
    target.llItemMain = null;
    target.lvList = null;
    target.tvNoDate = null;
    target.loadingView = null;
    target.mLlSignType = null;
    target.mTvSignType = null;

    // The anonymous listeners capture target, so clearing them drops the views' reference to the
    // fragment.
    viewPickTeam.setOnClickListener(null);
    viewPickTeam = null;
    viewDatePicker.setOnClickListener(null);
    viewDatePicker = null;
    viewSignType.setOnClickListener(null);
    viewSignType = null;
  }
}
