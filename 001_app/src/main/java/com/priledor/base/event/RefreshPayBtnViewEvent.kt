package com.priledor.base.event

import app.core.model.DataModel

/**
 * 刷新支付页面
 */

data class RefreshPayBtnViewEvent(var deviceNo: String = "") : DataModel()
