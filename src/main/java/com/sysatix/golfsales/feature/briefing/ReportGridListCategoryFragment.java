/*
 * Lets the user pick a department from a two-level list and hands the choice back to the calling
 * activity as its result. newInstance stores the preselected department id in the arguments,
 * readArguments reads it back, and initViews builds the adapter with it before loading the
 * subordinate menu. When the menu arrives, a default team option with id "0" is put in front of
 * it, and an empty preselection falls back to that same "0". Picking an option sets RESULT_OK with
 * the text, id and a fixed search type, then finishes the activity.
 */
package com.sysatix.golfsales.feature.briefing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.ReportListCategoryExAdapter;
import com.sysatix.golfsales.model.MenuItem;
import com.sysatix.golfsales.model.MenuOption;
import com.sysatix.golfsales.model.SubordinateMenu;
import com.sysatix.golfsales.widget.EmptyLayout;

import api.BasePresenter;
import api.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class ReportGridListCategoryFragment extends BaseFragment implements ReportListCategoryExAdapter.OnOptionSelectedListener {

    @BindView(R.id.exList)
    ExpandableListView exList;
    @BindView(R.id.view_loading)
    EmptyLayout viewLoading;

    private ReportListCategoryExAdapter categoryAdapter;
    private String selectedDepartment;//默认选中的部门

    /**
     * A null or empty id is stored as given; initViews later replaces it with "0".
     */
    public static ReportGridListCategoryFragment newInstance(String selectedDepartment) {
        ReportGridListCategoryFragment fragment = new ReportGridListCategoryFragment();

        Bundle bundle = new Bundle();
        bundle.putString("selectedDepartment", selectedDepartment);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onOptionSelected(String process, String processId) {
        Intent data = new Intent();
        data.putExtra("search_text", process);
        data.putExtra("search_id", processId);
        data.putExtra("search_type", "search_department_type");
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_grid_category_list;
    }

    @Override
    protected void readArguments(Bundle result) {
        super.readArguments(result);
        // getString yields null when the key is absent, which initViews treats like an empty id.
        selectedDepartment = result.getString("selectedDepartment");
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        if (TextUtils.isEmpty(selectedDepartment)) {
            selectedDepartment = "0";
        }
        categoryAdapter = new ReportListCategoryExAdapter(mContext, exList, selectedDepartment, this);
        exList.setAdapter(categoryAdapter);
        // Group headers stay expanded; consume the click
        exList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        // The loading view is shown before the request starts and hidden again through the
        // presenter's hideLoading callback.
        viewLoading.showLoading();
        DownloadHelper.request(this, GolfApplication.getDataComponent().getSubordinateMenu(), new BasePresenter<SubordinateMenu>() {
            @Override
            public void hideLoading() {
                viewLoading.hideLayout();
            }

            @Override
            public void onResult(SubordinateMenu data, String msg) {

                //加默认团队选项
                List<MenuOption> options = new ArrayList<>();
                // Id "0" is the same value used as the fallback preselection, so with no
                // department passed in, this default team option is the one the adapter starts
                // from.
                options.add(new MenuOption("0", 0, "默认团队", 0, false));
                MenuItem item = new MenuItem("", options);
                // Index 0 puts the default team group first; this changes the list returned by
                // getMenu in place, so that list must be modifiable.
                data.getMenu().add(0, item);
                categoryAdapter.setData(data.getMenu());
            }
        });
    }

}
