/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): one float's settings.
 */
package com.lzf.easyfloat.core;

import android.view.Gravity;
import android.view.View;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;

public final class FloatConfig {
    public View layoutView;
    public String floatTag;
    public boolean dragEnable = true;
    public ShowPattern showPattern = ShowPattern.ALL_TIME;
    public SidePattern sidePattern = SidePattern.DEFAULT;
    public boolean widthMatch;
    public boolean heightMatch;
    public int gravity = Gravity.TOP | Gravity.START;
    public int x;
    public int y;
    /**
     * Null by default here, while EasyFloat defaults to a DefaultAnimator.
     */
    public OnFloatAnimator floatAnimator;
    public boolean needShow = true;
}
