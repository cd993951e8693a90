/*
 * Shows a paged, pull-to-refresh list of news for one NewsType, which start passes as the enum
 * ordinal. readIntentExtras turns the ordinal back into the type, and initView sets the title,
 * list, divider and listeners and then asks for page 0. The package's callback and listener
 * classes drive the later steps: loading further pages, fetching detail, updating an item's status
 * and trying an external app. The static call helpers exist so those classes can reach the private
 * methods.
 */
package com.sysatix.golfsales.view.view.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.api.RequestHelper;
import com.sysatix.golfsales.adapter.SingleLineNewsAdapter;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.module.response.SingleLineNews;
import com.sysatix.golfsales.view.view.NoticeCategoryActivity;
import com.sysatix.golfsales.widget.EmptyLayout;
import com.sysatix.golfsales.widget.RecyclerRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SingleLineNewsActivity extends BaseActivity {

    RecyclerView lvList;
    RecyclerRefreshLayout viewRefresh;
    EmptyLayout viewEmpty;
    SingleLineNewsAdapter adapter;

    NoticeCategoryActivity.NewsType newsType;

    @NonNull
    @Override
    public int getLayoutId() {
        return 2131492953;
    }

    @Nullable
    @Override
    public int getMenuId() {
        return 0;
    }

    public static void start(Activity activity, NoticeCategoryActivity.NewsType type) {
        Intent intent = new Intent(activity, SingleLineNewsActivity.class);
        // Only the ordinal travels in the intent, so both sides must share the same enum order.
        intent.putExtra("bundle_news_type", type.ordinal());
        activity.startActivity(intent);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // A missing extra gives 0, which maps to the first NewsType constant.
        newsType = NoticeCategoryActivity.NewsType.values()[intent.getIntExtra("bundle_news_type", 0)];
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // newsType must already be set here, so readIntentExtras has to run before initView.
        setTitleText(newsType.title);
        viewRefresh.setColorSchemeResources(2131099856, 2131099857, 2131099858, 2131099859);

        adapter = new SingleLineNewsAdapter(context);
        lvList.setAdapter(adapter);
        lvList.setLayoutManager(new LinearLayoutManager(context));
        lvList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context)
                        .b(R.color.line_light_gray)
                        .d(R.dimen.item_divider_space)
                        .build());

        viewRefresh.setSuperRefreshLayoutListener(new NewsRefreshListener(this));
        adapter.setListener(new NewsItemListener(this));

        loadNewsPage(0);
    }

    final void loadNewsPage(int index) {
        // Each request asks for 10 items of newsType.typeCode. The index goes both to the API and
        // to NewsListCallback, so the callback knows which page answered; the first load uses 0.
        RequestHelper.request(this, GolfApplication.getApiService().getNewsList(newsType.typeCode, index, 10), new NewsListCallback(this, index));
    }

    final void loadNewsDetail(SingleLineNews.ListDataBean item) {
        RequestHelper.request(this, GolfApplication.getApiService().getNewsDetail(item.id), new NewsDetailCallback(this, item));
    }

    private void updateNewsStatus(SingleLineNews.ListDataBean item, int position) {
        // The callback receives the row position as well as the item.
        RequestHelper.request(this, GolfApplication.getApiService().updateNewsStatus(item.id),
                new NewsStatusCallback(this, item, position));
    }

    // 供包内回调类调用私有方法
    static boolean callOpenInExternalApp(SingleLineNewsActivity activity, SingleLineNews.ListDataBean item) {
        return activity.openInExternalApp(item);
    }

    static void callUpdateNewsStatus(SingleLineNewsActivity activity, SingleLineNews.ListDataBean item, int position) {
        activity.updateNewsStatus(item, position);
    }

    /**
     * 如果消息有附加参数指定新的APP到达，尝试到达目标APP
     */
    private boolean openInExternalApp(SingleLineNews.ListDataBean item) {
        String action = "com.sysatix.golfsales";
        Intent intent = new Intent(action);
        // setDataAndType is used because calling setData and setType separately would clear
        // whichever was set first; the URL comes from item.extras.
        intent.setDataAndType(Uri.parse(item.extras.url), "text/plain");
        // resolveActivity checks that some installed activity accepts this action, data and type.
        // Without the check, startActivity would throw when none does, and the false result tells
        // the caller that nothing was opened.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发送未读消息变化的动作
     */
    public void sendUnreadAction() {
        sendAction("action_unread_news");
    }
}
