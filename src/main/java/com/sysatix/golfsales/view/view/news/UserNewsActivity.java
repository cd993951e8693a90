/*
 * Sets up a tabbed user news screen. It fills each tab's custom view with a title from a string
 * array, keeps each tab's count TextView keyed by tab index, writes a count into each one, and
 * hands tab selection to UserNewsTabListener.
 */
package com.sysatix.golfsales.view.view.news;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.presenter.impl.UserNewsPresenter;
import com.sysatix.golfsales.view.base.BaseMVPActivity;

public class UserNewsActivity extends BaseMVPActivity<UserNewsPresenter> {

    TabLayout viewTabLayout;

    private String[] tabTitles;
    private ArrayMap<Integer, TextView> tabCountViews;

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_news;
    }

    @Nullable
    @Override
    public int getMenuId() {
        return R.menu.toolbar_news_clear;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        tabTitles = getResources().getStringArray(R.array.tab_user_news);
        tabCountViews = new ArrayMap<>(tabTitles.length);

        // init tab text and count view
        for (int i = 0; i < viewTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = viewTabLayout.getTabAt(i);
            // Tabs without a custom view are skipped and get no entry in tabCountViews.
            if (tab != null && tab.getCustomView() != null) {
                View customView = tab.getCustomView();
                TextView tabText = customView.findViewById(2131296745);
                tabText.setText(tabTitles[i]);
                TextView textCount = customView.findViewById(R.id.text_count);
                tabCountViews.put(i, textCount);
            }
        }

        // 设置各标签的计数文本
        for (int i = 0; i < tabCountViews.size(); i++) {
            // The addition runs before the string concatenation, so each tab shows its index plus
            // five: tab 0 shows "5" and tab 2 shows "7". The lookup uses the integer key i.
            tabCountViews.get(i).setText(i + 5 + "");
        }

        viewTabLayout.addOnTabSelectedListener(new UserNewsTabListener(this));
    }

    @Override
    protected UserNewsPresenter createPresenter() {
        return null;
    }
}
