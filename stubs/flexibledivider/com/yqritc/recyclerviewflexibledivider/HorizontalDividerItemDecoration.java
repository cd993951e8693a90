/*
 * Stand-in for yqritc's RecyclerView-FlexibleDivider (com.yqritc:recyclerview-flexibledivider),
 * which no registry here serves: the horizontal divider decoration with the Builder methods the
 * app calls (color, colorResId, drawable, size, sizeResId, margin, build). A divider is drawn
 * below every item but the last, inset by the margins; without a color or drawable the theme's
 * android:listDivider is used.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves and paints a bar under each item except the last. The constructor takes the builder's
 * drawable, or the theme's listDivider when neither a color nor a drawable was set. It builds a
 * fill paint only when that leaves no drawable. The bar height comes from size(), else from the
 * drawable's intrinsic height, else 2 pixels. Between color() and drawable(), whichever is called
 * last wins, because each clears the other.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    private final Paint paint;
    private final Drawable drawable;
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        if (builder.drawable == null && !builder.hasColor) {
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            this.drawable = a.getDrawable(0);
            a.recycle();
        } else {
            this.drawable = builder.drawable;
        }
        if (drawable == null) {
            paint = new Paint();
            paint.setColor(builder.color);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint = null;
        }
        if (builder.size >= 0) {
            size = builder.size;
        } else if (drawable != null && drawable.getIntrinsicHeight() > 0) {
            size = drawable.getIntrinsicHeight();
        } else {
            size = DEFAULT_SIZE;
        }
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isLast(parent, position)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(parent, position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + size;
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            } else {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private static boolean isLast(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    public static class Builder {
        private final Context context;
        private int color;
        private boolean hasColor;
        private Drawable drawable;
        private int size = -1;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            this.hasColor = true;
            this.drawable = null;
            return this;
        }

        public Builder colorResId(int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        public Builder drawable(int drawableId) {
            this.drawable = ContextCompat.getDrawable(context, drawableId);
            this.hasColor = false;
            return this;
        }

        /** Divider height in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        /** The same inset on the left and the right, in pixels. */
        public Builder margin(int horizontalMargin) {
            return margin(horizontalMargin, horizontalMargin);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
