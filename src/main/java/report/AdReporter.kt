package report

import android.util.Log

/**
 * The ad events (request, show, click, duration), each written as one line to the app's log
 * under the tag "AdReporter": the event name, then its non-null fields.
 */
object AdReporter {
    private const val TAG = "AdReporter"

    /** [requestType] 1: a stored plan was asked, 2: the ad SDK. */
    fun reportRequest(sceneId: String?, adType: Int, requestType: Int, planId: String?) =
        report("ad_request", "sceneId" to sceneId, "adType" to adType, "requestType" to requestType, "planId" to planId)

    /** A plan ad shown. */
    fun reportShow(
        triggerId: String? = null, sceneId: String?, planId: String?, adType: Int, materialId: String?, adSource: Int,
        showLevel: Boolean, extra: Map<String, Any?>? = null, ext: String? = null, bidEcpmCent: Int? = null,
        ecpmCent: Int? = null, planLevel: Int? = null,
    ) = planEvent("ad_show", triggerId, sceneId, planId, adType, materialId, adSource, showLevel, extra, ext, bidEcpmCent, ecpmCent, planLevel)

    /** A plan ad clicked. */
    fun reportClick(
        triggerId: String? = null, sceneId: String?, planId: String?, adType: Int, materialId: String?, adSource: Int,
        showLevel: Boolean, extra: Map<String, Any?>? = null, ext: String? = null, bidEcpmCent: Int? = null,
        ecpmCent: Int? = null, planLevel: Int? = null,
    ) = planEvent("ad_click", triggerId, sceneId, planId, adType, materialId, adSource, showLevel, extra, ext, bidEcpmCent, ecpmCent, planLevel)

    /** How long a plan ad was in sight, in ms. */
    fun reportDuration(
        triggerId: String? = null, sceneId: String?, planId: String?, duration: Long, materialId: String?,
        adSource: Int, showLevel: Boolean,
    ) = report("ad_duration", "triggerId" to triggerId, "sceneId" to sceneId, "planId" to planId, "duration" to duration,
        "materialId" to materialId, "adSource" to adSource, "showLevel" to showLevel)

    /** An ad of the SDK shown. */
    fun reportShow(mSceneId: String, adId: String, source: Int, adPlaceId: String, adType: Int, isOffline: Boolean, extra: Map<String, Any?>?) =
        report("ad_show", "sceneId" to mSceneId, "adId" to adId, "source" to source, "adPlaceId" to adPlaceId,
            "adType" to adType, "isOffline" to isOffline, "extra" to extra)

    /** An ad of the SDK clicked. */
    fun reportClick(mSceneId: String, adId: String, source: Int, adPlaceId: String, adType: Int, isOffline: Boolean, extra: Map<String, Any?>?) =
        report("ad_click", "sceneId" to mSceneId, "adId" to adId, "source" to source, "adPlaceId" to adPlaceId,
            "adType" to adType, "isOffline" to isOffline, "extra" to extra)

    /** An event of the app's own, with its extension. */
    fun reportCustomEvent(triggerId: String?, sceneId: String?, adSource: Int, adType: Int, ext: String?) =
        report("ad_custom", "triggerId" to triggerId, "sceneId" to sceneId, "adSource" to adSource, "adType" to adType, "ext" to ext)

    private val planFields = listOf("triggerId", "sceneId", "planId", "adType", "materialId", "adSource", "showLevel",
        "extra", "ext", "bidEcpmCent", "ecpmCent", "planLevel")

    private fun planEvent(event: String, vararg values: Any?) = report(event, *planFields.zip(values).toTypedArray())

    private fun report(event: String, vararg fields: Pair<String, Any?>) {
        Log.i(TAG, fields.filter { it.second != null }.joinToString(" ", "$event ") { "${it.first}=${it.second}" })
    }
}
