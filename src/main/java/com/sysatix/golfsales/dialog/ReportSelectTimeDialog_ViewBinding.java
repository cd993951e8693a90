/*
 * Looks up ReportSelectTimeDialog's title, calendar, calendar container and list views by id in a
 * layout and assigns them to its fields. A lookup fails if a view is missing or of the wrong type.
 * unbind clears the four fields and throws IllegalStateException if called again.
 */
package com.sysatix.golfsales.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.AttendanceCalendarView;

public class ReportSelectTimeDialog_ViewBinding implements Unbinder {

    private ReportSelectTimeDialog target;

    public ReportSelectTimeDialog_ViewBinding(ReportSelectTimeDialog dialog, View view) {
        this.target = dialog;
        // The quoted field name is only used in the error message when the lookup fails.
        dialog.tvDialogTitle = Utils.findRequiredViewAsType(view, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
        dialog.viewCalendar = Utils.findRequiredViewAsType(view, R.id.view_calendar, "field 'viewCalendar'", AttendanceCalendarView.class);
        dialog.llCalendarView = Utils.findRequiredViewAsType(view, R.id.ll_calendar_view, "field 'llCalendarView'", LinearLayout.class);
        dialog.listView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'listView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReportSelectTimeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeat call reaches the exception above.
        this.target = null;
        target.tvDialogTitle = null;
        target.viewCalendar = null;
        target.llCalendarView = null;
        target.listView = null;
    }
}
