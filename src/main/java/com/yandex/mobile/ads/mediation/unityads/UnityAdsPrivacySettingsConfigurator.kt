/*
 * Passes the user's consent and age-restriction flags, either of which may be null, unchanged to
 * UnityAdsSdk.setPrivacy.
 */
package com.yandex.mobile.ads.mediation.unityads

import android.content.Context
import com.unityads.sdk.UnityAdsSdk

class UnityAdsPrivacySettingsConfigurator {
    fun configure(context: Context, userConsent: Boolean?, ageRestrictedUser: Boolean?) =
        UnityAdsSdk.setPrivacy(userConsent, ageRestrictedUser)
}
