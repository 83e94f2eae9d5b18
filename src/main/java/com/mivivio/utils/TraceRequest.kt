/*
 * Both calls go through request, which returns the response body only on HTTP 200 and returns null
 * on any other code, I/O error or runtime error. uploadActive builds the record on the calling
 * thread and sends it on the single-thread executor, while getNotice blocks its caller.
 */
package com.mivivio.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.mivivio.R
import com.tn.lib.thread.ThreadSingleExecutor
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Talks to the app's tracking endpoint; its base URL is the setting R.string.server_base_url. */
object TraceRequest {
    private const val TAG = "TraceRequest"

    /** Sends the active record of this start (package, screen, time) off the main thread. */
    fun uploadActive(activity: Activity) {
        val record = JSONObject()
            .put("packageName", activity.packageName)
            .put("activity", activity.javaClass.simpleName)
            .put("time", System.currentTimeMillis())
        val context = activity.applicationContext
        ThreadSingleExecutor.companion.instance.execute {
            request(context, "trace/active", record.toString())
        }
    }

    /** The app's notice, or null when the endpoint has none. Call off the main thread. */
    fun getNotice(context: Context): JSONObject? {
        val body = request(context, "trace/notice", null)
        // A blank or missing body gives null. A body that is not a JSON object makes the
        // constructor throw JSONException, which this method does not catch.
        return if (body.isNullOrBlank()) null else JSONObject(body)
    }

    private fun request(context: Context, path: String, post: String?): String? = try {
        // trimEnd keeps exactly one slash at the join: a base of "x/" or "x" with "trace/active"
        // gives "x/trace/active" either way.
        val url = URL(context.getString(R.string.server_base_url).trimEnd('/') + "/" + path)
        val connection = url.openConnection() as HttpURLConnection
        // Each wait is capped at 5000 ms, and a timeout is an IOException that ends in null.
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        if (post != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(post.toByteArray()) }
        }
        // Reading responseCode sends the request, which goes as a GET, the default method, when
        // there is no body.
        val code = connection.responseCode
        val body = if (code == HttpURLConnection.HTTP_OK) connection.inputStream.bufferedReader().use { it.readText() } else null
        connection.disconnect()
        body
    } catch (e: IOException) {
        Log.e(TAG, "request $path failed: $e")
        null
    } catch (e: RuntimeException) {
        Log.e(TAG, "request $path failed: $e")
        null
    }
}
