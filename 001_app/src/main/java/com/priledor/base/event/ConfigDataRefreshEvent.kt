/*
 * Declares a DataModel subclass carrying one Int flag, defaulting to zero.
 */
package com.priledor.base.event

import app.core.model.DataModel

data class ConfigDataRefreshEvent(val isRefresh: Int = 0) : DataModel()
