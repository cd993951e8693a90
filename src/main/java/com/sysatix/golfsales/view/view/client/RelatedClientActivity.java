/*
 * Lists related clients in an expandable list grouped by RelatedClientBean, with a styled total
 * count above it. Once the presenter is created it loads the data and answers through showClients
 * or showEmpty. Those two methods switch the EmptyLayout state and the list's visibility. Tapping
 * a child opens RelatedClientDetailActivity for that member, and the right title button opens
 * ApplyBindClientActivity.
 */
package com.sysatix.golfsales.view.view.client;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sysatix.golfsales.adapter.RelatedClientListAdapter;
import com.sysatix.golfsales.di.component.RelatedClientComponent;
import com.sysatix.golfsales.di.module.RelatedClientModule;
import com.sysatix.golfsales.presenter.impl.RelatedClientPresenter;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.utils.SpanUtils;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.base.BaseContract;
import com.sysatix.golfsales.view.base.BaseMVPActivity;
import com.sysatix.golfsales.view.module.RelatedClientBean;
import com.sysatix.golfsales.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 我关联的客户
 */
public class RelatedClientActivity extends BaseMVPActivity<RelatedClientPresenter> implements RelatedClientView {

    /**
     * Created with the activity, so the adapter built in initView and showClients share this one
     * list.
     */
    private List<RelatedClientBean> relatedClients = new ArrayList<>();
    private RelatedClientListAdapter adapter;

    @Inject
    RelatedClientPresenter presenter;

    /**
     * These view fields are set by RelatedClientActivity_ViewBinding, so they are package-private.
     */
    ExpandableListView mElvRelatedClient;
    TextView tvTotalClient;
    EmptyLayout mLoadingView;

    @Override
    @NonNull
    public int getLayoutResId() {
        return 2131492958;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // Starts the load through the presenter held by the base class, not through the injected
        // field in this class.
        super.presenter.loadRelatedClients();
    }

    /**
     * Started with no extras and no result expected.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RelatedClientActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Does nothing. The EmptyLayout state is changed only by showEmpty and showClients.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public BaseContract.View getBaseView() {
        return this;
    }

    @Override
    public void showEmpty() {
        mLoadingView.setLoadState(EmptyLayout.LoadState.RT_EMPTY);
        // Hiding the list leaves the layout's empty state to show alone.
        mElvRelatedClient.setVisibility(View.GONE);
    }

    @Override
    public void showClients(List<RelatedClientBean> data) {
        // Reverses showEmpty by restoring the content state and the list's visibility before the
        // data changes.
        mLoadingView.showContent();
        mElvRelatedClient.setVisibility(View.VISIBLE);
        relatedClients.clear();
        relatedClients.addAll(data);
        adapter.notifyDataSetChanged();

        // The total counts members across all groups. For example, groups with 3 and 4 members
        // give 7, and an empty data list gives 0.
        int total = 0;
        for (RelatedClientBean bean : data) {
            total += bean.members.size();
        }

        // Only the number is coloured and scaled to 1.3 times the surrounding text size.
        tvTotalClient.setText(new SpanUtils()
                .append("共 ")
                .append(total + "").setForegroundColor(ContextCompat.getColor(this, 2131099686)).setProportion(1.3f)
                .append(" 位客户")
                .create());
    }

    @Override
    protected RelatedClientPresenter createPresenter() {
        // The DI module receives this view and the support FragmentManager, and inject fills the
        // presenter field that is returned.
        RelatedClientComponent.builder()
                .relatedClientModule(new RelatedClientModule(this, getSupportFragmentManager()))
                .build()
                .inject(this);
        return presenter;
    }

    @Override
    protected BaseActivity.ActivityConfig createCallback() {
        return new RelatedClientCallback(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new RelatedClientListAdapter(context, mElvRelatedClient, relatedClients);
        mElvRelatedClient.setAdapter(adapter);
        // Returning true consumes group clicks, so tapping a header neither expands nor collapses
        // it.
        mElvRelatedClient.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        mElvRelatedClient.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The member id is taken from the adapter's child, not read from relatedClients.
            // Returning false leaves the click unconsumed.
            RelatedClientDetailActivity.launch(this, adapter.getChild(groupPosition, childPosition).id);
            return false;
        });
    }

    @Override
    protected void setupRightButton(TextView tvRight) {
        ViewUtils.setRightButton(tvRight, "关联客户",
                2131230863,
                v -> ApplyBindClientActivity.start(this));
    }

    @Override
    @Nullable
    public int getTitleRes() {
        return 2131689678;
    }

}
