/*
 * Models the portal's per-app configuration as nested data classes. PortalConfig gathers the
 * regulations, identity strings, geo info, feature switches, theme and one section per regulation.
 * Because every field has a default, PortalConfig() is one fixed all-defaults value, and
 * ConfigPresenter treats a parse result equal to it as no config. themeConfig alone is nullable
 * and is null by default.
 */
package model

import com.inmobi.cmp.model.Regulations
import geo.GeoIpInfo

/** The portal's configuration for one app; every field has the value of an absent key by default. */
data class PortalConfig(
    val applicableRegulations: List<Regulations> = emptyList(),
    val inmobiAccountId: String = "",
    val hashCode: String = "",
    val publisherCountryCode: String = "",
    val publisherName: String = "",
    val langCode: String = "",
    val siteUuid: String = "",
    val themeUuid: String = "",
    val cmpVersion: String = "",
    val geoInfo: GeoIpInfo = GeoIpInfo(),
    val featuresConfig: FeaturesConfig = FeaturesConfig(),
    val themeConfig: ThemeConfig? = null,
    val gdprConfig: GdprConfig = GdprConfig(),
    val mspaConfig: MspaConfig = MspaConfig(),
    val ccpaConfig: CcpaConfig = CcpaConfig(),
    val gbcConfig: GbcConfig = GbcConfig(),
    val serviceLocatorLabels: ServiceLocator = ServiceLocator(),
    val noRegulationMessage: String = "",
    val supportedLanguages: List<String> = emptyList(),
    val optOutFromAllEnabled: Boolean = false,
    val inmobiBrandingLogoUrl: String = ""
)

/**
 * Holds the feature switches, all off by default.
 */
data class FeaturesConfig(
    val isVisitEventsEnabled: Boolean = false,
    val isAdvancedCustomizationEnabled: Boolean = false,
    val isConsentOrPayEnabled: Boolean = false,
    val isThemeCustomizationEnabled: Boolean = false
)

data class CcpaConfig(val uspLspact: String = "")

/**
 * Holds the MSPA settings: jurisdiction and signal mode as text, covered-transaction and auto
 * pop-up switches that are off by default, and purpose id lists that are empty by default.
 */
data class MspaConfig(
    val mspaJurisdiction: String = "",
    val mspaCoveredTransaction: Boolean = false,
    val mspaSignalMode: String = "",
    val isMspaAutoPopUp: Boolean = false,
    val mspaOptOutPurposeIds: List<Int> = emptyList(),
    val mspaSensitiveDataPurposeIds: List<Int> = emptyList()
)

/**
 * Holds the GBC purposes, each with its default value, and whether GBC applies, which is off by
 * default.
 */
data class GbcConfig(val applicablePurposes: List<GbcPurpose> = emptyList(), val applicable: Boolean = false)
