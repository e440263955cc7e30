package com.priledor.base.event

import app.core.model.DataModel

/**
 * 车机副屏方向发生改变
 */
data class CarScreenOrientationChangeEvent(val isPort: Boolean = true) : DataModel()
