/*
 * Lets the user pick and order frequently used apps: a four-column grid of all apps drives a
 * horizontal list of selected apps, and each change is written to preferences as JSON. The
 * selected list is loaded lazily by SavedAppsLoader and is the shared state that the grid
 * listener, the remove dialog and the drag callback all edit by index. After each add, remove or
 * move, the list is serialized under the same preference key the loader reads, so the next load
 * restores the order. Loading of the app list runs as a coroutine started at the end of onCreate.
 */
package com.priledor.mycar.phone.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.NormalAppsBean;
import com.priledor.mycar.phone.bean.NormalAppsSpBean;

import com.google.gson.Gson;

import app.core.util.PrefsHelper;
import app.lan.comm.ByteCodec;
import app.phone.listener.AppInfoLoadCoroutine;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.EmptyClickListener;
import app.phone.listener.NormalAppFinishClickListener;
import app.phone.listener.RemoveNormalAppClickListener;
import app.video.device.DeviceUtils;
import app.dialog.ConfirmDialog;
import app.select.AppSelectAdapter;
import app.select.SelectedAppAdapter;
import app.launch.AppListManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class NormalAppSettingActivity extends BaseLoadingActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds only views that were found; a lookup that returns null is not stored, so later calls
     * search the hierarchy again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public View findView(int i2) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i2);
        if (view == null) {
            view = getDelegate().findViewById(i2);
            if (view == null) {
                view = null;
            } else {
                map.put(i2, view);
            }
        }
        return view;
    }

    public NormalAppSettingActivity() {
    }

    /**
     * Resolved on first access, from getSelectedApps or the selected-apps adapter factory, so the
     * saved list is read from preferences at most once per activity.
     */
    public final kotlin.Lazy selectedApps = LazyKt.lazy(SavedAppsLoader.INSTANCE);

    public final kotlin.Lazy allAppsAdapter$delegate = LazyKt.lazy(new AllAppsAdapterFactory());

    /**
     * Provides the handler whose pending callbacks and messages onDestroy clears.
     */
    public final kotlin.Lazy mainHandler$delegate = LazyKt.lazy(MainHandlerProvider.INSTANCE);

    public final kotlin.Lazy selectedAppsAdapter$delegate = LazyKt.lazy(new SelectedAppsAdapterFactory());

    public final AppSelectAdapter getAllAppsAdapter() {
        return (AppSelectAdapter) allAppsAdapter$delegate.getValue();
    }

    public final SelectedAppAdapter getSelectedAppsAdapter() {
        return (SelectedAppAdapter) selectedAppsAdapter$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_normal_app_setting);

        ((AppCompatImageView)findView(R.id.btn_back)).setOnClickListener(new NormalAppFinishClickListener(this));
        ((RecyclerView)findView(R.id.rv_normal_apps)).setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        // Receives an app whose checked flag decides the branch: checked apps are appended to the
        // selected list, unchecked ones are looked up by package name and removed.
        getAllAppsAdapter().itemSelectListener = new AppSelectAdapter.OnAppSelectedListener() {
            @Override
            public void onItemSelected(AppInfoBean appInfoBean) {
                if (appInfoBean.isChecked()) {
                    getSelectedApps(NormalAppSettingActivity.this).add(appInfoBean);
                    ((RecyclerView)findView(R.id.rv_selected_apps)).scrollToPosition(getSelectedApps(NormalAppSettingActivity.this).size() - 1);
                    getSelectedAppsAdapter().notifyItemInserted(getSelectedApps(NormalAppSettingActivity.this).size() - 1);
                } else {
                    // Stays -1 when no selected app shares the package name, in which case nothing
                    // is removed.
                    int targetPosition = -1;
                    Iterable $this$forEachIndexed$iv = getSelectedApps(NormalAppSettingActivity.this);

                    int index$iv = 0;
                    for (Object item$iv : $this$forEachIndexed$iv) {
                        int index = index$iv++;
                        // The index only goes negative if the int counter overflows, which raises
                        // an error instead of using a wrong position.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }

                        AppInfoBean  item = (AppInfoBean) item$iv;
                        // Objects.equals lets two null package names match; the loop does not stop
                        // early, so the last matching index wins.
                        if (Objects.equals(appInfoBean.getPackageName(), item.getPackageName())) {
                            targetPosition = index;
                        }
                    }

                    if (targetPosition >= 0) {
                        // The adapter is told about the removal before the element is taken out of
                        // the list.
                        getSelectedAppsAdapter().notifyItemRemoved(targetPosition);
                        getSelectedApps(NormalAppSettingActivity.this).remove(targetPosition);
                    }
                }

                // 保存常用应用
                Iterable list = getSelectedApps(NormalAppSettingActivity.this);
                // Rebuilds the whole saved list on each change; if anything throws, the stack
                // trace is printed and the previously saved value stays in place.
                try {
                    ArrayList<NormalAppsBean> list2 = new ArrayList();
                    Iterator<Object> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        AppInfoBean appInfoBean1 = (AppInfoBean)iterator.next();
                        // Only name and package come from the app; the other three arguments are
                        // constants.
                        list2.add(new NormalAppsBean(appInfoBean1.getAppName(), appInfoBean1.getPackageName(), 0, false, 0));
                    }
                    NormalAppsSpBean normalAppsSpBean  = new NormalAppsSpBean(list2);

                    String jsonStr = new Gson().toJson(normalAppsSpBean);

                    // Same key that SavedAppsLoader reads, so the saved order is what the next
                    // load restores.
                    PrefsHelper.saveValue("SP_KEY_NORMAL_APP_JSON_STR", jsonStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after the save attempt whether or not it succeeded.
                ByteCodec.onNormalAppsChanged();
            }
        };

        ((RecyclerView)findView(R.id.rv_normal_apps)).setAdapter(getAllAppsAdapter());

        // 设置间距
        int screenWidth = DeviceUtils.getRealScreenWidth();

        // Four columns of 70dp items plus 16dp padding on each side; the remaining width is split
        // into eight parts because every item gets the gap on both sides. For example, width 1080
        // at density 3 gives (1080 - 840 - 96) / 8 = 18 pixels.
        int gap =  (screenWidth - DeviceUtils.dpToPx(70.0F) * 4 - DeviceUtils.dpToPx(16f) * 2) / 8;

        ((RecyclerView)findView(R.id.rv_normal_apps)).addItemDecoration(new ItemSpacingDecoration(gap, DeviceUtils.dpToPx(5f)));

        ((RecyclerView)findView(R.id.rv_selected_apps)).setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView)findView(R.id.rv_selected_apps)).setAdapter(getSelectedAppsAdapter());

        // attach the drag helper to the selected apps list
        new ItemTouchHelper(dragCallback).attachToRecyclerView((RecyclerView) findView(R.id.rv_selected_apps));
        // Tapping remove on a selected app only opens a confirmation; the removal itself is handed
        // to RemoveNormalAppClickListener with this activity and the app.
        getSelectedAppsAdapter().removeListener = new SelectedAppAdapter.OnSelectedAppRemovedListener() {
            @Override
            public void onItemRemoved(AppInfoBean appInfoBean) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                // Dialog width is 70% of the screen width in pixels, truncated: 1080 becomes 756.
                confirmDialog.setDialogWidth((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.7));
                confirmDialog.setCancelText("关闭");
                confirmDialog.setSureText("取消选中");
                confirmDialog.alignMessageLeft();
                confirmDialog.setTitleText("是否要取消选中应用：" + appInfoBean.getAppName());

                confirmDialog.setSureListener(new RemoveNormalAppClickListener(NormalAppSettingActivity.this, appInfoBean));

                confirmDialog.setCancelListener(EmptyClickListener.instance);
                // Touches outside the dialog do not dismiss it, so it closes only through its
                // buttons.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        };

        // start loading the app list in the lifecycle scope
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> AppInfoLoadCoroutine.INSTANCE.load(this, continuation));
    }

    @Override
    public void onDestroy() {
        // After the base teardown the handler is emptied; passing a null token removes every
        // pending callback and message.
        super.onDestroy();
        ((Handler)this.mainHandler$delegate.getValue()).removeCallbacksAndMessages((Object)null);
        AppListManager.loadAppsAsync();
    }

    /**
     * Static accessor used by the inner listeners and factories; the first call triggers
     * SavedAppsLoader.
     */
    public static final List<AppInfoBean> getSelectedApps(NormalAppSettingActivity activity) {
        return (List<AppInfoBean>)activity.selectedApps.getValue();
    }

    /**
     * Items in the selected list can be dragged left or right; the swipe directions are 0, so
     * ItemTouchHelper never reaches onSwiped.
     */
    public final ItemTouchHelper.SimpleCallback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0){
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves by remove-then-insert: dragging index 0 to 2 in [A, B, C] gives [B, C] and
            // then [B, C, A].
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            AppInfoBean item = (AppInfoBean)getSelectedApps(NormalAppSettingActivity.this).get(fromPos);
            getSelectedApps(NormalAppSettingActivity.this).remove(fromPos);
            getSelectedApps(NormalAppSettingActivity.this).add(toPos, (AppInfoBean)item);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemMoved(fromPos, toPos);
            }

            // Saved on every onMove step, so a long drag writes preferences once per position
            // crossed.
            Iterable list = getSelectedApps(NormalAppSettingActivity.this);
            try {
                ArrayList<NormalAppsBean> list2 = new ArrayList();
                Iterator<Object> iterator = list.iterator();
                while (iterator.hasNext()) {
                    AppInfoBean appInfoBean1 = (AppInfoBean)iterator.next();
                    list2.add(new NormalAppsBean(appInfoBean1.getAppName(), appInfoBean1.getPackageName(), 0, false, 0));
                }
                NormalAppsSpBean normalAppsSpBean  = new NormalAppsSpBean(list2);

                String jsonStr = new Gson().toJson(normalAppsSpBean);

                PrefsHelper.saveValue("SP_KEY_NORMAL_APP_JSON_STR", jsonStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Returning true tells ItemTouchHelper the move was applied.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    private final class AllAppsAdapterFactory extends Lambda implements Function0 {
        public AllAppsAdapterFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The grid adapter starts with two empty lists.
            return (Object)(new AppSelectAdapter(NormalAppSettingActivity.this.getContext(), (ArrayList)(new ArrayList()), (ArrayList)(new ArrayList())));
        }
    }

    private final class SelectedAppsAdapterFactory extends Lambda implements Function0 {

        public SelectedAppsAdapterFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Built from the lazily loaded selected list, so creating this adapter also loads the
            // saved apps.
            return (Object)(new SelectedAppAdapter(NormalAppSettingActivity.this.getContext(), getSelectedApps(NormalAppSettingActivity.this)));
        }
    }

    /**
     * Adds the same padding on all sides of every item, so neighbours end up twice the value
     * apart, for example 36 pixels with a gap of 18.
     */
    public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int horizontalSpace;

        public final int verticalSpace;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.right = outRect.left = this.horizontalSpace;
            outRect.top = outRect.bottom = this.verticalSpace;
        }

        public ItemSpacingDecoration(int horizontalSpace, int verticalSpace) {
            super();
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
        }
    }
}
