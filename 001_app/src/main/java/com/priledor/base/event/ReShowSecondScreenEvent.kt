/*
 * Declares a DataModel subclass whose single Boolean defaults to true.
 */
package com.priledor.base.event

import app.core.model.DataModel

/**
 * Because show is var, reassigning it changes this instance's equals and hashCode.
 */
data class ReShowSecondScreenEvent(var show: Boolean = true) : DataModel()
