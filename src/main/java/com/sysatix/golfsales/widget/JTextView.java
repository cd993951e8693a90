/*
 * Draws its own text line by line to justify paragraphs. Each wrapped line that ends without a
 * newline and is not the last line is stretched to the view width; other lines are drawn at
 * natural width. onDraw takes the line breaks from the framework layout and moves the shared
 * baseline field down by a computed line spacing. It hands stretched lines to drawIndentedLine,
 * which reads baseline and measuredWidth from the fields. super.onDraw is not called, so only what
 * this class draws appears.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JTextView extends AppCompatTextView {

    private int measuredWidth;
    private int baseline;

    public JTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Spreads the characters of a wrapped line so that it fills the full view width.
    private void drawIndentedLine(Canvas canvas, int i, String line, float lineWidth) {
        float offset = 0f;
        boolean hasIndent = hasIndent(i, line);
        if (hasIndent) {
            // A leading pair of ASCII spaces is drawn as one unit at natural width and kept out of
            // the stretched characters.
            String indent = "  ";
            canvas.drawText(indent, offset, baseline, getPaint());
            offset += StaticLayout.getDesiredWidth(indent, getPaint());
            line = line.substring(2);
        }

        int gapCount = line.length() - 1;
        int start = 0;
        // Two leading ideographic spaces are likewise drawn at natural width before the stretching
        // starts.
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String blank = line.substring(0, 2);
            float blankWidth = StaticLayout.getDesiredWidth(blank, getPaint());
            canvas.drawText(blank, offset, baseline, getPaint());
            offset += blankWidth;
            start = 2;
        }

        // The leftover width is shared out between adjacent characters. E.g. a width of 300, a
        // natural width of 280 and 11 characters give 2px after each one, so the last character
        // ends at 300.
        float extraSpace = (measuredWidth - lineWidth) / gapCount;
        for (int j = start; j < line.length(); j++) {
            String c = String.valueOf(line.charAt(j));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, offset, baseline, getPaint());
            offset += cw + extraSpace;
        }
    }

    private boolean hasIndent(int i, String line) {
        // Requires more than three characters, so substring(2) in drawIndentedLine still leaves
        // text.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean endsWithoutNewline(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        measuredWidth = getMeasuredWidth();
        String text = getText().toString();

        // The first baseline is placed one text size below the top of the view.
        baseline = 0;
        baseline += getTextSize();

        Layout layout = getLayout();
        // Before the first layout pass there are no line breaks, so nothing is drawn.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // The line advance follows the view's spacing settings. E.g. a 40px font height with
        // multiplier 1.2 and 4px added gives 52px.
        int lineSpace = (int) (fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; ++i) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            if (endsWithoutNewline(line) && i < layout.getLineCount() - 1) {
                drawIndentedLine(canvas, lineStart, line, lineWidth);
            } else {
                canvas.drawText(line, 0, baseline, textPaint);
            }

            baseline += lineSpace;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
