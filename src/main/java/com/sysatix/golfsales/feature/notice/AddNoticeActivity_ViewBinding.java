/*
 * Looks up the six required views of the notice form in a given root view and stores each one in
 * the matching AddNoticeActivity field. This gives those fields real views before the activity
 * uses them.
 */
package com.sysatix.golfsales.feature.notice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;
import com.sysatix.golfsales.widget.UploadCardView;

import butterknife.internal.Utils;

public class AddNoticeActivity_ViewBinding implements Unbinder {
    public AddNoticeActivity_ViewBinding(AddNoticeActivity target, View source) {
        // Each lookup fails with an error naming the field when the id is missing or the view has
        // another type.
        target.etNoticeTitle = Utils.findRequiredViewAsType(source, R.id.et_notice_title, "field 'etNoticeTitle'", EditText.class);
        target.etNoticeContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etNoticeContent'", EditText.class);
        target.viewUploadCard = Utils.findRequiredViewAsType(source, R.id.view_upload_card, "field 'viewUploadCard'", UploadCardView.class);
        target.viewNoticeGrid = Utils.findRequiredViewAsType(source, R.id.view_notice_grid, "field 'viewNoticeGrid'", NoticeAddNameViewRange.class);
        target.ckCompanyNotice = Utils.findRequiredViewAsType(source, R.id.ck_company_notice, "field 'ckCompanyNotice'", CheckBox.class);
        target.ckPartNotice = Utils.findRequiredViewAsType(source, R.id.ck_part_notice, "field 'ckPartNotice'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }

}
