/*
 * One pending segment is held in fields. append, appendImage and appendSpace first flush the
 * previous segment into the shared builder through apply, then record the new one, and create
 * flushes the last. apply resets the style fields after each flush, so a set call made before any
 * append is lost, and styles never carry into the next segment. Only text segments take the
 * colour, size, bold and click styles; images and spaces get their own span over placeholder text.
 */
package com.sysatix.golfsales.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sysatix.golfsales.GolfApplication;

/**
 * Builds styled text segment by segment, in the manner of Blankj's SpanUtils: each append starts
 * a segment, and the set* calls style the segment appended last.
 * <pre>
 * new SpanUtils().append("共 ").append("12").setForegroundColor(c).setProportion(1.3f).create()
 * </pre>
 */
public class SpanUtils {

    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_TOP = 3;

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_SPACE = 2;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * -1 means no segment is pending, so apply adds nothing.
     */
    private int type = -1;
    private CharSequence text;
    private int imageRes;
    private int imageAlign;
    private int spaceSize;
    private int foregroundColor;
    private boolean hasForegroundColor;
    /**
     * -1 marks an unset size or proportion, so -1 itself can't be chosen as a value.
     */
    private int fontSize = -1;
    private float proportion = -1;
    private boolean bold;
    private ClickableSpan clickSpan;

    public SpanUtils append(CharSequence text) {
        apply();
        type = TYPE_TEXT;
        // Null text becomes an empty segment, which applyText leaves unstyled.
        this.text = text == null ? "" : text;
        return this;
    }

    public SpanUtils appendLine() {
        // Uses the system line separator, which is "\n" on Android.
        return append(System.getProperty("line.separator"));
    }

    public SpanUtils appendLine(CharSequence text) {
        // The text and its line break form one segment, so its styles cover the break too.
        return append(new SpannableStringBuilder(text == null ? "" : text)
                .append(System.getProperty("line.separator")));
    }

    /**
     * @param align one of ALIGN_BOTTOM, ALIGN_BASELINE, ALIGN_CENTER, ALIGN_TOP
     */
    public SpanUtils appendImage(int resourceId, int align) {
        apply();
        type = TYPE_IMAGE;
        imageRes = resourceId;
        imageAlign = align;
        return this;
    }

    /**
     * Blank space of the given width in pixels.
     */
    public SpanUtils appendSpace(int size) {
        apply();
        type = TYPE_SPACE;
        spaceSize = size;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    /**
     * Font size in pixels.
     */
    public SpanUtils setFontSize(int size) {
        fontSize = size;
        return this;
    }

    /**
     * Font size relative to the TextView's own size.
     */
    public SpanUtils setProportion(float proportion) {
        this.proportion = proportion;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    /**
     * Makes the segment clickable; the TextView needs setMovementMethod(LinkMovementMethod).
     */
    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        this.clickSpan = clickSpan;
        return this;
    }

    /**
     * The builder itself is returned, not a copy. Calling create again adds nothing, while
     * appending after create changes text already handed out.
     */
    public SpannableStringBuilder create() {
        apply();
        return builder;
    }

    private void apply() {
        if (type == TYPE_TEXT) {
            applyText();
        } else if (type == TYPE_IMAGE) {
            applyImage();
        } else if (type == TYPE_SPACE) {
            applySpace();
        }
        // imageRes, imageAlign and spaceSize are not reset, as each appendImage or appendSpace
        // sets them anew.
        type = -1;
        text = null;
        hasForegroundColor = false;
        fontSize = -1;
        proportion = -1;
        bold = false;
        clickSpan = null;
    }

    private void applyText() {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // An empty segment gets no spans, because the platform rejects a zero-length
        // SPAN_EXCLUSIVE_EXCLUSIVE span.
        if (start == end) {
            return;
        }
        // Exclusive on both ends, so text later inserted at a segment's edges does not take its
        // style.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (hasForegroundColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        if (fontSize != -1) {
            // false means the size is in pixels, not density-independent pixels.
            builder.setSpan(new AbsoluteSizeSpan(fontSize, false), start, end, flag);
        }
        if (proportion != -1) {
            builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (clickSpan != null) {
            builder.setSpan(clickSpan, start, end, flag);
        }
    }

    private void applyImage() {
        Context context = GolfApplication.getContext();
        if (context == null) {
            // With no context or no drawable, the image segment is dropped without adding any
            // text.
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, imageRes);
        if (drawable == null) {
            return;
        }
        // ImageSpan sizes and draws by the drawable's bounds, so they are set to its intrinsic
        // size; without them the image would take no space.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int start = builder.length();
        // The placeholder characters are never shown; the span draws the image over them.
        builder.append("<img>");
        builder.setSpan(new AlignImageSpan(drawable, imageAlign), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applySpace() {
        int start = builder.length();
        // The three placeholder characters are replaced by SpaceSpan's fixed width.
        builder.append("< >");
        builder.setSpan(new SpaceSpan(spaceSize), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** An image span that can also be centred on or aligned to the top of the line. */
    private static class AlignImageSpan extends ImageSpan {
        private final int align;

        AlignImageSpan(Drawable drawable, int align) {
            // Centre and top reach the superclass as bottom. The superclass still measures the
            // span, and draw below repositions those two.
            super(drawable, align == ALIGN_BASELINE ? ALIGN_BASELINE : ALIGN_BOTTOM);
            this.align = align;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            if (align != ALIGN_CENTER && align != ALIGN_TOP) {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                return;
            }
            Drawable d = getDrawable();
            int height = d.getBounds().height();
            // Top draws at the line top, while centre splits the leftover height. For example, top
            // 0, bottom 60 and a 40-pixel image give 10.
            float transY = align == ALIGN_TOP ? top : top + (bottom - top - height) / 2f;
            // save and restore undo the translation, so later drawing on the canvas is not
            // shifted.
            canvas.save();
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    /** Empty space of a fixed width. */
    private static class SpaceSpan extends ReplacementSpan {
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The font metrics are left alone, so the space does not change the line height.
            return width;
        }

        /**
         * Draws nothing; only the width matters.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
        }
    }
}
