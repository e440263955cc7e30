/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): where a released float settles;
 * DEFAULT leaves it where it was dropped.
 */
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /**
     * This stub has only DEFAULT. EasyFloat also has side patterns that snap a released float to
     * an edge.
     */
    DEFAULT
}
