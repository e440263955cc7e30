/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): a float's entry animation.
 */
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;

/**
 * EasyFloat's interface also has exitAnim. It is absent here, so a float leaves without animation.
 */
public interface OnFloatAnimator {
    Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, SidePattern sidePattern);
}
