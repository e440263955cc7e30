/*
 * Immutable DataModel holding a single order identifier string.
 */
package com.priledor.mycar.phone.bean

import app.core.model.DataModel

data class OrderBean(
    val orderId: String
) : DataModel()
