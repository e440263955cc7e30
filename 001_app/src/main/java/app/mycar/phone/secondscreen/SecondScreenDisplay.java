/*
 * Presentation shown on the car's second display that picks a portrait or landscape layout and
 * relays EventBus events to its views. Music data goes to the music view. Four-byte touch reports
 * are paired as press and release: a short movement is hit-tested against the more-function
 * panel's child rectangles, and a horizontal swipe switches between the home container and that
 * panel. onCreate registers with EventBus and sets isShowing, and onDetachedFromWindow reverses
 * both.
 */
package app.mycar.phone.secondscreen;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.priledor.base.event.SecondScreenTouchEvent;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.SecondScreenMoreFunctionFragment;
import com.priledor.mycar.phone.diffscreen.MusicFragment;
import com.priledor.mycar.phone.diffscreen.TimeInfoFragment;
import com.priledor.mycar.phone.diffscreen.music.MusicData;

import app.core.AppConfig;
import com.base.util.log.LogUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 车机第二屏显示
 */
public final class SecondScreenDisplay extends Presentation {
	public MusicFragment musicFragment;
	//当前界面使用的时间显示组件
	public TimeInfoFragment timeInfoFragment;
	//更多功能组件
	public SecondScreenMoreFunctionFragment moreFunctionFragment;
	public View homeContainer;
	//是否正在显示
	public static boolean isShowing = false;

    public SecondScreenDisplay(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("SecondScreenDisplay onCreate");

		EventBus.getDefault().register(this);
		isShowing = true;

		// The layout depends only on the car screen size the car sent (command 29), not on the
		// display's actual orientation.
		boolean isPortraitExec = AppConfig.screenHeight >= AppConfig.screenWidth;
		// 设置主界面
		Integer layoutResult = isPortraitExec ? R.layout.layout_second_screen_display_port : R.layout.layout_second_screen_display_land;
		setContentView(layoutResult);

		musicFragment = findViewById(R.id.fl_music);
		timeInfoFragment = findViewById(R.id.fl_time_info);
		moreFunctionFragment = findViewById(R.id.fl_container_more);
		homeContainer = findViewById(R.id.ll_container_home);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.log("SecondScreenDisplay onDetachedFromWindow");
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		isShowing = false;
    }

    @Override
    public void onDisplayRemoved() {
        super.onDisplayRemoved();
        LogUtils.log("SecondScreenDisplay onDisplayRemoved");
    }


	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onMusicDataEvent(MusicData data) {
		if (null != data && musicFragment != null) {
			musicFragment.setMusicData(data);
		}
	}

	/**
	 * Holds the press report until the matching release arrives; a second press before a release
	 * replaces it.
	 */
	public byte[] lastTouchData;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onSecondScreenTouchEvent(SecondScreenTouchEvent data) {
		if (data != null) {
			byte[] touchData = data.getData();
			// 0 按下 1 抬起
			int length = touchData.length;
			// Reports of any other length are dropped without touching the stored press.
			if (length != 4) {
				return;
			}
			if (touchData[0] == 0) {
				lastTouchData = touchData;
			} else if (touchData[0] == 1) {
				// 抬起点与按下点相距小于5时视为点击
				if (lastTouchData != null) {
					// Press x 40 and release x 43 give xOffset 3, which is under 5, so with a
					// small y offset as well the release counts as a tap.
					int xOffset = Math.abs(lastTouchData[2] - touchData[2]);
					int yOffset = Math.abs(lastTouchData[3] - touchData[3]);
					boolean isClick = xOffset < 5 && yOffset < 5;
					// 更多界面 功能点击事件
					if (isClick) {
						// Taps only act while the more-function panel is visible.
						if (moreFunctionFragment == null || moreFunctionFragment.getVisibility() != View.VISIBLE) {
							return;
						}
						// 坐标为百分比 换算成像素后点击命中的子项
						for (Map.Entry<View, Rect> entry : moreFunctionFragment.childRects.entrySet()) {
							View child = entry.getKey();
							Rect rect = entry.getValue();
							// Converts percent to pixels: a byte of 50 with totalWidth 800 gives x
							// 400, which is compared with the rectangles that ChildRectCollector
							// stored.
							int x = touchData[2] * moreFunctionFragment.totalWidth / 100;
							int y = touchData[3] * moreFunctionFragment.totalHeight / 100;
							// Empty rectangles never match, and every visible child whose rect
							// contains the point is clicked, not only the first one.
							boolean inside = rect.left < rect.right && rect.top < rect.bottom
									&& x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
							if (inside && child.getVisibility() == View.VISIBLE) {
								child.performClick();
							}
						}
						return;
					} else {
						// An x offset from 5 to 15 is neither a tap nor a swipe and does nothing.
						// Press x 60 and release x 30 is a leftward swipe, which shows the panel
						// and hides home.
						if (xOffset > 15) {
							if (lastTouchData[2] > touchData[2]) {
								if (homeContainer != null) {
									homeContainer.setVisibility(View.GONE);
								}
								if (moreFunctionFragment != null) {
									moreFunctionFragment.setVisibility(View.VISIBLE);
								}
							} else {
								if (homeContainer != null) {
									homeContainer.setVisibility(View.VISIBLE);
								}
								if (moreFunctionFragment != null) {
									moreFunctionFragment.setVisibility(View.GONE);
								}
							}
						}

					}

				}
				// Cleared after a non-tap release, so the next release needs a new press.
				lastTouchData = null;
			}
		}
	}


}
