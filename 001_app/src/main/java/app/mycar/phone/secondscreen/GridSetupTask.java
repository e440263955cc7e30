/*
 * Sets up a vertical app grid once the RecyclerView has been measured. Cell size comes from the
 * measured width and owner.spanCount. Then the owner's theme adapter, layout manager and
 * decoration are attached, and the adapter is refilled from AppListManager.installedApps.
 */
package app.mycar.phone.secondscreen;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mycar.phone.secondscreen.adapter.AppListAdapter;
import app.mycar.phone.secondscreen.adapter.GridItemDecoration;
import app.launch.AppListManager;

import java.util.Collection;

public final class GridSetupTask implements Runnable {
    public final RecyclerView recyclerView;
    public final CarThemeFragment owner;

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        CarThemeFragment owner = this.owner;

        // For example, width 1000 and spanCount 4 give itemWidth 250; height 600 then gives
        // itemCount 2 and itemHeight 300, so two rows fill the height exactly.
        int recycleViewWidth = recyclerView.getMeasuredWidth();
        int recycleViewHeight = recyclerView.getMeasuredHeight();
        int itemWidth = recycleViewWidth / owner.spanCount;
        // Not laid out yet: the next updateLayout sets the grid up.
        if (itemWidth <= 0) {
            return;
        }
        // A strip lower than one cell still gets one row.
        int itemCount = Math.max(1, recycleViewHeight / itemWidth);
        int itemHeight = recycleViewHeight / itemCount;

        owner.getThemeAdapter().itemHeight = itemHeight;

        owner.getThemeAdapter().clickCallback = new MoreFunctionItemClickListener(owner);
        recyclerView.setAdapter(owner.getThemeAdapter());
        recyclerView.setLayoutManager(new GridLayoutManager(owner.getContext(), owner.spanCount, GridLayoutManager.VERTICAL, false));

        // Removes scroll and fling listeners left by earlier runs before the decoration attaches,
        // so repeated runs do not stack them.
        recyclerView.clearOnScrollListeners();
        recyclerView.setOnFlingListener(null);
        (new GridItemDecoration(itemCount, owner.spanCount)).attachToRecyclerView(recyclerView);

        Collection allAppInfoList = AppListManager.installedApps;

        // While no installed apps are known, the adapter keeps whatever items it had.
        if (!allAppInfoList.isEmpty()) {

            AppListAdapter adapter = owner.getThemeAdapter();
            adapter.getClass();
            adapter.items.clear();
            adapter.items.addAll(allAppInfoList);
            adapter.notifyDataSetChanged();
            owner.getThemeAdapter().notifyDataSetChanged();

        }

    }

    public GridSetupTask(RecyclerView recyclerView, CarThemeFragment owner) {
        this.recyclerView = recyclerView;
        this.owner = owner;
    }
}
