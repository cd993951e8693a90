/*
 * Binds SettingActivity's views by id: the constructor looks each view up in the source layout,
 * assigns it to the target's fields, and attaches click listener classes to the tappable ones
 * while keeping references to them. unbind() undoes this exactly once, clearing the fields and
 * detaching every listener. A required view missing from the layout makes construction fail, and a
 * second unbind() throws.
 */
package com.sysatix.golfsales.view.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.SolarSystemView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which also marks the binding as cleared.
     */
    private SettingActivity target;

    /**
     * Tappable views are kept here only so unbind() can detach their listeners.
     */
    private View logoutView;
    private View avatarView;
    private View feedbackView;
    private View passwordView;
    private View personalInfoView;
    private View backView;
    private View rulesView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        // Views with both a field and a click handler are found once, then cast into the field and
        // kept for listener removal.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onClick'");
        target.mTvLogout = Utils.a(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        logoutView = view;
        view.setOnClickListener(new LogoutClickListener(this, target));
        // Views with no click handler need only a typed lookup and are not kept by the binding.
        target.mFlUserHeader = Utils.b(source, R.id.fl_user_header, "field 'mFlUserHeader'", FrameLayout.class);
        target.mTvUserArea = Utils.b(source, R.id.tv_user_area, "field 'mTvUserArea'", TextView.class);
        target.mTvUserName = Utils.b(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.a(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new AvatarClickListener(this, target));
        target.mSolarSystem = Utils.b(source, R.id.solar_system, "field 'mSolarSystem'", SolarSystemView.class);
        view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onClick'");
        target.tvFeedback = Utils.a(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        feedbackView = view;
        view.setOnClickListener(new FeedbackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_setting_password, "field 'tvSettingPassword' and method 'onClick'");
        target.tvSettingPassword = Utils.a(view, R.id.tv_setting_password, "field 'tvSettingPassword'", TextView.class);
        passwordView = view;
        view.setOnClickListener(new PasswordClickListener(this, target));
        target.llHeaderTop = Utils.b(source, R.id.ll_header_top, "field 'llHeaderTop'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_personal_info, "field 'tvPersonalInfo' and method 'onClick'");
        target.tvPersonalInfo = Utils.a(view, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
        personalInfoView = view;
        view.setOnClickListener(new PersonalInfoClickListener(this, target));
        target.tvVersion = Utils.b(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // Back and rules views get click listeners only and have no field on the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'setIvBack'");
        backView = view;
        view.setOnClickListener(new BackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_rules, "method 'setTvRules'");
        rulesView = view;
        view.setOnClickListener(new RulesClickListener(this, target));

    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Guards against a double unbind; without it the listener removal below would dereference
        // views that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvLogout = null;
        target.mFlUserHeader = null;
        target.mTvUserArea = null;
        target.mTvUserName = null;
        target.mIvAvatar = null;
        target.mSolarSystem = null;
        target.tvFeedback = null;
        target.tvSettingPassword = null;
        target.llHeaderTop = null;
        target.tvPersonalInfo = null;
        target.tvVersion = null;

        // Each listener is removed before its reference is dropped, so the views no longer reach
        // the activity through the binding.
        logoutView.setOnClickListener(null);
        logoutView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        personalInfoView.setOnClickListener(null);
        personalInfoView = null;
        backView.setOnClickListener(null);
        backView = null;
        rulesView.setOnClickListener(null);
        rulesView = null;
    }
}
