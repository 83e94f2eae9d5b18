/*
 * Holds one config entry whose four string fields are nullable and default to null.
 */
package com.transsion.quickjs.api

import androidx.annotation.Keep

@Keep
data class CodeItem(
    val configType: String? = null,
    val key: String? = null,
    val value: String? = null,
    val file: String? = null
)
