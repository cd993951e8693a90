/*
 * Search screen for clients by name. The layout's content frame holds a SearchResultFragment, and
 * the toolbar menu supplies a SearchView. onCreateOptionsMenu finds the search item, styles it and
 * sets its query and focus listeners. Shortly after initView, the search view is taken out of its
 * iconified state.
 */
package com.sysatix.golfsales.view.view.client;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sysatix.golfsales.rx.RxSchedulers;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.rxbus.R;

import e.a.k_2;

import java.util.concurrent.TimeUnit;

public class SearchClientActivity extends BaseActivity {

    /**
     * Stays null if the menu has no action_search item or that item has no action view, in which
     * case setupSearchView skips styling.
     */
    private SearchView searchView;
    FrameLayout flContent;
    SearchResultFragment contentFragment;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558406, menu);

        MenuItem searchItem = menu.findItem(com.sysatix.golfsales.R.id.action_search);
        setupSearchView(searchItem);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Get the search view
     * @return The search view
     */
    public View getSearchView() {
        return searchView;
    }

    /**
     * Setup the search view
     */
    private void setupSearchView(MenuItem searchItem) {
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // The inner text field is found with the id from the imported com.sysatix.rxbus.R
            // class. Its text and hint get the same colour.
            EditText view = searchView.findViewById(R.id.search_src_text);
            view.setTextColor(getResources().getColor(2131099725));
            view.setHintTextColor(getResources().getColor(2131099725));
            // The size is given in pixels from a dimension resource, so no further scaling is
            // applied.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131165478));
            searchView.setQueryHint("搜索姓名");
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
            searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        }
    }

    /**
     * CheckResult is suppressed because the return value of the chain at the end of this method is
     * not kept.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void initView(View view) {
        super.initView(view);

        contentFragment = SearchResultFragment.newInstance();
        // The fragment replaces whatever fl_content holds. commit schedules the transaction rather
        // than running it at once.
        getSupportFragmentManager().beginTransaction().replace(com.sysatix.golfsales.R.id.fl_content, contentFragment).commit();


        // 延迟后展开搜索框
        k_2.b(300L, TimeUnit.MILLISECONDS)
                .a(RxSchedulers.applySchedulers())
                .c(aLong -> searchView.setIconified(false));
    }

    @Override
    @NonNull
    public int getLayoutResId() {
        return 2131492964;
    }

    @Override
    @Nullable
    public int getTitleRes() {
        return 2131689686;
    }
}
