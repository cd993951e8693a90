/*
 * Shows panic-buy items as children of groups in an expandable list and loads them through
 * RequestHelper with PanicBuyListCallback. Tapping a child opens PanicDetailActivity, and the
 * toolbar search view opens PanicSearchActivity. The empty layout's retry runs the same load that
 * initView starts.
 */
package com.sysatix.golfsales.view.view.panic;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.api.RequestHelper;
import com.sysatix.golfsales.kotlin.panic.PanicDetailActivity;
import com.sysatix.golfsales.kotlin.panic.PanicSearchActivity;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.module.response.GetPanicBuyListResBody;
import com.sysatix.golfsales.widget.EmptyLayout;

public class PanicBuyListActivity extends BaseActivity {

    EmptyLayout mEmptyLayout;
    ExpandableListView mElvPanicBuy;


    public static void start(Activity activity) {
        Intent starter = new Intent(activity, PanicBuyListActivity.class);
        activity.startActivity(starter);
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return 2131492954;
    }

    @Nullable
    @Override
    public int getMenuId() {
        return R.menu.toolbar_panic_buy_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mEmptyLayout.setOnRetryListener(() -> loadPanicBuyList());
        // Returning true marks group clicks as handled, so tapping a group header does not expand
        // or collapse it.
        mElvPanicBuy.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        mElvPanicBuy.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The adapter's children must be PanicBuyBean instances, or this cast throws a
            // ClassCastException.
            GetPanicBuyListResBody.PanicBuyBean panicBuyBean = (GetPanicBuyListResBody.PanicBuyBean) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            PanicDetailActivity.Companion.start(this, panicBuyBean.id, panicBuyBean.url);
            return false;
        });
        loadPanicBuyList();
    }

    @Override
    protected void initSearchButton(TextView textView) {
        // The search hint reads 搜索名称 ("search name"); tapping the view opens PanicSearchActivity
        // instead of filtering this list.
        ViewUtils.setupSearchView(textView, "搜索名称", R.drawable.search_icon, view -> PanicSearchActivity.Companion.start(this));
    }

    private void loadPanicBuyList() {
        // Passes null to getPanicBuyList; both the first load and every retry go through this
        // method.
        RequestHelper.request(this, GolfApplication.getApiService().getPanicBuyList(null), new PanicBuyListCallback(this));
    }
}
