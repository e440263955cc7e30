package com.priledor.base.event

import app.core.model.DataModel

/**
 * 副屏 投屏方向改变通知
 */
data class ScreenDirectionChangedEvent(val screenDirection:Int) : DataModel()
