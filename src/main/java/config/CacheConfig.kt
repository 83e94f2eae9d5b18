package config

/** The app-wide ad settings, kept under "GlobConfigScene" in the scene config. */
object CacheConfig {
    private fun getInt(key: String, default: Int): Int =
        SceneConfigProvider.getSceneConfig("GlobConfigScene")?.get(key)?.asInt ?: default

    /** Seconds before an interstitial plan ad can be closed. */
    fun getCountdownSeconds(): Int = getInt("countdownSeconds", 5)

    /** Seconds of a rewarded plan video before the reward. */
    fun getCountDownTimes(): Int = getInt("countDownTimes", 30)
}
