/*
 * App record without an icon: name, package and checked state only.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class AppInfoSpBean(var appName: String, var packageName: String, var isChecked: Boolean = false) : DataModel()
