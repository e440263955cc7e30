/*
 * Defines a full-screen guide layout as a FrameLayout nested in EasyGuideLayer, whose touch
 * handling tells a press that stays in place apart from a drag. ACTION_DOWN records the start
 * point in touchStart. Any move farther than the system touch slop on either axis clears it. So at
 * up or cancel, touchStart is non-null only for a gesture that stayed within slop.
 */
package com.priledor.mycar.phone.widget;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 引导页实现工具
 */
public final class EasyGuideLayer {
    /**
     * 引导页布局，继承自FrameLayout
     */
    public static final class GuideLayout extends FrameLayout implements View.OnClickListener {
        /**
         * Press position of the current gesture; null before any press and once the gesture has
         * moved beyond slop.
         */
        public PointF touchStart;

        public EasyGuideLayer getGuideLayer() {
            throw new RuntimeException("");
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            throw new NullPointerException();
        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouchEvent(MotionEvent event) {
            // The slop comes from ViewConfiguration, so the threshold scales with the screen
            // instead of being a fixed pixel count.
            int touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStart = new PointF(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchStart == null) {
                        // A move with no recorded press, or one after slop was already exceeded,
                        // goes straight to FrameLayout.
                        return super.onTouchEvent(event);
                    }

                    // A move past slop in any direction clears touchStart.
                    if (Math.abs(event.getX() - touchStart.x) > (float)touchSlop || Math.abs(event.getY() - touchStart.y) > (float)touchSlop) {
                        // Example: with a slop of 24 px and a press at (100,100), a move to
                        // (110,130) differs by 30 on y, so touchStart is dropped and the later up
                        // finds it null.
                        touchStart = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (touchStart != null) {
                        throw new NullPointerException();
                    }
            }

            return super.onTouchEvent(event);
        }

        @Override
        public void onDraw(Canvas canvas) {
            throw new NullPointerException();
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        protected GuideLayout() {
            super(null);
        }
    }

}
