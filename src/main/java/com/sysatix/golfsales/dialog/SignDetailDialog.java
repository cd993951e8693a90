/*
 * Shows one day's sign-in and sign-out record from an AttendanceDayResBody passed through the
 * arguments. onCreateDialog reads the argument, inflates and binds the layout, fills the views,
 * and wraps them in a platform AlertDialog. Each half shows a status icon, a location-warning
 * icon, and time and location text, or placeholder text when its record is null. The inflater uses
 * the context saved in onAttach, which the fragment lifecycle calls before onCreateDialog.
 */
package com.sysatix.golfsales.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.SignBean;
import com.sysatix.golfsales.model.response.AttendanceDayResBody;
import com.sysatix.golfsales.utils.BoolUtils;

public class SignDetailDialog extends DialogFragment {
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_sign_up_time_label)
    TextView mTvSignUpTimeLabel;
    @BindView(R.id.tv_sign_up_time)
    TextView mTvSignUpTime;
    @BindView(R.id.tv_sign_up_address)
    TextView mTvSignUpAddress;
    @BindView(R.id.tv_sign_out_time_label)
    TextView mTvSignOutTimeLabel;
    @BindView(R.id.tv_sign_out_time)
    TextView mTvSignOutTime;
    @BindView(R.id.tv_sign_out_address)
    TextView mTvSignOutAddress;
    @BindView(R.id.iv_sign_up_label)
    ImageView ivSignInLabel;
    @BindView(R.id.iv_sign_out_label)
    ImageView ivSignOutLabel;
    @BindView(R.id.iv_sign_up)
    ImageView ivSignIn;
    @BindView(R.id.iv_sign_out)
    ImageView ivSignOut;

    private Context context;
    private AttendanceDayResBody attendanceDay;

    /**
     * The record travels as a Serializable argument, so it is restored with the fragment.
     */
    public static SignDetailDialog newInstance(AttendanceDayResBody attendanceDay) {
        SignDetailDialog dialog = new SignDetailDialog();
        Bundle args = new Bundle();
        args.putSerializable("attendanceDayResBody", attendanceDay);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must load before populateViews, and binding must happen before it because it
        // writes to the bound views.
        loadArguments();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_detail, null);
        ButterKnife.bind(this, view);
        populateViews();
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        return dialog;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        attendanceDay = (AttendanceDayResBody) bundle.getSerializable("attendanceDayResBody");
    }

    /**
     * The date text is set from the sign-in record and then overwritten by the sign-out record
     * when one exists. If both records are null, the date keeps its layout text.
     */
    private void populateViews() {
        SignBean signUpBean = attendanceDay.sign_in;
        SignBean signOutBean = attendanceDay.sign_out;

        updateStatusIcon(signUpBean, ivSignIn);
        updateLabelIcon(signUpBean, ivSignInLabel);
        if (signUpBean == null) {
            mTvSignUpTime.setText("暂无记录");
            mTvSignUpAddress.setText("暂无记录");
        } else {
            mTvDate.setText(signUpBean.date);
            mTvSignUpTime.setText(signUpBean.time);
            mTvSignUpAddress.setText(signUpBean.location);
        }

        updateStatusIcon(signOutBean, ivSignOut);
        updateLabelIcon(signOutBean, ivSignOutLabel);
        if (signOutBean == null) {
            mTvSignOutTime.setText("暂无记录");
            mTvSignOutAddress.setText("暂无记录");
        } else {
            mTvDate.setText(signOutBean.date);
            mTvSignOutTime.setText(signOutBean.time);
            mTvSignOutAddress.setText(signOutBean.location);
        }
    }

    /**
     * The warning icon shows only when BoolUtils.isTrue does not accept is_location_normal. A null
     * record hides it.
     */
    private void updateLabelIcon(SignBean bean, ImageView imageView) {
        if (bean == null) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }

        if (!BoolUtils.isTrue(bean.is_location_normal)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.mipmap.icin_label1);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When a record exists the icon is always visible: one image for early or late, another for
     * neither. A null record hides it.
     */
    private void updateStatusIcon(SignBean bean, ImageView imageView) {
        if (bean == null) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }

        if (BoolUtils.isTrue(bean.is_early) || BoolUtils.isTrue(bean.is_late)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.mipmap.icin_date2);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.mipmap.icin_date3);
        }
    }
}
