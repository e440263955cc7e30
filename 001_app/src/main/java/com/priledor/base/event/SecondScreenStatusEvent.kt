/*
 * Declares a DataModel subclass holding one read-only Boolean, defaulting to true.
 */
package com.priledor.base.event

import app.core.model.DataModel

data class SecondScreenStatusEvent(val isShow:Boolean = true): DataModel()
