/*
 * Builds a drop-down popup from the popup_report_kind layout that offers two report kinds, a sales
 * one and a booking one. Each button sends its fixed Chinese label to the registered
 * ReportKindListener and then closes the popup. Callers construct it with a Context, may set a
 * listener, and call show with an anchor view.
 */
package com.sysatix.golfsales.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysatix.golfsales.R;

public class ReportKindPopup {

    private View contentView;
    private PopupWindow popupWindow;
    private ReportKindListener listener;

    public ReportKindPopup(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_report_kind, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable together with outside-touchable lets a tap outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        ContextCompat.getDrawable(context, R.mipmap.ic_report_kind_popup_bg);
        TextView salesButton = (TextView) contentView.findViewById(R.id.sales_btn);
        TextView bookingButton = (TextView) contentView.findViewById(R.id.booking_btn);
        salesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still works;
                // with no listener, a click only closes the popup.
                if (listener != null)
                    listener.onKindSelected(("销售业绩"));
                // Any throwable from dismiss is caught and dropped, so the click handler never
                // passes it on.
                try {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                } catch (Throwable e) {

                }
            }
        });

        bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onKindSelected(("预订业绩"));
                try {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                } catch (Throwable t) {

                }
            }
        });
    }

    public void setListener(ReportKindListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup directly below the anchor view.
     */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
