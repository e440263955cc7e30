/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): fades a float in over the given
 * time.
 */
package com.lzf.easyfloat.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;

public final class DefaultAnimator implements OnFloatAnimator {
    private final long duration;

    public DefaultAnimator(long duration) {
        this.duration = duration;
    }

    @Override
    public Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, SidePattern sidePattern) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration);
    }
}
