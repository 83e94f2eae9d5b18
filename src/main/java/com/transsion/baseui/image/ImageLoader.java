/*
 * Static pass-through that sets a drawable resource on an ImageView.
 */
package com.transsion.baseui.image;

import android.widget.ImageView;

import com.Raltarex.Topappx.Telegram.dialog.ThemeHelper;

public class ImageLoader extends ThemeHelper {
    public static void loadImage(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
