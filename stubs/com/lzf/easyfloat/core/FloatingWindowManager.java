/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): the floats shown, by tag, each
 * an overlay window that can be dragged while its config allows it.
 */
package com.lzf.easyfloat.core;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public final class FloatingWindowManager {
    public static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    private final Map<String, FloatWindow> windows = new HashMap<>();

    public boolean isShow(String tag) {
        FloatWindow window = windows.get(tag);
        return window != null && window.getVisibility() == View.VISIBLE;
    }

    /** A tag that is already shown keeps its first float, as the library does. */
    public void create(Context context, FloatConfig config) {
        if (windows.containsKey(config.floatTag)) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = config.widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = config.heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = config.gravity;
        params.x = config.x;
        params.y = config.y;
        FloatWindow window = new FloatWindow(context, config, windowManager, params);
        window.addView(config.layoutView);
        windowManager.addView(window, params);
        windows.put(config.floatTag, window);
        if (config.floatAnimator != null) {
            Animator animator = config.floatAnimator.enterAnim(window, params, windowManager, config.sidePattern);
            if (animator != null) {
                animator.start();
            }
        }
    }

    /**
     * The force argument is ignored here. In EasyFloat, force skips the exit animation. This stub
     * has no exit animation, so the window is removed at once either way.
     */
    public void dismiss(String tag, boolean force) {
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            window.windowManager.removeView(window);
        }
    }

    public void visible(boolean isShow, String tag, boolean needShow) {
        FloatWindow window = windows.get(tag);
        if (window != null) {
            window.config.needShow = needShow;
            window.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("ViewConstructor")
    private static final class FloatWindow extends FrameLayout {
        final FloatConfig config;
        final WindowManager windowManager;
        final WindowManager.LayoutParams params;
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        FloatWindow(Context context, FloatConfig config, WindowManager windowManager, WindowManager.LayoutParams params) {
            super(context);
            this.config = config;
            this.windowManager = windowManager;
            this.params = params;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return config.dragEnable && track(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return config.dragEnable && (track(event) || dragging);
        }

        /** True once a press has moved past the touch slop: from then on it moves the window. */
        private boolean track(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (dragging || Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(this, params);
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }
    }
}
