package app.mycar.phone.secondscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.AppInfoListEvent;

import app.launch.AppListManager;
import app.mycar.phone.common.LazyUtils;
import app.mycar.phone.secondscreen.adapter.AppListAdapter;

import i.k.b.m_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc    车机主题界面
 */
public final class CarThemeFragment extends m_2 {
	public static final int spanCountDefault;
	public Context context;
	public Map<Integer, View> viewCache = new LinkedHashMap<>();
	public RecyclerView recyclerView;
	public final List<AppInfoBean> appInfos = new ArrayList<>();
	public final kotlin.Lazy themeAdapter;
	/**
	 * Set by updateLayout: 3 columns in portrait, 5 in every other orientation, including
	 * undefined.
	 */
	public int spanCount = 3;

	@Override
	public View Q(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_theme_func, container, false);
	}

	@Override
	public void h0(View view, Bundle savedInstanceState) {
		// 初始化资源
		updateLayout();
		// Triggers a load only when the shared app cache is empty. Otherwise the existing entries
		// are used.
		if (AppListManager.installedApps.isEmpty()) {
			AppListManager.loadAppsAsync();
		}
	}

	/**
	 * Runs on view setup, on app-list events and on configuration changes, so the column count
	 * follows orientation. It returns early without a view or recycler.
	 */
	public final void updateLayout() {
		Configuration config = y().getConfiguration();
		boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
		spanCount = (isPortrait ? 3 : 5);
		// 设置适配器
		View l = this.J;
		if (l == null) {
			return;
		}
		RecyclerView recyclerView = l.findViewById(R.id.recyclerView);
		this.recyclerView = recyclerView;
		if (recyclerView == null) {
			return;
		}
		// The recycler is configured in a posted runnable, not inline.
		recyclerView.post(new RecyclerViewLayoutRunnable(recyclerView, this));
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onAppInfoListEvent(AppInfoListEvent data) {
		if (data != null) {
			// 刷新界面
			updateLayout();
		}
	}

	public final AppListAdapter getThemeAdapter() {
		// The cast relies on ThemeAdapterInit always returning an AppListAdapter.
		return (AppListAdapter) this.themeAdapter.getValue();
	}

	@Override
	public void N(Bundle savedInstanceState) {
		super.N(savedInstanceState);
		EventBus.getDefault().register(this);
		Context requireContext = n0();
		// ThemeAdapterInit reads fragment.context, so themeAdapter must not be read before this
		// assignment.
		context = requireContext;
	}

	@Override
	public void R() {
		D = true;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void S() {
		D = true;
		viewCache.clear();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		D = true;
		updateLayout();
	}

	static {
		spanCountDefault = 0;
	}

	public CarThemeFragment() {
		// The adapter is created only on the first getValue.
		this.themeAdapter = LazyUtils.lazy(new ThemeAdapterInit(this));
	}

	private static final class ThemeAdapterInit extends Lambda implements Function0 {
		private final CarThemeFragment fragment;

		ThemeAdapterInit(CarThemeFragment fragment) {
			super(0);
			this.fragment = fragment;
		}

		@Override
		public Object invoke() {
			// The adapter gets the same appInfos instance, so changes to that list reach the
			// adapter.
			return new AppListAdapter(fragment.context, fragment.appInfos);
		}
	}
}
