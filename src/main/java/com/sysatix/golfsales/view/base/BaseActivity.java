package com.sysatix.golfsales.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.model.ExtrasBean;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.model.TodoBean;
import com.sysatix.golfsales.utils.ToastUtils2;
import com.sysatix.golfsales.utils.UserManager;

import org.litepal.crud.DataSupport;

import butterknife.ButterKnife;

import base.BaseView;
import base.LoadingView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the screens with the app's own title bar (layout_base_title: status bar view, back,
 * title, right menu text and image). The layout from getLayoutId() holds the title bar, an optional ViewStub
 * (base_stub) and the content container (base_content), into which getContentLayoutId() is
 * inflated when it is set; the checked-in ButterKnife binding of the subclass is applied once
 * that content is in, before onContentReady. Hooks run in this order: handleIntent, initImmersionBar,
 * onStatusViewReady, initMenuAction, onStubReady, onContentReady.
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadingView, BaseView {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected Context context;
    protected TextView titleView;
    protected TextView tvBaseMenu;
    protected ImageView backImage;

    public abstract int getLayoutId();

    public int getTitleResId() {
        return 0;
    }

    public int getContentLayoutId() {
        return 0;
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initImmersionBar() {
    }

    protected void onStatusViewReady(View statusBarView) {
    }

    protected void initMenuAction(TextView menuView) {
    }

    protected void onStubReady(ViewStub stub) {
    }

    protected void onContentReady(View content) {
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    public void onResponseError(String code, String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * The session is over (the server or a page said so): the local user and their messages go,
     * and the login screen opens.
     */
    public void logout(String code, String msg) {
        ToastUtils2.getInstance().show(msg);
        UserManager.INSTANCE.deleteAllUsers();
        DataSupport.deleteAll(MessageBean.class);
        DataSupport.deleteAll(TodoBean.class);
        DataSupport.deleteAll(ExtrasBean.class);
        LoginActivity.start(this);
    }

    public void openPage(Class<?> page) {
        startActivity(new Intent(this, page));
    }

    public void showTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        handleIntent(getIntent());
        initImmersionBar();

        View statusBarView = findViewById(R.id.view_status_bar);
        if (statusBarView != null) {
            onStatusViewReady(statusBarView);
        }
        View back = findViewById(R.id.iv_base_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        titleView = findViewById(R.id.tv_base_title);
        if (titleView != null && getTitleResId() != 0) {
            titleView.setText(getTitleResId());
        }
        backImage = findViewById(R.id.iv_base_image);
        tvBaseMenu = findViewById(R.id.tv_base_menu);
        if (tvBaseMenu != null) {
            initMenuAction(tvBaseMenu);
        }
        onStubReady(findViewById(R.id.base_stub));

        ViewGroup content = findViewById(R.id.base_content);
        if (content != null && getContentLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getContentLayoutId(), content, true);
        }
        ButterKnife.bind(this);
        onContentReady(content != null ? content : findViewById(android.R.id.content));
    }
}
