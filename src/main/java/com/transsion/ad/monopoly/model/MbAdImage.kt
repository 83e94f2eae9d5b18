package com.transsion.ad.monopoly.model

/** An image of a plan: [path] is the file on the device, [url] where it came from. */
data class MbAdImage(var url: String? = null, var path: String? = null)
