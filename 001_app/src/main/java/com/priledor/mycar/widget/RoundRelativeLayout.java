/*
 * RelativeLayout that draws itself and its children inside a rounded rectangle the size of the
 * view. From API 28 it clips the canvas to the path. Below that, it draws into an offscreen layer
 * and then paints the path with a DST_IN paint, keeping only the pixels inside it. bounds is
 * refreshed in onSizeChanged and shared by both approaches through buildClipPath.
 */
package com.priledor.mycar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.settings.ResourceIds;

public class RoundRelativeLayout extends RelativeLayout {

    public Paint maskPaint;
    public RectF bounds;
    public float cornerRadius;
    public Path clipPath;
    public boolean roundEnabled;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ResourceIds.resourceIds);
        // Indices are positions in ResourceIds.resourceIds: radius defaults to 0 and rounding
        // defaults to on, and the array is recycled as TypedArray requires.
        cornerRadius = typedArray.getDimension(1, 0f);
        roundEnabled = typedArray.getBoolean(0, true);
        typedArray.recycle();

        clipPath = new Path();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        // DST_IN keeps the layer's pixels only where the path is drawn, erasing the corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // roundEnabled is not read here, so children are clipped even when draw skips rounding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            canvas.save();
            Path clipPath1 = buildClipPath();
            canvas.clipPath(clipPath1);
            super.dispatchDraw(canvas);
            canvas.restore();
        }else{
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.drawPath(buildClipPath(), maskPaint);
            canvas.restore();
        }
    }

    @SuppressLint("MissingSuperCall")
	@Override
    public void draw(Canvas canvas) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(roundEnabled){
                canvas.save();
                Path clipPath1 = buildClipPath();
                canvas.clipPath(clipPath1);
                super.draw(canvas);
                canvas.restore();
            }else{
                super.draw(canvas);
            }
        }else{
            if(roundEnabled){
                canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
                super.draw(canvas);
                canvas.drawPath(buildClipPath(),maskPaint);
                canvas.restore();
            }else{
                super.draw(canvas);
            }
        }
    }

    /**
     * Reuses one Path, reset first so repeated calls do not stack shapes; callers get that shared
     * instance.
     */
    public final Path buildClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(
                bounds,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
        );
        return clipPath;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    /**
     * postInvalidate lets this be called off the UI thread.
     */
    public void setRadius(float radius) {
        this.cornerRadius = radius;
        postInvalidate();
    }
}
