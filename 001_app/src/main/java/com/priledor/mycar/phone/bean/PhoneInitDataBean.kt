/*
 * Carries a phone's initial setup values. Every field defaults to 0 or an empty string, so a
 * no-argument instance can be created.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class PhoneInitDataBean(
    var width: Int = 0,
    var height: Int = 0,
    var rate: Int = 0,
    var resolutionW: Int = 0,
    var resolutionH: Int = 0,
    var ip: String = "",
    var modeName: String = "",
    var videoTransType: Int = 0,//视频传输模式
    var normalAppBeanListJsonSpStr: String = "",//正常应用
) : DataModel()
