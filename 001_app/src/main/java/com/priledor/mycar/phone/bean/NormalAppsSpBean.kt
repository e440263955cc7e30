/*
 * Wraps a nullable list of NormalAppsBean entries, null by default, in one DataModel.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class NormalAppsSpBean(var list: List<NormalAppsBean>? = null) : DataModel()
