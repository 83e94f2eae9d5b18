/*
 * Keeps the process-wide session reference; release frees it and clears the field, so a later
 * release does nothing.
 */
package com.transsion.player.mediasession

import android.media.session.MediaSession

/** Holds the media session of the app's music playback. */
object MediaSessionManager {
    /** Set by the music player while it plays. */
    var mediaSession: MediaSession? = null

    fun release() {
        mediaSession?.release()
        mediaSession = null
    }
}
