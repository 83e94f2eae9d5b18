/*
 * Writes app center messages through DialogHelper.log under one tag; errors differ only by an
 * "error: " prefix.
 */
package com.transsion.commercialization.pslink

import util.DialogHelper

/** The app center's log lines, under the tag "PsLinkLogger". */
object PsLinkLogger {
    private const val TAG = "PsLinkLogger"

    fun log(msg: String) = DialogHelper.log(TAG, msg)

    fun logError(msg: String) = DialogHelper.log(TAG, "error: $msg")
}
