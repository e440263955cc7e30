/*
 * Fragment showing a grid of launchable apps whose column count follows the screen orientation.
 * updateLayout is the single refresh path: it runs after the view is created, on every
 * configuration change, and whenever a non-null AppInfoListEvent arrives over EventBus. Each run
 * hands the RecyclerView to a GridSetupTask posted on that view. If AppListManager's installed app
 * list is still empty when the view appears, an asynchronous load is started.
 */
package app.mycar.phone.secondscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.AppInfoListEvent;

import app.launch.AppListManager;
import app.mycar.phone.secondscreen.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc    车机主题界面
 */
public final class CarThemeFragment extends Fragment {
	public static final int spanCountDefault;
	public Context context;
	public Map<Integer, View> viewCache = new LinkedHashMap<>();
	public RecyclerView recyclerView;
	public final List<AppInfoBean> appInfos = new ArrayList<>();
	/**
	 * ThemeAdapterInit creates it on first read from context and appInfos, so it must not be read
	 * before onCreate has set context, or the adapter would get a null context.
	 */
	public final kotlin.Lazy themeAdapter;
	/**
	 * Set to 3 in portrait and 5 otherwise, on every updateLayout call.
	 */
	public int spanCount = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_theme_func, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 初始化资源
		updateLayout();
		// A load starts only when nothing is loaded yet, so coming back to this view does not
		// reload the list each time.
		if (AppListManager.installedApps.isEmpty()) {
			AppListManager.loadAppsAsync();
		}
	}

	public final void updateLayout() {
		Configuration config = getResources().getConfiguration();
		// Any orientation other than portrait, including undefined or square, gets the 5-column
		// count.
		boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
		spanCount = (isPortrait ? 3 : 5);
		// 设置适配器
		View l = getView();
		// getView is null before onCreateView or after the view is destroyed, for example if an
		// event arrives then; spanCount has still been updated.
		if (l == null) {
			return;
		}
		RecyclerView recyclerView = l.findViewById(R.id.recyclerView);
		this.recyclerView = recyclerView;
		if (recyclerView == null) {
			return;
		}
		// Posting defers the grid setup to the RecyclerView's queued work instead of doing it
		// inside this call.
		recyclerView.post(new GridSetupTask(recyclerView, this));
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onAppInfoListEvent(AppInfoListEvent data) {
		if (data != null) {
			// 刷新界面
			updateLayout();
		}
	}

	public final AppListAdapter getThemeAdapter() {
		return (AppListAdapter) this.themeAdapter.getValue();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		Context requireContext = requireContext();
		context = requireContext;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCache.clear();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout();
	}

	static {
		spanCountDefault = 0;
	}

	public CarThemeFragment() {
		this.themeAdapter = LazyKt.lazy(new ThemeAdapterInit(this));
	}

	private static final class ThemeAdapterInit extends Lambda implements Function0 {
		private final CarThemeFragment fragment;

		ThemeAdapterInit(CarThemeFragment fragment) {
			super(0);
			this.fragment = fragment;
		}

		@Override
		public Object invoke() {
			return new AppListAdapter(fragment.context, fragment.appInfos);
		}
	}
}
