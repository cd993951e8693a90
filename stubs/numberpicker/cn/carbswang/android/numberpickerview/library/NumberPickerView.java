// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView, not served here): the
// platform android.widget.NumberPicker, which already has getValue/setValue and
// setWrapSelectorWheel, plus the library's refreshByNewDisplayedValues: show a new list of
// texts, keep minValue, value i (from minValue) shows text i. Scroll/fling only: its text cannot
// be typed in (like the library's view). Written from the app's callers; not the library's code.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Replaces the shown texts: the range becomes minValue..minValue + display.length - 1 and the
     * current value is kept when it is still in range (else it moves to the nearest end). An
     * empty or null array leaves a single value with plain number text.
     */
    public void refreshByNewDisplayedValues(String[] display) {
        int minValue = getMinValue();
        // The platform picker formats every value in range through the texts, so the old texts go
        // first and the new ones come in only once the range fits them.
        setDisplayedValues(null);
        if (display == null || display.length == 0) {
            setMaxValue(minValue);
            return;
        }
        setMaxValue(minValue + display.length - 1);
        setDisplayedValues(display);
    }
}
