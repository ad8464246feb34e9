/*
 * Starts the SDK with an app id, a signature and a consent map. Unlike the load preferences, null
 * consents stay in this map as null values.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import com.startapp.sdk.adsbase.StartAppSDK

class StartAppInitializer {
    fun initialize(
        context: Context,
        signature: String,
        appId: String,
        userConsent: Boolean?,
        ageRestrictedUser: Boolean?,
        childDirectedTreatment: Boolean,
    ) = StartAppSDK.init(
        context, appId, signature,
        mapOf(
            "user_consent" to userConsent,
            "age_restricted_user" to ageRestrictedUser,
            "child_directed" to childDirectedTreatment,
        ),
    )
}
