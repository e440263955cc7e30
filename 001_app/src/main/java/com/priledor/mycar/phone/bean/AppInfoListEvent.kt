/*
 * Event carrying a full list of AppInfoBean entries.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class AppInfoListEvent(val appInfoList: List<AppInfoBean>) : DataModel()
