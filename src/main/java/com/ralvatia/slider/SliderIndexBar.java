/*
 * Draws a vertical column of index letters beside a RecyclerView and keeps the two in step.
 * Letters come from setData: the items are sorted through the index helper and their tags fill
 * indexData. onMeasure then derives row height, vertical centring and the touch rectangle that
 * onDraw and indexAt depend on, so a measure pass must happen before drawing or touch handling
 * give sensible positions. Touching a letter highlights it, shows a side label bitmap, notifies
 * the listener and jumps the bound list to that letter's first row. Scrolling the list works the
 * other way, setting the highlight from the first fully visible row; that scroll listener is
 * detached during a jump and re-attached by a delayed runnable.
 */
package com.ralvatia.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import section.SectionIndexItem;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import com.mcxtzhang.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl;

import com.sysatix.golfsales.R;

public class SliderIndexBar extends View {

    private static final String[] INDEX_LETTERS = {
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"
    };

    /**
     * Letters shown top to bottom; a position in this list is what currentIndex, indexAt and the
     * row maths in onDraw refer to.
     */
    private List<String> indexData;
    private Paint textPaint;
    private Paint selectedBgPaint;

    private int textSize;
    private int leading;
    private int labelTextSize;

    private boolean followIndex;
    private int textColor;
    private int selectedBgColor;
    private int selectedTextColor;

    /**
     * Position in indexData of the highlighted letter; -1 (from indexOf in setCurrentIndex) means
     * no row matches, so nothing is highlighted and scrollToSelected does nothing.
     */
    private int currentIndex;

    /**
     * Row pitch, text height plus leading, set in onMeasure; indexAt divides by it, so touch
     * handling assumes a measure pass has already run.
     */
    private float itemHeight;
    /**
     * Height of the whole letter column, used to centre it in the view.
     */
    private float totalHeight;
    private float maxTextWidth; // 索引文本最大宽度
    /**
     * Baseline y of the first letter; each later row sits itemHeight further down.
     */
    private float firstItemY;
    private float textHeight;
    private int labelPadding;

    private float touchOffsetY;
    private RectF touchArea = new RectF();
    private boolean isTouching;
    private boolean lazyRespond;
    private Bitmap labelBitmap;
    private Paint linePaint;
    private Paint bitmapPaint;
    private Paint selectedTextPaint;

    /**
     * Items whose tags feed indexData; without a sectioned adapter, a list position is also used
     * as an index into this list.
     */
    private List<? extends BaseIndexPinyinBean> sectionItems = new ArrayList<>();
    private IIndexBarDataHelper indexHelper;
    private OnIndexSelectListener onSelectListener;
    private RecyclerView recyclerView;

    /**
     * Moves the highlight to follow user scrolling of the bound list; it is the single listener
     * instance that bindRecyclerView, scrollToSelected and scrollRunnable add and remove.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            syncIndexFromRecycler(recyclerView);
        }
    };

    /**
     * Re-attaches the follow listener after a programmatic jump; it checks followIndex again at
     * run time and removes before adding so the listener is never registered twice.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null && followIndex) {
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    };

    public SliderIndexBar(Context context) {
        this(context, null);
    }

    public SliderIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All sizes and colours are read before initPaints, because the paints copy these values when
     * they are created.
     */
    public SliderIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SliderIndexBar);
        // Defaults are converted from dp, so on a density 2 screen the 14dp text size becomes
        // 28px.
        textSize = typedArray.getDimensionPixelSize(R.styleable.SliderIndexBar_bar_text_size, dpToPx(14, getContext()));
        leading = typedArray.getDimensionPixelSize(R.styleable.SliderIndexBar_bar_leading_size, dpToPx(2, getContext()));
        labelTextSize = typedArray.getDimensionPixelSize(R.styleable.SliderIndexBar_bar_label_text_size, dpToPx(17, getContext()));
        followIndex = typedArray.getBoolean(R.styleable.SliderIndexBar_bar_follow_index, true);
        textColor = typedArray.getColor(R.styleable.SliderIndexBar_bar_text_color, Color.parseColor("#666666"));
        selectedBgColor = typedArray.getColor(R.styleable.SliderIndexBar_bar_selected_bg_color, Color.parseColor("#1890FF"));
        selectedTextColor = typedArray.getColor(R.styleable.SliderIndexBar_bar_selected_text_color, Color.parseColor("#FFFFFF"));
        labelPadding = typedArray.getDimensionPixelSize(R.styleable.SliderIndexBar_bar_label_padding, dpToPx(20, getContext()));
        typedArray.getBoolean(R.styleable.SliderIndexBar_bar_lazy_respond, true);
        int resId = typedArray.getResourceId(R.styleable.SliderIndexBar_bar_label_drawable, 0);
        // A missing drawable attribute yields resource id 0, which selects the built-in label
        // image.
        if (resId == 0) {
            labelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sp_index);
        } else {
            labelBitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        // The TypedArray is recycled once every attribute has been read; it must not be used after
        // this.
        typedArray.recycle();

        initPaints();
        initIndexData();

        indexHelper = new IndexBarDataHelperImpl();
    }

    /**
     * Derives the highlight from the first completely visible row, which is -1 while no row is
     * fully on screen, so nothing changes then. With a sectioned adapter the row's section
     * supplies the tag, but only if it is a SectionIndexItem; otherwise the adapter position is
     * used directly as an index into sectionItems and bounds-checked against its size.
     */
    private void syncIndexFromRecycler(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        if (adapter instanceof SectionedRecyclerViewAdapter) {
            //按section索引
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition < 0) return;
            Section section = ((SectionedRecyclerViewAdapter) adapter).getSectionForPosition(firstVisibleItemPosition);
            if (section instanceof SectionIndexItem) {
                setCurrentIndex(((SectionIndexItem) section).getIndexTag());
            }
        } else {
            //按item索引
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < sectionItems.size()) {
                setCurrentIndex(sectionItems.get(firstVisibleItemPosition).getBaseIndexTag());
            }
        }
    }

    /**
     * The product is truncated, so 2dp at density 1.75 gives 3.5, which becomes 3px.
     */
    private int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Returns the first item whose tag equals the letter, or -1 for empty data, an empty letter or
     * no match.
     */
    private int findPositionByTag(String category) {
        if (sectionItems == null || sectionItems.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(category)) {
            return -1;
        }
        for (int i = 0; i < sectionItems.size(); i++) {
            if (category.equals(sectionItems.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns a touch y into a row. The column's top offset is removed first, e.g. view height 1000
     * and totalHeight 600 give offset 200, so y 290 becomes 90 and with itemHeight 30 picks row 3.
     * Touches above the column give row 0 and those below give the last row.
     */
    private int indexAt(float touchY) {
        touchY -= Math.max(getHeight() / 2f - totalHeight / 2f, 0);
        touchOffsetY = touchY;
        int index = (int) (touchY / itemHeight);
        if (index >= indexData.size()) {
            index = indexData.size() - 1;
        }
        return index < 0 ? 0 : index;
    }

    public List<String> getIndexData() {
        return indexData;
    }

    private void initIndexData() {
        indexData = new ArrayList<>();
        // Only the layout preview gets the full A–Z list; at run time the bar stays empty until
        // setData.
        if (this.isInEditMode()) {
            indexData.addAll(Arrays.asList(INDEX_LETTERS));
        }
    }

    /**
     * Unselected rows and the line paint use textColor; the side label text is always white at
     * labelTextSize.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextSize(labelTextSize);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setColor(Color.WHITE);

        selectedBgPaint = new Paint();
        selectedBgPaint.setAntiAlias(true);
        selectedBgPaint.setColor(selectedBgColor);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(2f);
    }

    /**
     * 重建数据索引
     */
    private void rebuildIndex() {
        // Null or empty data clears indexData, so no old letters remain visible.
        if (sectionItems == null || sectionItems.isEmpty()) {
            // No invalidate here, because setDataWithOption invalidates and requests layout right
            // after this returns.
            indexData.clear();
            return;
        }
        try {
            // Sorting comes before the tags are read, so indexData follows the sorted order of the
            // data.
            indexHelper.sortSourceDatas(sectionItems);
            indexData.clear();
            indexHelper.getSortedIndexDatas(sectionItems, indexData);
            invalidate();
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetTouchState() {
        isTouching = false;
        invalidate();
    }

    /**
     * 手动滑动目标位置
     */
    private void scrollToSelected() {
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int position = -1;
        //根据section索引查找目标位置
        if (currentIndex > -1) {
            if (adapter instanceof SectionedRecyclerViewAdapter) {
                SectionedRecyclerViewAdapter sectionedAdapter = (SectionedRecyclerViewAdapter) adapter;
                position = sectionedAdapter.getSectionPosition(sectionedAdapter.getSection(currentIndex));
            } else {
                //查找指定索引对应data数组中位置
                position = findPositionByTag(indexData.get(currentIndex));
            }
        }
        if (position != -1) {
            // Scroll listeners are removed before the programmatic jump, so the resulting scroll
            // does not move the highlight back to the first visible item. Only the follow
            // listener is removed; listeners added elsewhere stay.
            recyclerView.removeOnScrollListener(scrollListener);
            // Offset 0 puts the target row at the top of the list, not merely somewhere on screen.
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
            // The follow listener is re-attached 500ms later, once the jump has settled. Repeated
            // moves post several runnables, and each one re-attaches the same single listener.
            postDelayed(scrollRunnable, 500);
        }
    }

    /**
     * 绑定RecyclerView
     */
    public SliderIndexBar bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The follow listener is attached only for a LinearLayoutManager and when followIndex is
        // on; the bar still remembers the list for scrolling either way.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && followIndex) {
            // scrollListener is removed first so repeated binds do not stack it.
            // Listeners added by other code are kept.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = indexData.size();
        for (int position = 0; position < size; position++) {
            // Rows are centred horizontally at maxTextWidth from the right edge, since the paint
            // aligns text to the centre.
            float y = firstItemY + itemHeight * position;
            float x = getWidth() - maxTextWidth;

            String text = indexData.get(position);
            // The circle is raised by a quarter of the text height so it sits around the glyphs,
            // not around their baseline; its radius is half the widest letter plus 6px.
            if (currentIndex == position) {
                if (followIndex) {
                    textPaint.setColor(selectedTextColor);
                    //绘制圆形背景
                    canvas.drawCircle(x, y - textHeight / 4, maxTextWidth / 2 + 6, selectedBgPaint);
                } else {
                    textPaint.setColor(textColor);
                }
                //绘制文本
                canvas.drawText(text, x, y, textPaint);
                // While a finger is down, the label bitmap is drawn at the left edge, centred on
                // the row, with the letter repeated in the larger label text.
                if (isTouching) {
                    //绘制侧面标签背景图
                    canvas.drawBitmap(labelBitmap, 0, y - labelBitmap.getHeight() / 2f - textHeight / 4, bitmapPaint);
                    canvas.drawText(text, labelBitmap.getWidth() / 2f - maxTextWidth / 4, y, selectedTextPaint);
                }
            } else {
                textPaint.setColor(textColor);
                canvas.drawText(text, x, y, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        int wMode = MeasureSpec.getMode(wSpec);

        int hSpecSize = MeasureSpec.getSize(hSpec);

        // The row height uses top to bottom of the font metrics, so it is the same for every
        // letter.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = metrics.bottom - metrics.top;
        //索引文本的行距
        itemHeight = textHeight + leading;

        totalHeight = indexData.size() * itemHeight;

        //计算索引文本最大宽度
        for (String s : indexData) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(s));
        }
        // Width is room for the label, the padding and two letter widths, e.g. bitmap 60, padding
        // 20 and widest letter 15 give 110px; it only replaces the measured width when the parent
        // gives an AT_MOST limit.
        int measureWidth = Math.round(labelBitmap.getWidth() + labelPadding + maxTextWidth * 2);
        if (wMode == MeasureSpec.AT_MOST) {
            int newSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
            setMeasuredDimension(newSpec, hSpec);
        }

        //点击区域
        float left = maxTextWidth * 2 + (labelBitmap.getWidth() + labelPadding);
        float top = hSpecSize / 2f - totalHeight / 2f;
        touchArea.set(labelBitmap.getWidth() + labelPadding, top, left, top + totalHeight);
        // Baseline of the first letter: one full text height minus the descent, plus top padding
        // and one leading, shifted down so the column is centred vertically. This uses the spec
        // height, the same as the touch area.
        firstItemY = metrics.bottom - metrics.top - metrics.descent + getPaddingTop() + leading + Math.max(hSpecSize / 2f - totalHeight / 2f, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters there are no rows to hit, so the event falls through to the default
        // handling.
        if (indexData == null || indexData.size() == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        float x = event.getX();
        // The row is recomputed for every action, including an up or cancel outside the column,
        // where it is clamped to the nearest end.
        currentIndex = indexAt(y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a down outside the touch area means the rest of that gesture
                // is not delivered to this view.
                if (touchArea.contains(x, y)) {
                    isTouching = true;
                    // When lazyRespond is false the listener fires on down and on each move; when
                    // it is true it fires only once, on up or cancel.
                    if (!lazyRespond && onSelectListener != null && currentIndex >= 0) {
                        onSelectListener.onIndexSelected(indexData.get(currentIndex));
                    }
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isTouching && !lazyRespond && onSelectListener != null && currentIndex >= 0) {
                    onSelectListener.onIndexSelected(indexData.get(currentIndex));
                }
                // The list jumps on every move, so it tracks the finger while dragging.
                scrollToSelected();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lazyRespond && onSelectListener != null && currentIndex >= 0) {
                    onSelectListener.onIndexSelected(indexData.get(currentIndex));
                }
                scrollToSelected();
                // The side label stays visible for 80ms after release before the touch state is
                // cleared and the bar redrawn.
                postDelayed(() -> resetTouchState(), 80);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus re-syncs the highlight with wherever the list is now, since scrolling
        // may have happened while the listener was not attached.
        if (hasWindowFocus && recyclerView != null) {
            syncIndexFromRecycler(recyclerView);
        }
    }

    public SliderIndexBar setData(List<? extends BaseIndexPinyinBean> data) {
        return setDataWithOption(data, false);
    }

    public SliderIndexBar setDataWithOption(List<? extends BaseIndexPinyinBean> data, boolean serializeEnable) {
        this.sectionItems = data;
        rebuildIndex();
        // The highlight resets to the first letter after every data change, even when the new data
        // is empty.
        currentIndex = 0;
        invalidate();
        requestLayout();
        return this;
    }

    /**
     * A tag absent from indexData sets currentIndex to -1, which clears the highlight.
     */
    public void setCurrentIndex(String category) {
        currentIndex = indexData.indexOf(category);
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnIndexSelectListener listener) {
        this.onSelectListener = listener;
    }

    public interface OnIndexSelectListener {
        /**
         * 选择回调
         */
        void onIndexSelected(String selected);
    }
}
