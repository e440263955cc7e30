/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview /
 * com.contrarywind:Android-PickerView), which is not served here. Instead of a drawn 3D wheel it
 * is a vertical list of the adapter's items: a tap selects an item, marks it and reports its
 * index. Only the members the app calls are here.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends LinearLayout {
    private OnItemSelectedListener onItemSelectedListener;
    private int selectedItem;
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Kept for the real API; a list has no wrap-around. */
    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public final void setAdapter(WheelAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(adapter.getItem(i)));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 16, 0, 16);
            final int index = i;
            item.setOnClickListener(v -> {
                setCurrentItem(index);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            });
            addView(item);
        }
        setCurrentItem(selectedItem);
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Like the real wheel, moving to an item from code does not call the listener. */
    public void setCurrentItem(int currentItem) {
        this.selectedItem = currentItem;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentItem ? Color.BLACK : Color.GRAY);
        }
    }

    public final int getCurrentItem() {
        return selectedItem;
    }
}
