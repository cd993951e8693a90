/*
 * Lets the user pick notice receivers by team. It takes the already selected notices from its
 * arguments, shows teams in an expandable list backed by NoticeReceiverExAdapter, and loads the
 * team list through RequestHelper with TeamListCallback. newInstance stores the list under one
 * key, and readArguments reads it back so initView can hand it to the adapter. finishWithResult
 * returns the list to the calling activity under a different key with result code 1111.
 */
package com.sysatix.golfsales.view.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.api.RequestHelper;
import com.sysatix.golfsales.adapter.NoticeReceiverExAdapter;
import com.sysatix.golfsales.view.base.BaseFragment;
import com.sysatix.golfsales.view.module.NoticeBean;
import com.sysatix.golfsales.widget.EmptyLayout;

import java.util.ArrayList;

public class AddNoticeTeamReceiverFragment extends BaseFragment {

    ExpandableListView exList;
    EmptyLayout viewLoading;
    NoticeReceiverExAdapter adapter;

    private ArrayList<NoticeBean> selectedNotices;

    /**
     * The caller must read the list under bundle_list_selected_result and check for code 1111,
     * because the argument key is not reused here; whatever selectedNotices holds at this moment
     * is what gets returned.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("bundle_list_selected_result", selectedNotices);
        getActivity().setResult(1111, intent);
        getActivity().finish();
    }

    public static AddNoticeTeamReceiverFragment newInstance(ArrayList<NoticeBean> list) {
        AddNoticeTeamReceiverFragment fragment = new AddNoticeTeamReceiverFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bundle_list_selected_date", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Without the key, selectedNotices stays null, and initView passes that null to the
        // adapter.
        if (bundle.containsKey("bundle_list_selected_date")) {
            selectedNotices = bundle.getParcelableArrayList("bundle_list_selected_date");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter needs selectedNotices, so readArguments must have run before this point.
        adapter = new NoticeReceiverExAdapter(context, exList, selectedNotices);
        exList.setAdapter(adapter);
        exList.setOnGroupClickListener(new TeamGroupClickListener(this));
        viewLoading.showLoading();
        RequestHelper.request(this, GolfApplication.getApiService().getNoticeTeams(), new TeamListCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_notice_team;
    }
}
