/*
 * Callers chain setListener, which returns the dialog, with showDialog, which adds the dialog to
 * the activity's fragment manager under the given tag. The close button runs onClose, while keep
 * watching and any cancel run onContinue.
 */
package com.transsion.ad.middle.intercept.video

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.transsion.ad.R

/** Asks whether to leave a rewarded ad before the reward: close, or keep watching. */
class CloseAdDialog : DialogFragment() {
    /**
     * These are plain fields, not saved state, so a dialog that the system recreates has neither
     * callback, and its buttons then do nothing.
     */
    private var onClose: (() -> Unit)? = null
    private var onContinue: (() -> Unit)? = null

    fun setListener(onClose: () -> Unit, onContinue: () -> Unit) = apply {
        this.onClose = onClose
        this.onContinue = onContinue
    }

    fun showDialog(activity: FragmentActivity, tag: String) {
        show(activity.supportFragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.ad_close_confirm)
            .setPositiveButton(R.string.ad_close) { _, _ -> onClose?.invoke() }
            .setNegativeButton(R.string.ad_keep_watching) { _, _ -> onContinue?.invoke() }
            .create()

    /**
     * Cancelling by back press or an outside touch is not a button click, so without this override
     * neither callback would run.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onContinue?.invoke()
    }
}
