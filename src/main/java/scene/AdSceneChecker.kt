package scene

import config.SceneConfigProvider

/** Reads the scene config: whether a scene may show ads, and from which sources. */
object AdSceneChecker {
    private fun flag(sceneId: String, key: String): Boolean =
        SceneConfigProvider.getSceneConfig(sceneId)?.get(key)?.asBoolean ?: false

    /** Why the scene shows no ads, or null when it may. */
    fun checkScene(sceneId: String?): String? {
        if (sceneId.isNullOrEmpty()) return "AdSceneChecker --> sceneId is empty"
        val config = SceneConfigProvider.getSceneConfig(sceneId) ?: return "AdSceneChecker --> no config for scene $sceneId"
        return if (config.get("enable")?.asBoolean == false) "AdSceneChecker --> scene $sceneId is off" else null
    }

    /** The scene's stored plans are not shown. */
    fun isPlanAdClosed(sceneId: String): Boolean = flag(sceneId, "planAdClosed")

    /** The scene asks the ad SDK for nothing. */
    fun isTorneTraBlocked(sceneId: String): Boolean = flag(sceneId, "torneTraBlocked")
}
