package com.transsion.videofloat.manager

/** A screen whose video may move to the floating window: it stops its own playback then. */
interface FloatWindowHost {
    fun stopPlayback()
}
