/*
 * Immutable DataModel carrying three token strings and a numeric user uid.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class LoginBean(
    val rtmToken: String,
    val videoToken: String,
    val token: String,
    val userUid: Long
) : DataModel()
