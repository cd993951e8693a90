/*
 * Shows one member's details: name, type, phone and account balance. launch passes the member id
 * as the member_id extra, and readArguments reads it back. onPresenterCreated then asks the
 * presenter for that member, which answers through showMemberInfo or showError. A retry on the
 * error layout repeats the same load, and when the member has a client id a link opens the client
 * detail screen.
 */
package com.sysatix.golfsales.view.view.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import com.sysatix.golfsales.di.component.RelatedClientDetailComponent;
import com.sysatix.golfsales.di.module.RelatedClientDetailModule;
import com.sysatix.golfsales.presenter.impl.RelatedClientDetailPresenter;
import com.sysatix.golfsales.view.base.BaseContract;
import com.sysatix.golfsales.view.base.BaseMVPActivity;
import com.sysatix.golfsales.view.module.response.MemberViewResBody;
import com.sysatix.golfsales.widget.EmptyLayout;

import javax.inject.Inject;

/**
 * 客户详情
 */
public class RelatedClientDetailActivity extends BaseMVPActivity<RelatedClientDetailPresenter> implements RelatedClientDetailView {

    /**
     * Set from the member_id extra. It is 0 when the extra is absent.
     */
    private int memberId;

    TextView mTvName;
    TextView mTvType;
    TextView mTvTel;
    TextView mTvCashAmount;
    TextView mTvCheckMore;
    NestedScrollView mViewScroll;
    EmptyLayout mLoadingView;

    /**
     * Filled by the component built in createPresenter and returned as this screen's presenter.
     */
    @Inject
    RelatedClientDetailPresenter presenter3;

    public static void launch(Activity activity, int memberId) {
        Intent intent = new Intent(activity, RelatedClientDetailActivity.class);
        intent.putExtra("member_id", memberId);
        activity.startActivity(intent);
    }

    @Override
    public void hideLoading() {
        mLoadingView.hideLoading();
    }

    @Override
    public void showError() {
        mLoadingView.setLoadState(EmptyLayout.LoadState.RT_ERROR);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showMemberInfo(MemberViewResBody body) {
        mTvName.setText(body.name);
        mTvTel.setText(body.tel);
        mTvType.setText(body.type);
        // The balance is prefixed with the yuan sign as it is, with no number formatting.
        mTvCashAmount.setText("￥" + body.account_balance);
        // The link is shown only when client_id is non-null.
        mTvCheckMore.setVisibility(body.client_id == null ? View.GONE : View.VISIBLE);
        mTvCheckMore.setOnClickListener(view -> {
            try {
                // client_id is expected to be a Double and is truncated with intValue, so 12.0
                // becomes 12. A value of another type, or a null one, throws; the exception is
                // caught and printed, and nothing opens.
                Double doubleId = (Double) body.client_id;
                int clientId = doubleId.intValue();
                ClientDetailActivity.Companion.start(this, clientId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showLoading() {
        mLoadingView.showContent();
    }

    @Override
    public BaseContract.View getBaseView() {
        return this;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // Uses the base class's presenter. memberId must already have been read by readArguments.
        super.presenter.loadMemberDetail(memberId);
    }

    @Override
    @NonNull
    public int getLayoutResId() {
        return 2131492959;
    }

    @Override
    protected RelatedClientDetailPresenter createPresenter() {
        RelatedClientDetailComponent.builder()
                .relatedClientDetailModule(new RelatedClientDetailModule(this))
                .build()
                .inject(this);
        return presenter3;
    }

    @Override
    protected void readArguments(Intent intent) {
        super.readArguments(intent);
        // The key must match the one written by launch.
        memberId = intent.getIntExtra("member_id", 0);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Retrying re-runs onPresenterCreated, so both the base hook and the member load run
        // again.
        mLoadingView.setOnRetryListener(this::onPresenterCreated);
    }

    @Override
    @Nullable
    public int getTitleRes() {
        return 2131689679;
    }

}
