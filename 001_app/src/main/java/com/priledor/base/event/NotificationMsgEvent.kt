package com.priledor.base.event

import app.core.model.DataModel

/**
 * 推送的消息
 */
data class NotificationMsgEvent(val notifyMsg:String = "") : DataModel()
