package com.priledor.base.event

import app.core.model.DataModel

/**
 * rtc相关描述
 */
data class RtcDescriptionEvent(val description:String = "") : DataModel()
