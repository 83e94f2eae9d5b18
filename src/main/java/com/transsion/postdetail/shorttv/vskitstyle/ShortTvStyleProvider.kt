package com.transsion.postdetail.shorttv.vskitstyle

import com.transsion.postdetail.R

/** The vskit style of the short-TV list: the layout its list fragment shows. */
class ShortTvStyleProvider {
    val listLayoutId: Int = R.layout.short_tv_vskit_list
}
