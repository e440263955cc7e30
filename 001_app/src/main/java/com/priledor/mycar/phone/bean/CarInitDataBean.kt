/*
 * Mutable DataModel holding a device identifier, version codes and screen metrics; every property
 * has a default, so it can be built empty.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class CarInitDataBean(
    var deviceId: String = "",
    var apkVersionCode: String = "",
    var androidSdkVersionCode: Int = 17,
    var screenWidth: Int = 0,
    var screenHeight: Int = 0,
    var screenDip: Int = 0,
    var screenDensity: Float = 0F,
    var isReceiverPhoneInitData: Boolean = false
) : DataModel()
