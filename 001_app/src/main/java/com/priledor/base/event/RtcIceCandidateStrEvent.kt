package com.priledor.base.event

import app.core.model.DataModel

/**
 * rtc ICE candidate 字符串
 */
data class RtcIceCandidateStrEvent(val iceCandidateStr:String = "") : DataModel()
