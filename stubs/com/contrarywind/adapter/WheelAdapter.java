/*
 * Part of the Android-PickerView stand-in (see com.contrarywind.view.WheelView): what a wheel
 * shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
