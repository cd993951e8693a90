/*
 * Connects AddNewClientActivity's view fields to the views under a layout root, following
 * ButterKnife's Unbinder pattern. The constructor assigns every field and makes the birthday row
 * call setTvNewClientBirthday when clicked. unbind reverses both steps: it sets each field to null
 * and removes the listener. It works only once.
 */
package com.sysatix.golfsales.view.view.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.ClientIntentionView;
import com.sysatix.golfsales.widget.UploadCardView;
import com.sysatix.golfsales.widget.ViewChoiceItem;

public class AddNewClientActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on it to detect a second call.
   */
  private AddNewClientActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View birthdayView;

  @UiThread
  public AddNewClientActivity_ViewBinding(AddNewClientActivity target, View source) {
    this.target = target;

    View view;
    target.tvNewClientName = Utils.b(source, R.id.tv_new_client_name, "field 'tvNewClientName'", TextView.class);
    target.etNewClientName = Utils.b(source, R.id.et_new_client_name, "field 'etNewClientName'", EditText.class);
    target.tvNewClientTel = Utils.b(source, R.id.tv_new_client_tel, "field 'tvNewClientTel'", TextView.class);
    target.etNewClientTel = Utils.b(source, R.id.et_new_client_tel, "field 'etNewClientTel'", EditText.class);
    target.viewClientCards = Utils.b(source, R.id.view_cards, "field 'viewClientCards'", UploadCardView.class);
    target.tvOtherTel = Utils.b(source, R.id.tv_other_tel, "field 'tvOtherTel'", TextView.class);
    target.etNewClientOtherTel = Utils.b(source, R.id.et_new_client_other_tel, "field 'etNewClientOtherTel'", EditText.class);
    target.tvNewClientCompany = Utils.b(source, R.id.tv_new_client_company, "field 'tvNewClientCompany'", TextView.class);
    // etNewClientCompany is taken from the id et_old_client_company.
    target.etNewClientCompany = Utils.b(source, R.id.et_old_client_company, "field 'etNewClientCompany'", EditText.class);
    target.tvNewClientJobCategory = Utils.b(source, R.id.tv_new_client_job_category, "field 'tvNewClientJobCategory'", TextView.class);
    target.etNewClientJobCategory = Utils.b(source, R.id.et_new_client_job_category, "field 'etNewClientJobCategory'", EditText.class);
    target.tvNewClientAddress = Utils.b(source, R.id.tv_new_client_address, "field 'tvNewClientAddress'", TextView.class);
    target.etNewClientAddress = Utils.b(source, R.id.et_new_client_address, "field 'etNewClientAddress'", EditText.class);
    target.tvNewClientJob = Utils.b(source, R.id.tv_new_client_job, "field 'tvNewClientJob'", TextView.class);
    target.etNewClientJob = Utils.b(source, R.id.et_new_client_job, "field 'etNewClientJob'", EditText.class);
    target.tvNewClientRemark = Utils.b(source, R.id.tv_new_client_remark, "field 'tvNewClientRemark'", TextView.class);
    target.etNewClientRemark = Utils.b(source, R.id.et_new_client_remark, "field 'etNewClientRemark'", EditText.class);
    target.mRbLevel = Utils.b(source, R.id.rb_level, "field 'mRbLevel'", RatingBar.class);
    target.mClientIntentionView = Utils.b(source, R.id.intention_view, "field 'mClientIntentionView'", ClientIntentionView.class);
    // Looked up once as a plain View so the same object can be cast into mVcBirthday and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.vc_birthday, "field 'mVcBirthday' and method 'setTvNewClientBirthday'");
    target.mVcBirthday = Utils.a(view, R.id.vc_birthday, "field 'mVcBirthday'", ViewChoiceItem.class);
    birthdayView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap opens a single date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvNewClientBirthday();
      }
    });
    target.mVcSource = Utils.b(source, R.id.vc_source, "field 'mVcSource'", ViewChoiceItem.class);
    target.mVcGender = Utils.b(source, R.id.vc_gender, "field 'mVcGender'", ViewChoiceItem.class);
    target.mTvCountryCode = Utils.b(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    target.mTvAlternateCountryCode = Utils.b(source, R.id.tv_alternate_country_code, "field 'mTvAlternateCountryCode'", TextView.class);
    target.vScroll = Utils.b(source, R.id.view_scroll, "field 'vScroll'", ScrollView.class);
    // Kept as a plain View, with no cast.
    target.vEditEnd = Utils.findRequiredView(source, R.id.edit_focus, "field 'vEditEnd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewClientActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewClientName = null;
    target.etNewClientName = null;
    target.tvNewClientTel = null;
    target.etNewClientTel = null;
    target.viewClientCards = null;
    target.tvOtherTel = null;
    target.etNewClientOtherTel = null;
    target.tvNewClientCompany = null;
    target.etNewClientCompany = null;
    target.tvNewClientJobCategory = null;
    target.etNewClientJobCategory = null;
    target.tvNewClientAddress = null;
    target.etNewClientAddress = null;
    target.tvNewClientJob = null;
    target.etNewClientJob = null;
    target.tvNewClientRemark = null;
    target.etNewClientRemark = null;
    target.mRbLevel = null;
    target.mClientIntentionView = null;
    target.mVcBirthday = null;
    target.mVcSource = null;
    target.mVcGender = null;
    target.mTvCountryCode = null;
    target.mTvAlternateCountryCode = null;
    target.vScroll = null;
    target.vEditEnd = null;

    // Removing the listener releases the anonymous class, which still refers to the activity.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
  }
}
