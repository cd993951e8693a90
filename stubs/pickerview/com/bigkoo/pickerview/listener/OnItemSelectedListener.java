// Stand-in for Android-PickerView's OnItemSelectedListener (com.bigkoo.pickerview, not served
// here): told the wheel's index once a scroll by the user has come to rest. Written from the
// app's callers; not the library's code.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
