package com.priledor.base.event

import app.core.model.DataModel

/**
 * 双屏操控 应答
 */
data class SecondScreenTouchEvent(val data:ByteArray) : DataModel()
