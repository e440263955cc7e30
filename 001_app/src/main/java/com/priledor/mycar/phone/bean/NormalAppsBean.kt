package com.priledor.mycar.phone.bean

import app.core.model.DataModel

/**
 * Every field has a default, so a blank entry is unchecked with selectNum 0.
 */
data class NormalAppsBean(
    var name: String = "",
    var appPackageName: String = "",
    var iconSrc: Int = 0,
    var isChecked: Boolean = false,
    var selectNum: Int = 0
) : DataModel() {
    // The "add custom app" entry is marked by this placeholder package name
    fun isAddItem(): Boolean = appPackageName == "zidingyi"

}
