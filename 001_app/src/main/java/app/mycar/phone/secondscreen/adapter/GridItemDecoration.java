/*
 * Snapping logic for a vertical GridLayoutManager, where a page is rows × columns items.
 * findSnapView picks the nearer of the current page's first item and the next page's first item.
 * calculateDistanceToFinalSnap scrolls that item's top edge to the start padding.
 * findTargetSnapPosition picks the page a fling lands on from the first visible item and the
 * vertical velocity. The cached OrientationHelper is rebuilt when the layout manager changes.
 */
package app.mycar.phone.secondscreen.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Pages a vertical grid: a fling moves by whole pages of rows x columns cells and the grid comes
 * to rest with a page's first row at the top.
 */
public class GridItemDecoration extends SnapHelper {
    public final int rows;
    public final int columns;
    private OrientationHelper helper;

    public GridItemDecoration(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    private int pageSize() {
        // At least 1, so zero rows or columns never divides by zero. Example: 2 rows by 4 columns
        // give 8.
        return Math.max(1, rows * columns);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // Recreated for another layout manager, because a helper measures only the manager it was
        // made for.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return helper;
    }

    private int distance(RecyclerView.LayoutManager layoutManager, View view) {
        // Positive when the view's top lies below the padded start, negative when it has scrolled
        // above it.
        return helper(layoutManager).getDecoratedStart(view) - helper(layoutManager).getStartAfterPadding();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Only the y distance is set; x stays 0 because the grid scrolls vertically.
        return new int[]{0, distance(layoutManager, targetView)};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof GridLayoutManager)) {
            return null;
        }
        int first = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // Rounds down to the page's first position. With 8 per page and item 11 first visible,
        // pageStart is 8 and the next page starts at 16.
        int pageStart = first / pageSize() * pageSize();
        View current = layoutManager.findViewByPosition(pageStart);
        View next = layoutManager.findViewByPosition(pageStart + pageSize());
        // If only one of the two is laid out, that one is used; null when neither is.
        if (current == null || next == null) {
            return current == null ? next : current;
        }
        return Math.abs(distance(layoutManager, current)) <= Math.abs(distance(layoutManager, next)) ? current : next;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof GridLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int first = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // A downward fling (positive velocityY) moves on one page; any other velocity keeps the
        // page of the first visible item. Example: 8 per page, first visible 11 and velocity 500
        // give page 2, which is position 16.
        int page = first / pageSize() + (velocityY > 0 ? 1 : 0);
        // Clamped to the last item. With 20 items, page 3 would start at 24 and lands on 19
        // instead.
        return Math.min(page * pageSize(), layoutManager.getItemCount() - 1);
    }
}
