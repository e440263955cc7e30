/*
 * Records the window rectangle of each child of a RecyclerView in the fragment's childRects map.
 * SecondScreenDisplay hit-tests taps from the car screen against these rectangles.
 */
package app.mycar.phone.secondscreen;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.phone.diffscreen.SecondScreenMoreFunctionFragment;

public final class ChildRectCollector implements Runnable {
    public final RecyclerView container;
    public final SecondScreenMoreFunctionFragment fragment;

    public ChildRectCollector(RecyclerView container, SecondScreenMoreFunctionFragment fragment) {
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int childCount = this.container.getChildCount();
        // 记录每个子项在窗口中的区域
        for (int index = 0; index <= childCount; index++) {
            View child = this.container.getChildAt(index);
            if (child != null) {
                int[] location = new int[2];
                Rect rect = new Rect();
                child.getLocationInWindow(location);
                rect.left = location[0];
                rect.top = location[1];
                // Right and bottom are left and top plus the measured size. A child at window x
                // 100 with measured width 200 gives left 100 and right 300. An unmeasured child
                // gives an empty rect, which the hit test rejects.
                rect.right = child.getMeasuredWidth() + location[0];
                rect.bottom = child.getMeasuredHeight() + location[1];
                // The map is keyed by the view, so running again replaces a child's old rect
                // instead of adding a second entry.
                this.fragment.childRects.put(child, rect);
            }
        }
    }

}
