/*
 * Part of the EasyFloat stand-in (see com.lzf.easyfloat.EasyFloat): the overlay permission's answer.
 */
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
