package config

import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.transsion.ad.AdLogger
import com.transsion.ad.R
import java.io.File

/**
 * The ad settings of each scene: a JSON object of scene ids, read from ad_scene_config.json in
 * the app's files folder when the device holds one, else from the copy that ships with the app
 * (res/raw/ad_scene_config.json).
 */
object SceneConfigProvider {
    private const val FILE_NAME = "ad_scene_config.json"

    fun getSceneConfig(sceneId: String?): JsonObject? {
        if (sceneId.isNullOrEmpty()) return null
        return try {
            readConfig().get(sceneId)?.takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            AdLogger.logError("SceneConfigProvider --> getSceneConfig() --> $FILE_NAME unreadable --> $e")
            null
        }
    }

    private fun readConfig(): JsonObject {
        val app = Utils.getApp()
        val file = File(app.filesDir, FILE_NAME)
        val text = if (file.exists()) file.readText() else app.resources.openRawResource(R.raw.ad_scene_config).reader().use { it.readText() }
        return JsonParser.parseString(text).asJsonObject
    }
}
