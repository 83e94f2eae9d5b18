package com.transsion.shorttv.utils

import com.transsion.postdetail.shorttv.vskitstyle.ShortTvStyleProvider

/** Holds the style that the short-TV list screen is drawn in. */
object ShortTvDispatcher {
    var styleProvider: ShortTvStyleProvider? = null
}
