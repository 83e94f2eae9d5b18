/*
 * Builds the AlertDialog once in the constructor. Its OK button only closes it, and cancelShow
 * dismisses it only while it is showing.
 */
package com.mivivio.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The notice dialog that ActivityLifecycleManager shows over an activity. */
class CustomDialog(activity: Activity, title: String, content: String) {
    private val dialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(content)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show() = dialog.show()

    fun cancelShow() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
