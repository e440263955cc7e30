/*
 * Part of the Android-PickerView stand-in (see com.contrarywind.view.WheelView): the wheel's
 * selection callback.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
