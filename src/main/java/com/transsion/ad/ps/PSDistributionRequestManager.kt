/*
 * Builds the list request's URL from the page arguments, fetches it with HttpURLConnection and
 * parses the body into a PsLinkDto with Gson. A non-200 status, an I/O or parse exception, or a
 * failed resource lookup all end in a null page. The callback is called exactly once, on the
 * calling thread.
 */
package com.transsion.ad.ps

import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.mivivio.R
import com.transsion.ad.ps.model.PsLinkDto
import com.transsion.commercialization.pslink.PsLinkLogger
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Asks the app-distribution endpoint (ps/distribution/list under the setting
 * R.string.server_base_url) for a page of the app list. Blocks: call off the main thread.
 */
object PSDistributionRequestManager {

    /** Hands [callback] the page, or null when the request or its answer fails. */
    fun requestPsLinkList(
        pageIndex: Int, retry: Boolean, pageSize: Int, scene: String, pushModel: String,
        callback: (PsLinkDto?) -> Unit
    ) {
        // Each value is turned to text and URL-encoded as UTF-8, so retry becomes retry=true and a
        // scene of "a b" becomes scene=a+b; keys go as they stand.
        val query = mapOf(
            "pageIndex" to pageIndex, "pageSize" to pageSize, "scene" to scene, "retry" to retry, "pushModel" to pushModel
        ).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }
        val dto = try {
            // Trailing slashes are trimmed, so a base with or without a final / gives one slash
            // before ps/distribution/list.
            val base = Utils.getApp().getString(R.string.server_base_url).trimEnd('/')
            val connection = URL("$base/ps/distribution/list?$query").openConnection() as HttpURLConnection
            // Five-second connect and read limits bound how long the calling thread can block.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) null
                else Gson().fromJson(connection.inputStream.bufferedReader().use { it.readText() }, PsLinkDto::class.java)
            } finally {
                // Runs on success and on a failed status alike, so the connection is released
                // before the result leaves the try.
                connection.disconnect()
            }
        } catch (e: Exception) {
            PsLinkLogger.logError("requestPsLinkList() page $pageIndex failed --> $e")
            null
        }
        // Called outside the try, so an exception thrown by the callback itself is not caught or
        // logged as a request failure.
        callback(dto)
    }
}
