/*
 * Shows the installed apps as a grid inside a custom FrameLayout that inflates its own layout. The
 * app list is copied into a lazily built adapter, and setupRecyclerView sizes the grid from the
 * RecyclerView's measured size, sets the adapter, layout manager and decoration, and then posts a
 * pass that stores each cell's bounds in childRects. While totalWidth is zero or below, the grid
 * counts as not set up, so a visibility change posts another setup attempt; an AppInfoListEvent
 * posts one too. EventBus registration follows attach and detach.
 */
package com.priledor.mycar.phone.diffscreen;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.AppInfoListEvent;

import app.launch.AppListManager;
import app.mycar.phone.secondscreen.AppAdapterFactory;
import app.mycar.phone.secondscreen.AppClickListener;
import app.mycar.phone.secondscreen.ChildRectCollector;
import app.mycar.phone.secondscreen.PostLayoutRunnable;
import app.mycar.phone.secondscreen.adapter.AppListAdapter;
import app.mycar.phone.secondscreen.adapter.GridItemDecoration;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SecondScreenMoreFunctionFragment extends FrameLayout {

    public static final int DEFAULT_CODE = 0;

    /**
     * Used as the span count at the next setupRecyclerView; a value of zero would make the item
     * width division there throw.
     */
    private static final int DEFAULT_COLUMNS = 3;

    public interface OnFuncCallback {
        void onFunctionSelected(AppInfoBean appInfoBean);
    }


    public final Lazy adapter;

    /**
     * Measured size of the RecyclerView from the last setup; totalWidth is reset to 0 when the
     * grid could not be built, which makes onVisibilityChanged retry.
     */
    public int totalWidth;
    public int totalHeight;
    public int columns = DEFAULT_COLUMNS;

    public OnFuncCallback onFuncCallback;

    /**
     * Each grid cell's bounds in window coordinates (ChildRectCollector), for hit-testing touches
     * from the car.
     */
    public final Map<View, Rect> childRects = new LinkedHashMap<>();

    public SecondScreenMoreFunctionFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * attrs reach FrameLayout, so an XML id and visibility apply.
     */
    public SecondScreenMoreFunctionFragment(Context context, AttributeSet attrs,
                                            int defStyleAttr, int defStyleRes) {
        // Bit 4 of the last argument makes the style attribute fall back to 0
        super(context, attrs, (defStyleRes & 4) != 0 ? 0 : defStyleAttr);
        this.adapter = LazyKt.lazy(new AppAdapterFactory(context));

        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // findViewById on it can reach fl_container.
        LayoutInflater.from(context).inflate(R.layout.fragment_more_function_for_second_screen,
        this, true);
    }

    private final AppListAdapter getMAdapter() {
        return (AppListAdapter) this.adapter.getValue();
    }

    public final int getMColumns() {
        return this.columns;
    }

    public final OnFuncCallback getMOnFuncCallback() {
        return this.onFuncCallback;
    }

    public final void setMColumns(int i) {
        this.columns = i;
    }

    public final void setMOnFuncCallback(OnFuncCallback onFuncCallback) {
        this.onFuncCallback = onFuncCallback;
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        getAppInfoLists();
    }

    public static final void setupRecyclerView(RecyclerView recyclerView, SecondScreenMoreFunctionFragment fragment) {
        fragment.totalWidth = recyclerView.getMeasuredWidth();
        fragment.totalHeight = recyclerView.getMeasuredHeight();
        int totalColumnCount = fragment.getMColumns();

        // Rows of square cells that fit the height; each row is then stretched to fill it
        int itemWidth = fragment.totalWidth / totalColumnCount;
        // Not laid out yet (hidden): onVisibilityChanged sets it up again once it is shown.
        if (itemWidth <= 0 || fragment.totalHeight < itemWidth) {
            fragment.totalWidth = 0;
            return;
        }
        // Example: 900 wide, 1000 high and 3 columns give square cells of 300, 1000 / 300 = 3
        // rows, and a row height of 1000 / 3 = 333. The guard above ensures at least one row, so
        // this second division is never by zero.
        int ret = fragment.totalHeight / itemWidth;
        int itemHeight = fragment.totalHeight / ret;
        fragment.getMAdapter().itemHeight = itemHeight;
        fragment.getMAdapter().clickCallback = new AppClickListener(fragment);
        recyclerView.setAdapter(fragment.getMAdapter());

        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), totalColumnCount, RecyclerView.VERTICAL, false));

        // Drops listeners left by an earlier setup so that repeated calls do not add them again.
        recyclerView.clearOnScrollListeners();
        recyclerView.setOnFlingListener(null);
        new GridItemDecoration(ret, totalColumnCount).attachToRecyclerView(recyclerView);
        fragment.getAppInfoLists();
        // Posted so the cell bounds are read only after the RecyclerView has laid out its
        // children.
        recyclerView.post(new ChildRectCollector(recyclerView, fragment));
    }

    /**
     * Replaces the adapter items with the current installed app list; when that list is empty, the
     * old items and the display stay as they are.
     */
    private final void getAppInfoLists() {
        Collection<AppInfoBean> allAppInfoBeans = AppListManager.installedApps;
        Collection<AppInfoBean> allAppInfoBeans1 = allAppInfoBeans;
        if (!allAppInfoBeans1.isEmpty()) {
            AppListAdapter mAdapter = getMAdapter();
            mAdapter.items.clear();
            mAdapter.items.addAll(allAppInfoBeans1);
            mAdapter.notifyDataSetChanged();
            getMAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread; a null event is ignored, and posting to the container lets the
     * rebuild wait for pending layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppInfoListEvent(AppInfoListEvent event) {
        if (event != null) {
            View container = findViewById(R.id.fl_container);
            container.post(new PostLayoutRunnable(this));
        }
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.totalWidth <= 0) {
            View container = findViewById(R.id.fl_container);
            container.post(new PostLayoutRunnable(this));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
