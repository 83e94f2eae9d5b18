package com.transsion.player.orplayer

/** A playback failure: MediaPlayer's error code and what went wrong. */
data class PlayError(val errorCode: Int, val errorMessage: String?)
