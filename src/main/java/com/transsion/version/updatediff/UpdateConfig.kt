/*
 * Supplies the update-check URL, request headers and download strategy that the UpdateConfig2 base
 * needs. Headers carry client info, then an authorization value from the logged-in user's token or
 * a generated timestamp token, then common headers. The login API is resolved through ARouter only
 * on first use.
 */
package com.transsion.version.updatediff

import auth.AuthHeader
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.transsion.lib.diffupdate.DownloadStrategy
import com.transsion.lib.diffupdate.UpdateConfig2
import com.galviza.loginapi.ILoginApi
import header.RequestHeaders
import host.HostProvider
import sign.TokenSigner

class UpdateConfig : UpdateConfig2() {
    private val mLogin =
        lazy { ARouter.getInstance().navigation(ILoginApi::class.java) }

    override fun getCheckUpdateUrl(): String {
        return "$baseUrl/wefeed-mobile-bff/app/check-update"
    }

    override fun getHeaders(): Map<String, String> {
        val headers = hashMapOf<String, String>()
        headers["X-Client-Info"] = RequestHeaders.clientInfo()
        // Fall back to a timestamp-based token when no user is logged in
        headers["Authorization"] = AuthHeader.authorization(loginApi.getUserInfo()?.token ?: buildToken())
        // Added last, so any common header with the same key overwrites X-Client-Info or
        // Authorization.
        headers.putAll(RequestHeaders.commonHeaders())
        return headers
    }

    /**
     * Builds "ts,signature", where the signature is taken over the reversed millisecond string,
     * e.g. "123" is signed as "321".
     */
    fun buildToken(): String {
        val ts = System.currentTimeMillis().toString()
        val ciphertext = StringUtils.reverse(ts)
        val token = TokenSigner.sign(ciphertext)

        return "$ts,$token"
    }
    /**
     * Read on every access, so the check URL follows host changes.
     */
    val baseUrl get() = HostProvider.host()
    val loginApi: ILoginApi get() = mLogin.value
    /**
     * Read once at construction, so later changes in DiffUpdateConfig are not seen here.
     */
    private var _downloadStrategy: DownloadStrategy = DiffUpdateConfig.downloadStrategy()
    override fun getDownloadStrategy(): DownloadStrategy {
        return _downloadStrategy
    }

    companion object
}
