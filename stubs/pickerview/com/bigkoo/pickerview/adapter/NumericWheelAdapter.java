// Stand-in for Android-PickerView's NumericWheelAdapter (com.bigkoo.pickerview, not served here):
// the whole numbers minValue..maxValue, one per wheel row, so index 0 is minValue. Written from
// the app's callers; not the library's code.
package com.bigkoo.pickerview.adapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public Integer getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return 0;
        }
        return minValue + index;
    }

    @Override
    public int indexOf(Integer o) {
        if (o == null || o < minValue || o > maxValue) {
            return -1;
        }
        return o - minValue;
    }
}
