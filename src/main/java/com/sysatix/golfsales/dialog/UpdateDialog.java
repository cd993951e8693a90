/*
 * Shows a non-cancelable update prompt built from a Version passed in the arguments under the key
 * "bundle". newInstance attaches that Bundle. onCreateDialog then inflates the layout and lets
 * ButterKnife fill the view fields through UpdateDialog_ViewBinding. It writes the new version,
 * current version and change text into them, and falls back to the default dialog when no Version
 * is present.
 */
package com.sysatix.golfsales.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.view.module.Version;

public class UpdateDialog extends DialogFragment {

    TextView tvCurrentVer;// 当前版本
    TextView tvNewVersion;// 新版本
    TextView tvContent; // 更新内容
    TextView login2Cancel;
    TextView login2Commit;
    LinearLayout llButton;
    ImageView close;
    TextView tvSize;
    UpdateListener l;

    private Version version;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        View view = View.inflate(getActivity(), R.layout.dialog_update, null);

        // Must run before any view field is read; it assigns all of them through
        // UpdateDialog_ViewBinding.
        ButterKnife.bind(this, view);

        version = (Version) getArguments().getSerializable("bundle");

        // Blocks back-press and outside-touch dismissal, leaving dismissal to the buttons.
        setCancelable(false);

        if (version != null) {
            tvNewVersion.setText(version.packageX.version);
            tvCurrentVer.setText(AppUtils.getVersionName(getActivity()));
            tvContent.setText(version.packageX.intro);
            tvSize.setText("");
            login2Commit.setOnClickListener(new commitUpdateClickListener(this));
            dialog.setContentView(view);
        } else {
            // Without a Version the bound layout is never attached; the caller gets the base
            // DialogFragment dialog.
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }



    /**
     * Click target for login2Cancel; the state-loss variant avoids an exception if the host has
     * already saved its state.
     */
    public void setLogin2Cancel() {
        dismissAllowingStateLoss();
    }

    public static UpdateDialog newInstance(Bundle bundle) {
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.setArguments(bundle);
        return updateDialog;
    }

    public void setListener(UpdateListener l) {
        this.l = l;
    }

    public interface UpdateListener {
        void onDismiss();
    }
}
