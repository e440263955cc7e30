/*
 * Draws a scan frame: a square centred in the view, with a short L-shaped bracket outside each of
 * its four corners. onMeasure recomputes frameRect from the measured size on every pass, and
 * onDraw reads it, which relies on the view being measured before it is drawn. The corners use a
 * gold fill. The frame interior is covered by a fill whose colour comes from R.color.transparent.
 */
package com.priledor.mycar.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.video.device.DeviceUtils;
import com.priledor.mycar.R;

/**
 * 扫码框
 */
public final class ScanView extends View {

    public Paint maskPaint;
    public Paint cornerPaint;
    public Paint basePaint;
    public Rect frameRect;

    /**
     * Thickness of each bracket arm, drawn wholly outside the frame edge.
     */
    public int cornerSize = DeviceUtils.dpToPx(4.0F);
    /**
     * Length of each arm from the frame corner along the edge; the horizontal arm also covers the
     * cornerSize square at the corner itself.
     */
    public int cornerLength = DeviceUtils.dpToPx(10.0F);

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint.setColor(DeviceUtils.getColor(R.color.transparent));

        maskPaint.setStyle(Paint.Style.FILL);
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        cornerPaint.setColor(DeviceUtils.getColor(R.color.gold));

        cornerPaint.setStyle(Paint.Style.FILL);
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setDither(true);
        maskPaint.setColor(DeviceUtils.getColor(R.color.transparent));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frameRect = this.frameRect;
        // Each corner is two rectangles. Example: with left = top = 100, cornerSize 4 and
        // cornerLength 10, this vertical arm spans x 96 to 100 and y 100 to 110. The next,
        // horizontal arm spans x 96 to 110 and y 96 to 100, and the two meet in an L that hugs the
        // corner from outside.
        canvas.drawRect((float)(frameRect.left - cornerSize), (float)frameRect.top, (float)frameRect.left, (float)(frameRect.top + cornerLength), cornerPaint);
        canvas.drawRect((float)(frameRect.left - cornerSize), (float)(frameRect.top - cornerSize), (float)(frameRect.left + cornerLength), (float)frameRect.top, cornerPaint);
        canvas.drawRect((float)frameRect.right, (float)frameRect.top, (float)(frameRect.right + cornerSize), (float)(frameRect.top + cornerLength), cornerPaint);
        canvas.drawRect((float)(frameRect.right - cornerLength), (float)(frameRect.top - cornerSize), (float)(frameRect.right + cornerSize), (float)frameRect.top, cornerPaint);
        canvas.drawRect((float)(frameRect.left - cornerSize), (float)(frameRect.bottom - cornerLength), (float)frameRect.left, (float)frameRect.bottom, cornerPaint);
        canvas.drawRect((float)(frameRect.left - cornerSize), (float)frameRect.bottom, (float)(frameRect.left + cornerLength), (float)(frameRect.bottom + cornerSize), cornerPaint);
        canvas.drawRect((float)frameRect.right, (float)(frameRect.bottom - cornerLength), (float)(frameRect.right + cornerSize), (float)frameRect.bottom, cornerPaint);
        canvas.drawRect((float)(frameRect.right - cornerLength), (float)frameRect.bottom, (float)(frameRect.right + cornerSize), (float)(frameRect.bottom + cornerSize), cornerPaint);
        // Painted last, so it fills the whole frame interior over anything beneath it; the
        // brackets lie outside this rect and stay untouched.
        canvas.drawRect((float) frameRect.left, (float) frameRect.top, (float) frameRect.right, (float) frameRect.bottom, maskPaint);
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = this.getMeasuredHeight();
        int measuredWidth = this.getMeasuredWidth();

        int size = DeviceUtils.dpToPx(200.0F);
        // Centres a 200dp square. Example: a 1080 by 1920 view with size 600 gives (240, 660, 840,
        // 1260); integer halving drops one pixel when the size is odd.
        this.frameRect = new Rect(measuredWidth / 2 - size / 2, measuredHeight / 2 - size / 2, measuredWidth / 2 + size / 2, measuredHeight / 2 + size / 2);
    }

}
