package config

/** Maps a scene to the ad SDK's placement id, its "hiId" in the scene config. */
object HiIdMapper {
    fun getId(sceneId: String?): String? = SceneConfigProvider.getSceneConfig(sceneId)?.get("hiId")?.asString
}
