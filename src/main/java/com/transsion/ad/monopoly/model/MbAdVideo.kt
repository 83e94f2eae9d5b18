package com.transsion.ad.monopoly.model

/** A video of a plan: [path] is the file on the device, [url] where it came from. */
data class MbAdVideo(var url: String? = null, var path: String? = null)
