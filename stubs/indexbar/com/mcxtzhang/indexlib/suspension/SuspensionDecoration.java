/*
 * Stand-in for the SuspensionIndexBar library (com.mcxtzhang.indexlib, not served by the
 * registry): a RecyclerView decoration that puts a title row above the first item of each group
 * (items with the same getSuspensionTag()) and keeps the current group's title pinned at the top.
 * Only the members the app calls.
 */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A title row goes above an item that shows suspension, has a non-null tag, and whose tag differs
 * from the previous item's. getItemOffsets reserves titleHeight (30 dp by default) there, and
 * onDraw fills it. The pinned title is drawn only under a LinearLayoutManager. When the next tag
 * differs, the title moves up by how far the first visible item's bottom sits above the top
 * padding plus titleHeight. For example, with a 90-pixel title and that bottom 60 pixels below the
 * padding, it moves up 30.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends ISuspensionInterface> datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int titleHeight;
    private int titleBgColor = Color.parseColor("#FFDFDFDF");
    private int titleFontColor = Color.parseColor("#FF999999");

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        this.titleBgColor = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        this.titleFontColor = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        paint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        return this;
    }

    private ISuspensionInterface itemAt(int position) {
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    private String tagAt(int position) {
        ISuspensionInterface item = itemAt(position);
        return item == null ? null : item.getSuspensionTag();
    }

    /** True where a title row belongs above the item: the first shown item of a group. */
    private boolean startsGroup(int position) {
        ISuspensionInterface item = itemAt(position);
        if (item == null || !item.isShowSuspension()) {
            return false;
        }
        String tag = item.getSuspensionTag();
        if (tag == null) {
            return false;
        }
        return position == 0 || !tag.equals(tagAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (startsGroup(position)) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - titleHeight, bottom, child.getPaddingLeft(), tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        ISuspensionInterface item = itemAt(position);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        String tag = item.getSuspensionTag();
        int top = parent.getPaddingTop();
        // The pinned title is pushed up by the next group's title as the group scrolls away.
        String next = tagAt(position + 1);
        int shift = 0;
        if (next != null && !tag.equals(next) && child.getBottom() < top + titleHeight) {
            shift = child.getBottom() - (top + titleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                top + shift, top + titleHeight + shift, child.getPaddingLeft(), tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, int textLeft, String tag) {
        paint.setColor(titleBgColor);
        c.drawRect(left, top, right, bottom, paint);
        if (tag == null) {
            return;
        }
        paint.setColor(titleFontColor);
        paint.getTextBounds(tag, 0, tag.length(), textBounds);
        c.drawText(tag, left + textLeft, bottom - (titleHeight - textBounds.height()) / 2f, paint);
    }
}
