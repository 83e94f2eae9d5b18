package com.transsion.baseui.dialog

import androidx.fragment.app.DialogFragment

/** The app's base for its dialog fragments. */
abstract class BaseDialog : DialogFragment()
