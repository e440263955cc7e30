/*
 * Home screen fragment that inflates its layout, binds to the music notification listener service
 * and drives a one-second refresh loop for the music and time views. The refresh handler and the
 * service connection are lazy Kotlin delegates. Each is built once on first use, and that same
 * instance is later used to cancel or unbind. onAttach stores the context before onCreate starts
 * the loop and onViewCreated binds, and onDestroy undoes both.
 */
package app.mycar.phone.secondscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.MusicFragment;
import com.priledor.mycar.phone.diffscreen.TimeInfoFragment;
import com.priledor.mycar.phone.diffscreen.music.MusicData;
import com.priledor.mycar.phone.diffscreen.music.MusicNotificationListenerService;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

public final class CarHomeFragment extends Fragment {
	public Context context;
	public Map<Integer, View> viewCache = new LinkedHashMap<>();
	public MusicFragment musicFragment;
	//当前界面使用的时间显示组件
	public TimeInfoFragment timeInfoFragment;
	public final kotlin.Lazy handler;
	public final kotlin.Lazy serviceConnection;
	public MusicNotificationListenerService notificationService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registering lets the main-thread subscriber receive music events. The 1009 message
		// posted next starts the RefreshHandler loop, which re-posts itself every 1000 ms until
		// onDestroy removes it.
		EventBus.getDefault().register(this);
		((RefreshHandler) handler.getValue()).sendEmptyMessageDelayed(1009, 1000L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((RefreshHandler) handler.getValue()).removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		// Passes the same lazy connection instance that was bound, because unbindService matches
		// the ServiceConnection object that was used for binding.
		context.unbindService((MusicServiceConnection) serviceConnection.getValue());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCache.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		musicFragment = view.findViewById(R.id.fl_music);
		timeInfoFragment = view.findViewById(R.id.fl_time_info);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// BIND_AUTO_CREATE creates the service if it is not running; MusicServiceConnection
			// then hands the music view's media controller to it.
			context.bindService(new Intent(context, MusicNotificationListenerService.class),
					(MusicServiceConnection) serviceConnection.getValue(), Context.BIND_AUTO_CREATE);
		}

	}

	public CarHomeFragment() {
		handler = LazyKt.lazy(new HandlerInit());
		serviceConnection = LazyKt.lazy(new ServiceConnectionInit());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 将当前界面内部UI 添加到Fragment上
		return inflater.inflate(R.layout.fragment_car_home_theme, container, false);
	}

	private final class HandlerInit extends Lambda implements Function0 {
		HandlerInit() {
			super(0);
		}

		@Override
		public Object invoke() {
			return new RefreshHandler(CarHomeFragment.this, Looper.getMainLooper());
		}
	}

	private final class ServiceConnectionInit extends Lambda implements Function0 {
		ServiceConnectionInit() {
			super(0);
		}

		@Override
		public Object invoke() {
			return new MusicServiceConnection(CarHomeFragment.this);
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onMusicDataEvent(MusicData data) {
	}

}
