package com.priledor.base.event

import j.t.a.d.a

/**
 * Defaults to true, and two events with the same isShow compare equal as data classes.
 */
data class SecondScreenStatusEvent(val isShow:Boolean = true):a()
