/*
 * Formats each app center event as one log line of name=value fields.
 */
package com.transsion.commercialization.pslink

import android.util.Log
import com.transsion.ad.ps.model.RecommendInfo

/**
 * The app center's events, each one line in the app's log under the tag "PsLinkReport": the event,
 * the row's position and app, and its source (1 a list row, 2 an icon ad).
 */
object PsLinkReport {
    private const val TAG = "PsLinkReport"

    fun reportShow(position: Int, info: RecommendInfo?, source: Int) = report("ps_link_show", position, info, null, source)

    /** [type] is what the tap did: "open" or "install". */
    fun reportClick(position: Int, info: RecommendInfo?, type: String, source: Int) =
        report("ps_link_click", position, info, type, source)

    private fun report(event: String, position: Int, info: RecommendInfo?, type: String?, source: Int) {
        // Fields keep a fixed order, and null ones are left out, so a show, whose type is null,
        // has no type field.
        val fields = listOf("position" to position, "itemId" to info?.itemID, "packageName" to info?.packageName,
            "sceneId" to info?.sceneId, "type" to type, "source" to source)
        // For a show at position 3 of package p with no item id or scene, the line reads
        // ps_link_show position=3 packageName=p source=1.
        Log.i(TAG, fields.filter { it.second != null }.joinToString(" ", "$event ") { "${it.first}=${it.second}" })
    }
}
