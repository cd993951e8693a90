/*
 * Shows a two-wheel hour and minute picker and reports the chosen time to a listener.
 * onCreateDialog inflates the layout and binds its views through ButterKnife before setting up the
 * wheels, which need those views. The confirm button passes both wheel positions to the listener,
 * and every button closes the dialog.
 */
package com.sysatix.golfsales.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;

import com.sysatix.golfsales.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;

public class GolfPickTimeDialog extends DialogFragment {

    @BindView(R.id.hour)
    WheelView hour;
    @BindView(R.id.time)
    WheelView time;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private OnTimePickedListener listener;
    /**
     * Spacing shared by both wheels so their rows line up.
     */
    float lineSpacingMultiplier = 1.6F;

    public interface OnTimePickedListener {
        void onTimePicked(int hour, int min);
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.PickTimeDialogStyle);
        View mView = View.inflate(getContext(), R.layout.dialog_golf_pick_time, null);
        ButterKnife.bind(this, mView);
        dialog.setContentView(mView);
        initWheels();
        return dialog;
    }

    private void initWheels() {
        // Arguments are expected to be set; a missing key falls back to the current clock, so with
        // no bundle_default_hour at 14:05 the hour wheel starts on 14.
        final Bundle bundle = getArguments();

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMin = calendar.get(Calendar.MINUTE);
        // Both adapters start at 0, so an item index equals the value shown: setCurrentItem takes
        // an hour or minute directly, and getCurrentItem returns one.
        hour.setAdapter(new NumericWheelAdapter(0,23));
        hour.setGravity(Gravity.CENTER);
        hour.setCyclic(false);
        hour.setCurrentItem(bundle.getInt("bundle_default_hour", currentHour));

        time.setAdapter(new NumericWheelAdapter(0,59));
        time.setGravity(Gravity.CENTER);
        time.setCyclic(false);
        time.setCurrentItem(bundle.getInt("bundle_default_min", currentMin));

        time.isCenterLabel(false);
        hour.isCenterLabel(false);
        time.setTextSize(18F);
        hour.setTextSize(18F);
        hour.setLabel("时");
        time.setLabel("分");

        time.setLineSpacingMultiplier(lineSpacingMultiplier);
        hour.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    @OnClick
    public void setTvCancel() {
        dismiss();
    }

    @OnClick
    public void setTvYes() {
        // The listener is optional; the dialog closes whether or not one is set.
        if (listener != null)
            listener.onTimePicked(hour.getCurrentItem(), time.getCurrentItem());
        dismiss();
    }
}
