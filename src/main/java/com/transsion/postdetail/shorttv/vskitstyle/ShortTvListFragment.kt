package com.transsion.postdetail.shorttv.vskitstyle

import com.transsion.shorttv.ShortTvBaseListFragment

/** The short-TV list in the vskit style. */
class ShortTvListFragment : ShortTvBaseListFragment()
