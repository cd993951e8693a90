// Stand-in for Android-PickerView's WheelAdapter (com.bigkoo.pickerview, not served here): the
// items a WheelView shows, by index. Written from the app's callers; not the library's code.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    /** Number of items on the wheel. */
    int getItemsCount();

    /** The item at index; WheelView shows its toString(). */
    T getItem(int index);

    /** Index of the given item, or -1 when it is not on the wheel. */
    int indexOf(T o);
}
