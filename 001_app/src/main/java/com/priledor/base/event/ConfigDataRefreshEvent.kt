package com.priledor.base.event

import j.t.a.d.a

/**
 * isRefresh is an Int rather than a Boolean, and constructing with no argument yields 0.
 */
data class ConfigDataRefreshEvent(val isRefresh: Int = 0) : a()
