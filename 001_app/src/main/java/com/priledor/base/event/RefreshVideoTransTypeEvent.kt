package com.priledor.base.event

import app.core.model.DataModel

/**
 * 刷新传屏类型
 */
data class RefreshVideoTransTypeEvent(var isRefresh:Boolean = false) : DataModel()
