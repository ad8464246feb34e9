/*
 * Collects request options and turns them into the preference map that banner, interstitial and
 * native loads pass to the SDK.
 */
package com.yandex.mobile.ads.mediation.startapp

/**
 * What a Start.io ad request carries; requestSettings (the native image size) only native ads use.
 */
class StartAppAdLoadParams(
    private val requestSettings: Int?,
    private val userConsent: Boolean?,
    private val ageRestrictedUser: Boolean?,
    private val adUnitId: String?,
    private val sessionId: String?,
    private val shouldSendAdRevenue: Boolean,
    private val shouldReturnUrlsWithoutRedirect: Boolean,
) {
    /**
     * Constructor for ads without an image size. requestSettings stays null, so image_size is left
     * out of the preferences.
     */
    constructor(
        userConsent: Boolean?,
        ageRestrictedUser: Boolean?,
        adUnitId: String?,
        sessionId: String?,
        shouldSendAdRevenue: Boolean,
        shouldReturnUrlsWithoutRedirect: Boolean,
    ) : this(null, userConsent, ageRestrictedUser, adUnitId, sessionId, shouldSendAdRevenue, shouldReturnUrlsWithoutRedirect)

    /**
     * Null entries are dropped, while the two Boolean flags are always present. For example, with
     * every nullable value null, the map holds only send_ad_revenue and urls_without_redirect.
     */
    fun toPreferences() = mapOf(
        "image_size" to requestSettings,
        "user_consent" to userConsent,
        "age_restricted_user" to ageRestrictedUser,
        "ad_unit_id" to adUnitId,
        "session_id" to sessionId,
        "send_ad_revenue" to shouldSendAdRevenue,
        "urls_without_redirect" to shouldReturnUrlsWithoutRedirect,
    ).filterValues { it != null }
}
