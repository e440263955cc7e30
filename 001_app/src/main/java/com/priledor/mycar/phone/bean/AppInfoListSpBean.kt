/*
 * Wraps an optional AppInfoBean list, null when nothing is set.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class AppInfoListSpBean(var list: List<AppInfoBean>? = null) : DataModel()
