package com.priledor.mycar.phone.diffscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.AppInfoListEvent;

import shared.app.main.data.AppInfoStore;
import shared.app.main.util.LazyUtils;
import shared.app.main.phone.screen.grid.AppGridAdapter;
import shared.app.main.phone.screen.grid.GridPagerSnapHelper;
import shared.app.main.phone.screen.SetupGridRunnable;
import shared.app.main.phone.screen.FunctionItemCallback;
import shared.app.main.phone.screen.GridAdapterProvider;

import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.Lazy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SecondScreenMoreFunctionFragment extends FrameLayout {

    public static final int DEFAULT_CODE = 0;

    private static final int DEFAULT_COLUMNS = 3;

    public interface OnFuncCallback {
        void onFunctionSelected(AppInfoBean appInfoBean);
    }


    public final Lazy adapter;

    public int totalWidth;
    public int totalHeight;
    public int columns = DEFAULT_COLUMNS;

    public OnFuncCallback onFuncCallback;

    /**
     * attrs is never forwarded. The superclass always gets null, so XML attributes do not reach
     * FrameLayout.
     */
    public SecondScreenMoreFunctionFragment(Context context, AttributeSet attrs,
                                            int defStyleAttr, int defStyleRes) {
        // Bit 4 of the last argument makes the style attribute fall back to 0
        super(context, null, (defStyleRes & 4) != 0 ? 0 : defStyleAttr);
        new LinkedHashMap<>();
        // The adapter is built on the first getMAdapter call, so every caller shares one instance.
        this.adapter = LazyUtils.lazy(new GridAdapterProvider(context));

        LayoutInflater.from(context).inflate(R.layout.fragment_more_function_for_second_screen,
        this, true);
    }

    private final AppGridAdapter getMAdapter() {
        return (AppGridAdapter) this.adapter.getValue();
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

    /**
     * Loads whatever app list is already stored, even before the grid has been sized.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        getAppInfoLists();
    }

    /**
     * Cells are square by width, and the number of rows that fit becomes the page size. For
     * example, width 900, 3 columns and height 1000 give cells 300 wide, 3 rows, and a height of
     * 333. columns must be at least 1, totalWidth must be at least columns, and totalHeight must
     * be at least one cell width, or the integer division throws.
     */
    public static final void setupRecyclerView(RecyclerView this_run, SecondScreenMoreFunctionFragment this$0) {
        this_run.getMeasuredWidth();
        this_run.getMeasuredHeight();
        int totalColumnCount = this$0.getMColumns();

        // Rows of square cells that fit the height; each row is then stretched to fill it
        int itemWidth = this$0.totalWidth / totalColumnCount;
        int ret = this$0.totalHeight / itemWidth;
        int itemHeight = this$0.totalHeight / ret;
        this$0.getMAdapter().itemHeight = itemHeight;
        this$0.getMAdapter().itemCallback = new FunctionItemCallback(this$0);
        this_run.setAdapter(this$0.getMAdapter());

        this_run.setLayoutManager(new GridLayoutManager(this$0.getContext(), totalColumnCount, RecyclerView.VERTICAL, false));

        // Clears listeners left by an earlier setup, because this method can run again on each
        // list event.
        this_run.clearOnScrollListeners();
        this_run.setOnFlingListener(null);
        // The snap helper gets the same row and column counts as the layout, so a fling moves one
        // full page.
        new GridPagerSnapHelper(ret, totalColumnCount).attachToRecyclerView(this_run);
        this$0.getAppInfoLists();
    }

    /**
     * An empty store leaves the current list and display as they are. Otherwise the adapter's list
     * is replaced wholesale.
     */
    private final void getAppInfoLists() {
        Collection<AppInfoBean> allAppInfoBeans = AppInfoStore.allAppInfoList;
        Collection<AppInfoBean> allAppInfoBeans1 = allAppInfoBeans;
        if (!allAppInfoBeans1.isEmpty()) {
            AppGridAdapter mAdapter = getMAdapter();
            mAdapter.dataList.clear();
            mAdapter.dataList.addAll(allAppInfoBeans1);
            mAdapter.notifyDataSetChanged();
            getMAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The setup is posted on the container's queue, so it runs after the current message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppInfoListEvent(AppInfoListEvent event) {
        if (event != null) {
            View this_run = findViewById(R.id.fl_container);
            this_run.post(new SetupGridRunnable(this, this_run));
        }
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Grid setup is queued only while totalWidth is zero or negative.
        if (this.totalWidth <= 0) {
            View this_run = findViewById(R.id.fl_container);
            this_run.post(new SetupGridRunnable(this, this_run));
        }
    }
}
