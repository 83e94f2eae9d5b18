/*
 * An empty class that adds nothing to what it inherits.
 */
package com.transsion.baseui.widget.text;

import com.Raltarex.Topappx.Telegram.dialog.ThemeHelper;

public class TextStyleHelper extends ThemeHelper {
}
