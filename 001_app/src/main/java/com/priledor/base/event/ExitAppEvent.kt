package com.priledor.base.event

import app.core.model.DataModel

/**
 * 退出应用
 */
data class ExitAppEvent(val exit: Int = 0) : DataModel()
