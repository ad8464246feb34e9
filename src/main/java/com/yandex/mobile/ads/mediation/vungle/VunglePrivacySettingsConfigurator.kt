package com.yandex.mobile.ads.mediation.vungle

import com.vungle.ads.VunglePrivacySettings

class VunglePrivacySettingsConfigurator {
    /**
     * Hands the given statuses to the SDK; a null one leaves the SDK's status as it is.
     */
    fun configure(userConsent: Boolean?, ageRestrictedUser: Boolean?) {
        userConsent?.let { VunglePrivacySettings.setGDPRStatus(it) }
        ageRestrictedUser?.let { VunglePrivacySettings.setCOPPAStatus(it) }
    }
}
