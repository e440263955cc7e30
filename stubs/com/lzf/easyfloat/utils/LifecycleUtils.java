/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): the activity in front, as
 * AndroidUtilCode tracks it.
 */
package com.lzf.easyfloat.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

public final class LifecycleUtils {

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
