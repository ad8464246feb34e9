/*
 * Holds an app id, app key and session id, each possibly null.
 */
package com.yandex.mobile.ads.mediation.startapp

class StartAppCredentials(private val appId: String?, private val appKey: String?, private val sessionId: String?) {
    fun getAppId() = appId

    fun getAppKey() = appKey

    fun getSessionId() = sessionId
}
