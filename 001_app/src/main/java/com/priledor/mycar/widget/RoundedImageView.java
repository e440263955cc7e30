/*
 * Image view that clips to a rounded rectangle of radius pixels and fills it with the paint color
 * before the image is drawn over it. radius starts at 0, so corners stay square until setRadius is
 * called.
 */
package com.priledor.mycar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    public Paint paint;
    public Path clipPath;
    public RectF bounds;
    public int radius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipPath = new Path();
        bounds = new RectF();
        radius = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping comes first so both the fill and the image get rounded corners, and the path is
        // rebuilt from the current size on every draw.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawRect(bounds,paint);
        super.onDraw(canvas);
    }

    public void setBgColor(int color){
        paint.setColor(color);
        invalidate();
    }

    public void setRadius(int radius){
        this.radius = radius;
        invalidate();
    }

}
