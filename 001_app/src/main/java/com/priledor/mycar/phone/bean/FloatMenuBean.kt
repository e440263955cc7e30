/*
 * Describes one floating-menu entry by a type code, display name and icon resource, with a checked
 * flag that defaults to false.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class FloatMenuBean(var type: Int, var name: String, var iconRes: Int, var isChecked: Boolean = false) : DataModel() {
    /**
     * Distinct integer codes 0 to 5, one per kind of menu entry.
     */
    companion object {
        const val TYPE_BACK = 0
        const val TYPE_SCREEN_LARGE = 1
        const val TYPE_SCREEN_SMALL = 2
        const val TYPE_HIDE_SHOW = 3
        const val TYPE_SCREEN_DIRECTION = 4
        const val TYPE_SCREEN_FORCE_LAND = 5
    }
}
