/*
 * Vertical wheel picker over a list of PickerBean entries. Drags add up in scrollOffset. Each time
 * the offset passes half a row step, the list itself is rotated by one entry and the offset is
 * pulled back a whole step, so the wheel turns by reordering data while index size/2 stays the
 * selected slot. Row height comes from onMeasure, and onDraw does nothing before it runs.
 */
package com.priledor.mycar.phone.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.TimerTask;

public class PickerScrollView extends View {

    public float lastTouchY;

    /**
     * Pixel offset from the rest position; drags keep it within half a row step either way.
     */
    public float scrollOffset;

    public static interface OnSelectListener {
    }

    public final void settleToCenter() {
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(null);
        // always fails with a NullPointerException
        throw null;
    }

    public boolean measured;

    public float itemHeight;
    public float halfItemHeight;
    public int selectedIndex;
    public List<PickerBean> beans;
    public int viewHeight;
    public int viewWidth;
    public ScrollTask scrollTask;

    /**
     * One row step is halfItemHeight * SPACE_RATE, so a 400 px view gives 25 * 2.8 = 70 px.
     */
    private static final float SPACE_RATE = 2.8f;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // A 400 px view gives itemHeight 50 and halfItemHeight 25.
        itemHeight = viewHeight / 8.0f;
        halfItemHeight = itemHeight / 2;
        measured = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) return;
        computeCurve(viewHeight / 4.0f, scrollOffset);
        // always fails with a NullPointerException
        throw null;
    }

    /**
     * Returns 1 - (x/A)^2 clamped at 0: with A = 100, x = 50 gives 0.75 and x = 150 gives 0.
     */
    public final float computeCurve(float A, float x) {
        float curve = (float) (1.0 - Math.pow(x / A, 2.0));
        if (curve < 0) curve = 0;
        return curve;
    }

    public class ScrollTask extends TimerTask {
        public ScrollTask(Handler handler) {
            super();
            this.handler = handler;
        }

        public Handler handler = null;

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking over the gesture, so vertical drags stay with this
                // view.
                getParent().requestDisallowInterceptTouchEvent(true);

                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // With halfItemHeight 25 the limit is 35 px: an offset of 40 moves the last entry
                // to the front and becomes 40 - 70 = -30.
                if (scrollOffset > halfItemHeight * SPACE_RATE / 2) {
                    moveLastToFirst();
                    scrollOffset -= halfItemHeight * SPACE_RATE;
                } else if (scrollOffset < -halfItemHeight * SPACE_RATE / 2) {
                    PickerBean item = beans.get(0);
                    beans.remove(0);
                    beans.add(item);
                    scrollOffset += halfItemHeight * SPACE_RATE;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                settleToCenter();
                break;
        }
        return true;
    }

    /**
     * Moves the last entry to the front; on an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    public final void moveLastToFirst() {
        PickerBean item = beans.get(beans.size() - 1);
        beans.remove(beans.size() - 1);
        beans.add(0, item);
    }

    public void setData(List<PickerBean> beans) {
        // The list is stored, not copied, so rotations reorder the caller's list, which must allow
        // remove and add.
        this.beans = beans;
        selectedIndex = beans.size() / 2;
        invalidate();
    }


    public void setSelected(String text) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).equals(text)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Rotates the list so the entry at index lands at size/2. With five entries and index 4, delta
     * is -2, and two left rotations turn [a,b,c,d,e] into [c,d,e,a,b], putting e at index 2.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        int delta = beans.size() / 2 - selectedIndex;
        if (delta < 0) {
            for (int i = 0; i < -delta; i++) {
                PickerBean item = beans.get(0);
                beans.remove(0);
                beans.add(item);
                selectedIndex--;
            }
        } else if (delta > 0) {
            for (int i = 0; i < delta; i++) {
                moveLastToFirst();
                selectedIndex++;
            }
        }
        invalidate();
    }
}
