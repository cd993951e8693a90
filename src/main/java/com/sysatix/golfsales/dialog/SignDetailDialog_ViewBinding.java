/*
 * Looks up SignDetailDialog's eleven text and image views by id in a layout and assigns them to
 * its fields. It fails at bind time if any view is missing or of the wrong type. unbind clears
 * every field and throws IllegalStateException on a second call.
 */
package com.sysatix.golfsales.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class SignDetailDialog_ViewBinding implements Unbinder {
    private SignDetailDialog target;

    public SignDetailDialog_ViewBinding(SignDetailDialog signDetailDialog, View view) {
        this.target = signDetailDialog;
        // The quoted field name appears only in the error thrown when the view is missing or has
        // the wrong type.
        signDetailDialog.mTvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
        signDetailDialog.mTvSignUpTimeLabel = Utils.findRequiredViewAsType(view, R.id.tv_sign_up_time_label, "field 'mTvSignUpTimeLabel'", TextView.class);
        signDetailDialog.mTvSignUpTime = Utils.findRequiredViewAsType(view, R.id.tv_sign_up_time, "field 'mTvSignUpTime'", TextView.class);
        signDetailDialog.mTvSignUpAddress = Utils.findRequiredViewAsType(view, R.id.tv_sign_up_address, "field 'mTvSignUpAddress'", TextView.class);
        signDetailDialog.mTvSignOutTimeLabel = Utils.findRequiredViewAsType(view, R.id.tv_sign_out_time_label, "field 'mTvSignOutTimeLabel'", TextView.class);
        signDetailDialog.mTvSignOutTime = Utils.findRequiredViewAsType(view, R.id.tv_sign_out_time, "field 'mTvSignOutTime'", TextView.class);
        signDetailDialog.mTvSignOutAddress = Utils.findRequiredViewAsType(view, R.id.tv_sign_out_address, "field 'mTvSignOutAddress'", TextView.class);
        // The image view ids say sign_up while the fields say SignIn; they refer to the same
        // sign-in half of the layout.
        signDetailDialog.ivSignInLabel = Utils.findRequiredViewAsType(view, R.id.iv_sign_up_label, "field 'ivSignInLabel'", ImageView.class);
        signDetailDialog.ivSignOutLabel = Utils.findRequiredViewAsType(view, R.id.iv_sign_out_label, "field 'ivSignOutLabel'", ImageView.class);
        signDetailDialog.ivSignIn = Utils.findRequiredViewAsType(view, R.id.iv_sign_up, "field 'ivSignIn'", ImageView.class);
        signDetailDialog.ivSignOut = Utils.findRequiredViewAsType(view, R.id.iv_sign_out, "field 'ivSignOut'", ImageView.class);
    }

    @Override
    public void unbind() {
        SignDetailDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeat call hits the exception above instead
        // of running again.
        this.target = null;
        target.mTvDate = null;
        target.mTvSignUpTime = null;
        target.mTvSignUpTimeLabel = null;
        target.mTvSignUpAddress = null;
        target.mTvSignOutTimeLabel = null;
        target.mTvSignOutTime = null;
        target.mTvSignOutAddress = null;
        target.ivSignInLabel = null;
        target.ivSignIn = null;
        target.ivSignOutLabel = null;
        target.ivSignOut = null;
    }
}
