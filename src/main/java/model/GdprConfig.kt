/*
 * Models the GDPR section of the portal config as a tree of data classes. GdprConfig nests UI
 * labels, non-IAB vendors, premium vendor lists, consent-or-pay settings and translation URLs.
 * Every class here except NonIabVendor gives each field a default, so a whole GdprConfig can be
 * built with no arguments, and as data classes they all compare by value.
 */
package model

import ui.CustomLink

/** The GDPR section; gvlVersion defaults to 2, everything else to the value of an absent key. */
data class GdprConfig(
    val gdprEncodingMode: String = "",
    val isGDPRGoogleEnabled: Boolean = false,
    val publisherLogo: String = "",
    val gvlVersion: Int = 2,
    val stacks: List<Int> = emptyList(),
    val vendorListUpdateFreq: Int = 0,
    val vendorPurposeIds: List<Int> = emptyList(),
    val vendorFeaturesIds: List<Int> = emptyList(),
    val vendorLegIntPurposeIds: List<Int> = emptyList(),
    val vendorSpecialFeaturesIds: List<Int> = emptyList(),
    val vendorSpecialPurposesIds: List<Int> = emptyList(),
    val pubPurposeConsentIds: List<Int> = emptyList(),
    val pubPurposeLegintIds: List<Int> = emptyList(),
    val pubSpecialPurposesIds: List<Int> = emptyList(),
    val pubPurposeFeaturesIds: List<Int> = emptyList(),
    val pubSpecialFeaturesIds: List<Int> = emptyList(),
    val pubVendorPurposeRestrictionIds: List<Int> = emptyList(),
    val pubLIVendorPurposeRestrictionIds: List<Int> = emptyList(),
    val uiLabels: GdprUiLabels = GdprUiLabels(),
    val nonIabVendorsInfo: NonIabVendorsInfo = NonIabVendorsInfo(),
    val premiumProperties: PremiumProperties = PremiumProperties(),
    val consentOrPay: ConsentOrPay = ConsentOrPay(),
    val translationUrls: TranslationUrls = TranslationUrls()
)

/**
 * Holds the reject button's visibility and text plus custom links; by default the button is not
 * shown and there are no links.
 */
data class GdprUiLabels(
    val rejectButtonShowing: Boolean = false,
    val rejectButton: String = "",
    val customLinks: List<CustomLink> = emptyList()
)

/**
 * Lists vendors outside the IAB list together with an update stamp and a hash, all empty by
 * default.
 */
data class NonIabVendorsInfo(
    val nonIabVendorList: List<NonIabVendor> = emptyList(),
    val updateAt: String = "",
    val nonIabVendorsHash: String = ""
)

/**
 * Every field is required, so each vendor entry must be complete; consent purpose ids and
 * legitimate-interest purpose ids are kept in separate lists.
 */
data class NonIabVendor(
    val vendorId: Int,
    val pCode: String,
    val name: String,
    val description: String,
    val privacyPolicyUrl: String,
    val purposesConsentIds: List<Int>,
    val purposesLIConsentIds: List<Int>,
    val legitimateInterestClaimUrl: String
)

/**
 * Holds vendor ids in three lists: a block list, an allow list and a Google allow list, each empty
 * by default.
 */
data class PremiumProperties(
    val vendorBlackList: List<Int> = emptyList(),
    val vendorWhiteList: List<Int> = emptyList(),
    val googleWhiteList: List<Int> = emptyList()
)

/**
 * Holds the country codes for pay media and the two action-button switches, which are off by
 * default.
 */
data class ConsentOrPay(
    val payMediaCountryCodes: List<String> = emptyList(),
    val actionButtonSettings: ActionButtonSettings = ActionButtonSettings()
)

data class ActionButtonSettings(val action1Enabled: Boolean = false, val action2Enabled: Boolean = false)

/**
 * Holds the common, vendor-list and welcome-screen translation URLs, each empty by default.
 */
data class TranslationUrls(val commonUrl: String = "", val vendorListUrl: String = "", val welcomeScreenUrl: String = "")
