/*
 * Builds a two-layer background drawable and a 500 ms accelerating animator that runs a float from
 * 0 to 1. The animator hands this view to an update listener and an end listener. Callers swap the
 * top layer through setForeground, while the bottom layer keeps the image chosen at construction.
 */
package com.priledor.mycar.phone.diffscreen.music;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.priledor.mycar.R;

import app.display.anim.BackgroundAnimEndListener;
import app.display.anim.BackgroundAnimUpdater;
import app.video.device.DeviceUtils;

public class BackgourndAnimationRelativeLayout extends RelativeLayout {

    public LayerDrawable layerDrawable;

    public ObjectAnimator animator;

    public BackgourndAnimationRelativeLayout(Context context, AttributeSet attrs) {

        super(context, attrs, 0);

        Drawable drawable = DeviceUtils.getDrawableById(R.drawable.second_screen_music_bg_ic);

        // Both layers start as the same drawable, so before any setForeground call the stack shows
        // one image.
        Drawable[] drawables = {drawable, drawable};

        layerDrawable = new LayerDrawable(drawables);

        animator = ObjectAnimator.ofFloat(this, "number", 0, 1);

        animator.setDuration(500);

        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(new BackgroundAnimUpdater(this));

        animator.addListener(new BackgroundAnimEndListener(this));

    }

    @Override
    public void setForeground(Drawable foreground) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Index 1 is the top layer; below API 23 the call changes nothing.
            layerDrawable.setDrawable(1, foreground);
        }
    }
}
