package com.priledor.base.event

import j.t.a.d.a

/**
 * Defaults to true, so a bare PhoneMainActDismissEvent() carries isShow true.
 */
data class PhoneMainActDismissEvent(val isShow:Boolean = true):a()
