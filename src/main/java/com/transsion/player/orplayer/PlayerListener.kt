package com.transsion.player.orplayer

import com.transsion.player.MediaSource
import playertracks.TracksInfo

/** What a player tells its screen. Every callback does nothing unless overridden. */
interface PlayerListener {
    fun initPlayer() {}
    fun onAliyunDecodeErrorChangeSoftwareDecoder(mediaSource: MediaSource?) {}
    fun onBufferedPosition(position: Long, mediaSource: MediaSource?) {}
    fun onCompletion(mediaSource: MediaSource?) {}
    fun onFocusChange(focus: Boolean) {}
    fun onIsPlayingChanged(isPlaying: Boolean) {}
    fun onLoadingBegin(mediaSource: MediaSource?) {}
    fun onLoadingEnd(mediaSource: MediaSource?) {}
    fun onLoadingProgress(percent: Int, speed: Float, mediaSource: MediaSource?) {}
    fun onLoopingStart() {}
    fun onMediaItemTransition(mediaId: String?) {}
    fun onPlayError(errorInfo: PlayError, mediaSource: MediaSource?) {}
    fun onPlayerRelease(mediaSource: MediaSource?) {}
    fun onPlayerReset() {}
    fun onPrepare(mediaSource: MediaSource?) {}
    fun onProgress(progress: Long, mediaSource: MediaSource?) {}
    fun onRenderFirstFrame() {}
    fun onSetDataSource() {}
    fun onTracksAudioBitrateChange(bitrate: Int) {}
    fun onTracksChange(tracks: TracksInfo) {}
    fun onTracksVideoBitrateChange(bitrate: Int) {}
    fun onVideoPause(mediaSource: MediaSource?) {}
    fun onVideoSizeChanged(width: Int, height: Int) {}
    fun onVideoStart(mediaSource: MediaSource?) {}
    fun setOnSeekCompleteListener() {}
}
