/*
 * Makes the icon of a SecondScreenFuncItemView square by giving both layout dimensions the smaller
 * of its measured width and height.
 */
package app.dialog;

import android.view.ViewGroup;

import com.priledor.base.widgets.SecondScreenFuncItemView;

public final class SquareSizeRunnable implements Runnable {
    public SquareSizeRunnable(SecondScreenFuncItemView view) {
        this.view = view;
    }

    public final SecondScreenFuncItemView view;

    @Override
    public final void run() {
        // Measured sizes are 0 before a layout pass, so this only has an effect after measuring.
        // For example, 120x80 becomes 80x80.
        int matchSizePx = Math.min(view.iconView.getMeasuredWidth(), view.iconView.getMeasuredHeight());
        ViewGroup.LayoutParams paramsIcon = view.iconView.getLayoutParams();
        paramsIcon.width = matchSizePx;
        paramsIcon.height = matchSizePx;
        view.iconView.setLayoutParams(paramsIcon);
    }
}
