package playerconfig

/**
 * How a player is set up. The player plays through android.media.MediaPlayer, which keeps no
 * cache and prepares on prepare(), so both settings are only kept for the callers.
 */
data class PlayerConfig(val enableCache: Boolean = true, val enablePreload: Boolean = true)
