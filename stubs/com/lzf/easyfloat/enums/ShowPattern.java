/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): when a float shows. Every float
 * here is an overlay window, shown whatever is in front.
 */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /**
     * This stub has only ALL_TIME. EasyFloat's enum also has CURRENT_ACTIVITY, ONLY_FOREGROUND and
     * ONLY_BACKGROUND.
     */
    ALL_TIME
}
