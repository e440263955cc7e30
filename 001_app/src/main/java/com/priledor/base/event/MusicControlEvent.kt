/*
 * Carries one music control code as event data, with controlType defaulting to 0, which is
 * TYPE_INIT.
 */
package com.priledor.base.event

import app.core.model.DataModel

/**
 * 音乐控制
 */

data class MusicControlEvent(var controlType: Int = 0) : DataModel() {
    /**
     * The codes for controlType, which the class stores without checking.
     */
    companion object {
        const val TYPE_INIT = 0x00 //默认播放，不一定会播放音乐
        const val TYPE_START = 0x01//播放
        const val TYPE_STOP = 0x02//停止
        const val TYPE_NEXT = 0x03//下一首
        const val TYPE_LAST = 0x04//上一首
    }
}
