/*
 * A FrameLayout that keeps a corner radius in a public field; changing the radius through its
 * setter requests a redraw.
 */
package com.priledor.mycar.widget;

import android.graphics.Canvas;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout {
    public int radius;

    protected RoundedFrameLayout() {
        super(null);
    }

    public void setRadius(int radius){
        this.radius = radius;
        // Marks the view for redrawing after the radius is stored.
        invalidate();
    }
    public void setBgColor(int bg){
        throw null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        throw null;
    }
}
