/*
 * Stand-in for EasyFloat 2.x (com.lzf.easyfloat), which is not served here. Floats are real
 * overlay windows added through WindowManager; only the members the app calls are here.
 */
package com.lzf.easyfloat;

import android.content.Context;
import android.view.View;

import com.lzf.easyfloat.core.FloatConfig;
import com.lzf.easyfloat.core.FloatingWindowManager;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;

public final class EasyFloat {

    public static boolean isShow(String tag) {
        return FloatingWindowManager.INSTANCE.isShow(tag);
    }

    public static void show(String tag) {
        FloatingWindowManager.INSTANCE.visible(true, tag, true);
    }

    public static void hide(String tag) {
        FloatingWindowManager.INSTANCE.visible(false, tag, false);
    }

    public static final class Builder {
        private final Context context;
        private final FloatConfig config = new FloatConfig();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(View layoutView) {
            config.layoutView = layoutView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            config.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            config.sidePattern = sidePattern;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            config.widthMatch = widthMatch;
            config.heightMatch = heightMatch;
            return this;
        }

        public Builder setLocation(int x, int y) {
            config.x = x;
            config.y = y;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            config.gravity = gravity;
            config.x = offsetX;
            config.y = offsetY;
            return this;
        }

        public Builder setTag(String floatTag) {
            config.floatTag = floatTag;
            return this;
        }

        /** Takes effect at once on a float already shown from this builder. */
        public Builder setDragEnable(boolean dragEnable) {
            config.dragEnable = dragEnable;
            return this;
        }

        public Builder setAnimator(OnFloatAnimator floatAnimator) {
            config.floatAnimator = floatAnimator;
            return this;
        }

        /**
         * Unlike EasyFloat, show() does not check or ask for the overlay permission before adding
         * the window. Without that permission, the platform refuses the overlay window type and
         * addView throws.
         */
        public void show() {
            FloatingWindowManager.INSTANCE.create(context, config);
        }
    }
}
