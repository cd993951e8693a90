/*
 * Screen that lists three sample card titles in a vertical RecyclerView and lets the user reorder
 * them by dragging. An ItemTouchHelper callback allows only up and down drags, forwards each move
 * to CardAdapter.moveItem, and ignores swipes.
 */
package com.sysatix.golfsales.feature.common;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.core.BaseKActivity;

import java.util.ArrayList;
import java.util.List;

public class TestCardPull extends BaseKActivity {

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The status bar gets a fixed color with dark icons, and the content is fitted below it
        // with its own mask color.
        ImmersionBar.with(this).statusBarColor(R.color.statusBarColor).statusBarDarkFont(true).fitsSystemWindows(true, R.color.light_mask_status_bar_color_l2).init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup needs a layout holding R.id.recyclerView to be set by the time
        // super.onCreate returns; otherwise recyclerView is null here.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 示例数据
        List<String> cardTitles = new ArrayList<>();
        cardTitles.add("Card 1");
        cardTitles.add("Card 2");
        cardTitles.add("Card 3");

        // 创建适配器
        CardAdapter adapter = new CardAdapter(cardTitles);
        recyclerView.setAdapter(adapter);

        // 添加拖拽排序支持
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Dragging is vertical only, and a zero swipe mask means a swipe never starts, so
                // onSwiped is never reached.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // 处理拖拽排序
                adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Returning true tells the helper the move was applied, so it keeps reporting
                // further moves as the drag passes more cards.
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 未启用滑动
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public String getPageTitle() {
        return "卡片";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_card_pull;
    }
}
