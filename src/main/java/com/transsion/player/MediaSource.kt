package com.transsion.player

/** What a player plays: [url] is a file path or a web address, [key] names it. */
data class MediaSource(val key: String, val url: String)
