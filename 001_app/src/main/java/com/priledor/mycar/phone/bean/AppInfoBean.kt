/*
 * Holds one app's name, package, icon, checkbox state and a selection count.
 */
package com.priledor.mycar.phone.bean

import android.graphics.drawable.Drawable
import app.core.model.DataModel

data class AppInfoBean(
    var appName: String,
    var packageName: String,
    var appIcon: Drawable?,
    var isChecked: Boolean = false,
    var selectNum: Int = 0
) : DataModel()
