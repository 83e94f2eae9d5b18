/*
 * Wraps one MediaPlayer and tracks its state in the prepared and complete flags. Calls go
 * setDataSource, then prepare. The asynchronous prepared callback sets prepared, reapplies volume
 * and looping and tells the listener, and only then do play and pause act. Mute and looping live
 * in fields and are reapplied after every reset and prepare, so they can be set before any source.
 * release ends the MediaPlayer, and this object cannot play again afterwards.
 */
package com.transsion.player.orplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.transsion.player.MediaSource
import playerconfig.PlayerConfig

/** Plays one media source through android.media.MediaPlayer onto a TextureView. */
class ORPlayer private constructor(val config: PlayerConfig) {

    class Builder(context: Context) {
        /**
         * A default PlayerConfig unless setConfig replaces it.
         */
        private var config = PlayerConfig()

        fun setConfig(config: PlayerConfig) = apply { this.config = config }

        fun build() = ORPlayer(config)
    }

    /**
     * One MediaPlayer serves every source; setDataSource resets it between them.
     */
    private val mediaPlayer = MediaPlayer()
    private var listener: PlayerListener? = null
    private var source: MediaSource? = null
    private var muted = false
    private var looping = false
    private var prepared = false
    private var complete = false

    init {
        // MediaPlayer posts these callbacks to the looper of the thread that created it, or to the
        // main looper when that thread has none.
        mediaPlayer.setOnPreparedListener {
            prepared = true
            applySettings()
            listener?.onPrepare(source)
        }
        mediaPlayer.setOnCompletionListener {
            complete = true
            listener?.onCompletion(source)
        }
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        mediaPlayer.setOnErrorListener { _, what, extra ->
            listener?.onPlayError(PlayError(what, "MediaPlayer error $what/$extra"), source)
            true
        }
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height -> listener?.onVideoSizeChanged(width, height) }
    }

    fun setPlayerListener(listener: PlayerListener?) {
        this.listener = listener
    }

    fun setTextureView(textureView: TextureView?) {
        textureView ?: return
        // If the texture already exists, its surface is attached now; otherwise
        // onSurfaceTextureAvailable attaches it later.
        textureView.surfaceTexture?.let { mediaPlayer.setSurface(Surface(it)) }
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) =
                mediaPlayer.setSurface(Surface(surface))

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // Detaches the player before the texture goes away; returning true lets the
            // TextureView release the SurfaceTexture.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mediaPlayer.setSurface(null)
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    fun setMute(mute: Boolean) {
        muted = mute
        applySettings()
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        applySettings()
    }

    fun setDataSource(source: MediaSource) {
        this.source = source
        // Both flags are cleared before reset, so play does nothing until the new source is
        // prepared and a finished old source is not reported as complete.
        prepared = false
        complete = false
        mediaPlayer.reset()
        try {
            mediaPlayer.setDataSource(source.url)
            applySettings()
            listener?.onSetDataSource()
        } catch (e: Exception) {
            // A bad path or URL ends here, reported with MEDIA_ERROR_UNKNOWN. A prepare that
            // follows then throws IllegalStateException, which prepare also reports.
            listener?.onPlayError(PlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, e.toString()), source)
        }
    }

    fun prepare() {
        try {
            // Returns at once; the prepared or error listener reports the result.
            mediaPlayer.prepareAsync()
        } catch (e: IllegalStateException) {
            listener?.onPlayError(PlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, e.toString()), source)
        }
    }

    /** Starts or resumes; before the source is prepared it does nothing. */
    fun play() {
        // Also skips a start while already playing, so onVideoStart fires only when playback
        // actually begins.
        if (!prepared || mediaPlayer.isPlaying) return
        // Cleared so that playing again after a completion no longer reads as complete.
        complete = false
        mediaPlayer.start()
        listener?.onVideoStart(source)
    }

    fun pause() {
        // Checks prepared first, so the MediaPlayer is not asked about playback before preparation
        // or after release.
        if (!prepared || !mediaPlayer.isPlaying) return
        mediaPlayer.pause()
        listener?.onVideoPause(source)
    }

    fun isPlaying() = prepared && mediaPlayer.isPlaying

    fun isComplete() = complete

    fun release() {
        // Cleared so that play and pause return early once the MediaPlayer is released.
        prepared = false
        mediaPlayer.release()
        listener?.onPlayerRelease(source)
    }

    private fun applySettings() {
        // Volume 0 silences both channels; 1 plays them at full stream volume.
        val volume = if (muted) 0f else 1f
        mediaPlayer.setVolume(volume, volume)
        mediaPlayer.isLooping = looping
    }
}
