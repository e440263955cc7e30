/*
 * Declares a DataModel subclass carrying one read-only Boolean, defaulting to true.
 */
package com.priledor.base.event

import app.core.model.DataModel

data class PhoneMainActDismissEvent(val isShow:Boolean = true): DataModel()
