/*
 * Turns a portal configuration JSON string into a PortalConfig. parseConfig builds the root
 * JSONObject, reads the flat fields itself, and passes each nested object, possibly null, to
 * parseFeatures, parseTheme, parseGdprConfig, parseMspaConfig, parseGbcConfig and parseUspLabels;
 * these in turn call parseChoiceColor and parseFont. Most lookups use opt* calls, so a missing key
 * gives an empty string, zero, false or a default model object instead of an error. A
 * JSONException from malformed text or from one of the few required lookups travels up to
 * parseConfig, which logs it, reports it to the optional callback and returns an all-default
 * PortalConfig. The companion parsers keep no state.
 */
package app.cmp.portal

import android.graphics.Color
import com.inmobi.cmp.ChoiceCmpCallback
import com.inmobi.cmp.core.model.portalconfig.GBCConsentValue
import com.inmobi.cmp.data.model.ChoiceColor
import com.inmobi.cmp.model.ChoiceError
import com.inmobi.cmp.model.Regulations
import logging.Logger
import geo.GeoIpInfo
import model.ActionButtonSettings
import model.CcpaConfig
import model.ConsentOrPay
import model.FeaturesConfig
import model.FontConfig
import model.GbcConfig
import model.GbcPurpose
import model.GdprConfig
import model.GdprUiLabels
import model.MspaConfig
import model.NonIabVendor
import model.NonIabVendorsInfo
import model.PortalConfig
import model.PremiumProperties
import model.ServiceLocator
import model.ThemeConfig
import model.ThemeFonts
import model.TranslationUrls
import org.json.JSONException
import org.json.JSONObject
import ui.CustomLink

/**
 * Implements ConfigParser. The callback, when non-null, is used only to report a failed parse and
 * is never touched on success.
 */
class PortalConfigParser(
    val callback: ChoiceCmpCallback?
) : ConfigParser {



    /**
     * Returns PortalConfig() instead of throwing on JSONException, so a failure shows only through
     * the log and the callback. Exceptions of other types are not caught here and reach the
     * caller.
     */
    override fun parseConfig(jsonString: String): PortalConfig {
        return try {
            val json = JSONObject(jsonString)

            // Parse applicable regulations
            val regulations = json.optJSONArray("applicableRegulations")
                ?.let { array ->
                    (0 until array.length()).map { i ->
                        val reg = array.getString(i)
                        // Each entry is matched to a Regulations constant by name, ignoring case.
                        // A name with no matching constant becomes Regulations.NA instead of being
                        // dropped, so the list keeps the JSON array's length. A missing array
                        // gives an empty list.
                        Regulations.values().find { it.name.equals(reg, ignoreCase = true) }
                            ?: Regulations.NA
                    }
                } ?: emptyList()

            // Plain string fields use optString, which gives an empty string for an absent key.
            // optOutFromAllEnabled falls back to false.
            PortalConfig(
                applicableRegulations = regulations,
                inmobiAccountId = json.optString("inmobiAccountId"),
                hashCode = json.optString("hashCode"),
                publisherCountryCode = json.optString("publisherCountryCode"),
                publisherName = json.optString("publisherName"),
                langCode = json.optString("lang_"),
                siteUuid = json.optString("siteUuid"),
                themeUuid = json.optString("themeUuid"),
                cmpVersion = json.optString("cmpVersion"),
                geoInfo = json.optJSONObject("geoIP")?.let {
                    // An absent geoIP object gives GeoIpInfo() with that class's defaults. A
                    // present object that lacks country or region gives empty strings for those
                    // fields.
                    GeoIpInfo(
                        countryCode = it.optString("country"),
                        regionCode = it.optString("region")
                    )
                } ?: GeoIpInfo(),
                featuresConfig = parseFeatures(json.optJSONObject("features")),
                themeConfig = parseTheme(json.optJSONObject("theme")),
                gdprConfig = parseGdprConfig(json.optJSONObject("gdprConfig")),
                mspaConfig = parseMspaConfig(json.optJSONObject("mspaConfig")),
                ccpaConfig = json.optJSONObject("ccpaConfig")?.let {
                    // A missing ccpaConfig object gives an explicit empty uspLspact. This matches
                    // what optString returns when the object exists but lacks the key.
                    CcpaConfig(uspLspact = it.optString("uspLspact"))
                } ?: CcpaConfig(uspLspact = ""),
                gbcConfig = parseGbcConfig(json.optJSONObject("gbcConfig")),
                serviceLocatorLabels = parseUspLabels(json.optJSONObject("uspPortalLabels")),
                noRegulationMessage = json.optString("noRegulationMessage"),
                supportedLanguages = json.readStringList("supportedLanguages"),
                optOutFromAllEnabled = json.optBoolean("optOutFromAllEnabled", false),
                inmobiBrandingLogoUrl = json.optString("inmobiBrandingLogoUrl")
            )
        } catch (e: JSONException) {
            // Only JSONException reaches here. It comes from malformed text in the JSONObject
            // constructor or from a required lookup inside a section parser, such as
            // translationUrls in parseGdprConfig or an unknown GBC defaultValue.
            Logger.log("Choice", "Error parsing portal config: ${e.message}", isError = true)
            // With a null callback the failure is only logged. Otherwise the callback is told the
            // configuration was unusable through ChoiceError.UNKNOWN_CONFIG.
            callback?.onCmpError(ChoiceError.UNKNOWN_CONFIG)
            // The fallback is the default-constructed config, so one bad section discards every
            // other section that did parse.
            PortalConfig()
        }
    }

    companion object {
        // Blank or unparseable color strings become null
        private fun String?.toValidColor(): Int? {
            return this?.takeIf { it.isNotBlank() }?.let {
                // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". A string like "#12"
                // makes it throw, and the catch turns that into null, so one bad color never
                // aborts the surrounding ChoiceColor.
                try { Color.parseColor(it) } catch (e: Throwable) { null }
            }
        }

        /**
         * Returns null only when the colors object is absent or building ChoiceColor throws.
         * Otherwise every color field is set, each one null when its key is missing, blank or
         * unparseable, so a partial palette still gives a ChoiceColor.
         */
        fun parseChoiceColor(json: JSONObject?): ChoiceColor? {
            return json?.let {
                try {
                    ChoiceColor().apply {
                        dividerColor = it.optString("dividerColor").toValidColor()
                        tabBackgroundColor = it.optString("tabBackgroundColor").toValidColor()
                        searchBarBackgroundColor = it.optString("searchBarBackgroundColor").toValidColor()
                        searchBarForegroundColor = it.optString("searchBarForegroundColor").toValidColor()
                        toggleActiveColor = it.optString("toggleActiveColor").toValidColor()
                        toggleInactiveColor = it.optString("toggleInactiveColor").toValidColor()
                        globalBackgroundColor = it.optString("globalBackgroundColor").toValidColor()
                        titleTextColor = it.optString("titleTextColor").toValidColor()
                        bodyTextColor = it.optString("bodyTextColor").toValidColor()
                        tabTextColor = it.optString("tabTextColor").toValidColor()
                        menuTextColor = it.optString("menuTextColor").toValidColor()
                        linkTextColor = it.optString("linkTextColor").toValidColor()
                        buttonTextColor = it.optString("buttonTextColor").toValidColor()
                        buttonDisabledTextColor = it.optString("buttonDisabledTextColor").toValidColor()
                        buttonBackgroundColor = it.optString("buttonBackgroundColor").toValidColor()
                        buttonDisabledBackgroundColor = it.optString("buttonDisabledBackgroundColor").toValidColor()
                    }
                } catch (e: Exception) {
                    Logger.log("Choice", "Error parsing ChoiceColor: ${e.message}", isError = true)
                    null
                }
            }
        }

        /**
         * Every flag defaults to false, both when the features object is missing and when a single
         * key is absent.
         */
        fun parseFeatures(json: JSONObject?): FeaturesConfig {
            return json?.let {
                FeaturesConfig(
                    isVisitEventsEnabled = it.optBoolean("visitEvents", false),
                    isAdvancedCustomizationEnabled = it.optBoolean("advancedCustomizations", false),
                    isConsentOrPayEnabled = it.optBoolean("consentOrPay", false),
                    isThemeCustomizationEnabled = it.optBoolean("themeCustomizations", false)
                )
            } ?: FeaturesConfig(
                isVisitEventsEnabled = false,
                isAdvancedCustomizationEnabled = false,
                isConsentOrPayEnabled = false,
                isThemeCustomizationEnabled = false
            )
        }

        /**
         * Unlike most section parsers here, an absent theme returns null instead of a default
         * object. Inside a theme, missing color sets or a missing fonts object also stay null, and
         * a missing themeMode becomes an empty string.
         */
        fun parseTheme(json: JSONObject?): ThemeConfig? {
            return json?.let {
                ThemeConfig(
                    themeMode = it.optString("themeMode"),
                    lightModeColor = parseChoiceColor(it.optJSONObject("lightModeColors")),
                    darkModeColor = parseChoiceColor(it.optJSONObject("darkModeColors")),
                    themeFonts = it.optJSONObject("fonts")?.let { fontsJson ->
                        ThemeFonts(
                            title = parseFont(fontsJson.optJSONObject("title")),
                            subtitle = parseFont(fontsJson.optJSONObject("subtitle")),
                            body = parseFont(fontsJson.optJSONObject("body")),
                            button = parseFont(fontsJson.optJSONObject("button"))
                        )
                    }
                )
            }
        }

        /**
         * A present font object always gives a FontConfig. A missing fontSize reads as 0, and a
         * missing name or URL reads as an empty string.
         */
        fun parseFont(json: JSONObject?): FontConfig? {
            if (json == null) return null
            return FontConfig(
                fontSize = json.optInt("fontSize"),
                fontUrl = json.optString("fontUrl", ""),
                fontName = json.optString("fontName", "")
            )
        }

        /**
         * Reads the GDPR section with opt lookups, except translationUrls, which uses
         * getJSONObject. When gdprConfig is present but lacks translationUrls, the JSONException
         * propagates and parseConfig returns its default. gvlVersion falls back to 2 when absent,
         * while the other integers fall back to 0.
         */
        fun parseGdprConfig(json: JSONObject?): GdprConfig {
            return json?.let {
                // A missing gdprUiLabels, nonIabVendorsInfo, premiumProperties or consentOrPay
                // object is replaced by that model's no-argument instance. Missing id lists are
                // left to readIntList.
                GdprConfig(
                    gdprEncodingMode = it.optString("gdprEncodingMode"),
                    isGDPRGoogleEnabled = it.optBoolean("googleEnabled"),
                    publisherLogo = it.optString("publisherLogo"),
                    gvlVersion = it.optInt("gvlVersion", 2),
                    stacks = it.readIntList("stacks"),
                    vendorListUpdateFreq = it.optInt("vendorListUpdateFreq"),
                    vendorPurposeIds = it.readIntList("vendorPurposeIds"),
                    vendorFeaturesIds = it.readIntList("vendorFeaturesIds"),
                    vendorLegIntPurposeIds = it.readIntList("vendorPurposeLegitimateInterestIds"),
                    vendorSpecialFeaturesIds = it.readIntList("vendorSpecialFeaturesIds"),
                    vendorSpecialPurposesIds = it.readIntList("vendorSpecialPurposesIds"),
                    pubPurposeConsentIds = it.readIntList("publisherPurposeIds"),
                    pubPurposeLegintIds = it.readIntList("publisherPurposeLegitimateInterestIds"),
                    pubSpecialPurposesIds = it.readIntList("publisherSpecialPurposesIds"),
                    pubPurposeFeaturesIds = it.readIntList("publisherFeaturesIds"),
                    pubSpecialFeaturesIds = it.readIntList("publisherSpecialFeaturesIds"),
                    pubVendorPurposeRestrictionIds = it.readIntList("publisherConsentRestrictionIds"),
                    pubLIVendorPurposeRestrictionIds = it.readIntList("publisherLIRestrictionIds"),
                    uiLabels = it.optJSONObject("gdprUiLabels")?.let { labelJson ->
                        GdprUiLabels(
                            rejectButtonShowing = labelJson.optBoolean("initScreenRejectButtonShowing"),
                            rejectButton = labelJson.optString("initScreenRejectButton"),
                            customLinks = labelJson.optJSONArray("initScreenCustomLinks")?.let { links ->
                                (0 until links.length()).map { i ->
                                    val linkJson = links.optJSONObject(i)
                                    // Each custom link is a label and link pair taken from one
                                    // array entry. A missing initScreenCustomLinks array gives an
                                    // empty list through orEmpty.
                                    CustomLink(
                                        label = linkJson.optString("label"),
                                        link = linkJson.optString("link")
                                    )
                                }
                            }.orEmpty()
                        )
                    } ?: GdprUiLabels(),
                    nonIabVendorsInfo = it.optJSONObject("nonIabVendorsInfo")?.let { vndInfo ->
                        NonIabVendorsInfo(
                            nonIabVendorList = vndInfo.optJSONArray("nonIabVendorList")?.let { array ->
                                (0 until array.length()).map { i ->
                                    val vendorJson = array.getJSONObject(i)
                                    // getJSONObject requires every nonIabVendorList entry to be an
                                    // object; any other entry throws JSONException and fails the
                                    // whole portal config. vendorId falls back to 0, and the
                                    // description and URL fields fall back to empty strings.
                                    NonIabVendor(
                                        vendorId = vendorJson.optInt("vendorId"),
                                        pCode = vendorJson.optString("pCode"),
                                        name = vendorJson.optString("name"),
                                        description = vendorJson.optString("description", ""),
                                        privacyPolicyUrl = vendorJson.optString("privacyPolicyUrl", ""),
                                        purposesConsentIds = vendorJson.readIntList("nonIabPurposeConsentIds"),
                                        purposesLIConsentIds = vendorJson.readIntList("nonIabPurposeLegitimateInterestIds"),
                                        legitimateInterestClaimUrl = vendorJson.optString("legitimateInterestClaimUrl", "")
                                    )
                                }
                            }.orEmpty(),
                            updateAt = vndInfo.optString("updateAt"),
                            nonIabVendorsHash = vndInfo.optString("nonIabVendorsHash")
                        )
                    } ?: NonIabVendorsInfo(),
                    premiumProperties = it.optJSONObject("premiumProperties")?.let { premiumProp ->
                        PremiumProperties(
                            vendorBlackList = premiumProp.readIntList("vendorBlacklist"),
                            vendorWhiteList = premiumProp.readIntList("vendorWhitelist"),
                            googleWhiteList = premiumProp.readIntList("googleWhitelist")
                        )
                    } ?: PremiumProperties(),
                    consentOrPay = it.optJSONObject("consentOrPay")?.let { consentJson ->
                        ConsentOrPay(
                            payMediaCountryCodes = consentJson.readStringList("countries"),
                            actionButtonSettings = consentJson.optJSONObject("actionButtonSettings")?.let { settings ->
                                ActionButtonSettings(
                                    action1Enabled = settings.optBoolean("action1Enabled", false),
                                    action2Enabled = settings.optBoolean("action2Enabled", false)
                                )
                            } ?: ActionButtonSettings(
                                action1Enabled = false,
                                action2Enabled = false
                            )
                        )
                    } ?: ConsentOrPay(),
                    translationUrls = it.getJSONObject("translationUrls").let { tJson ->
                        TranslationUrls(
                            commonUrl = tJson.optString("common"),
                            vendorListUrl = tJson.optString("theme"),
                            welcomeScreenUrl = tJson.optString("all")
                        )
                    }
                )
            } ?: GdprConfig() // Use GdprConfig's default values
        }

        /**
         * The covered-transaction flag is read from isCoveredTransaction and the auto-popup flag
         * from mspaAutoPopUp, both false when absent. Jurisdiction and signal mode fall back to
         * empty strings.
         */
        fun parseMspaConfig(json: JSONObject?): MspaConfig {
            return json?.let {
                MspaConfig(
                    mspaJurisdiction = it.optString("mspaJurisdiction"),
                    mspaCoveredTransaction = it.optBoolean("isCoveredTransaction", false),
                    mspaSignalMode = it.optString("mspaSignalMode"),
                    isMspaAutoPopUp = it.optBoolean("mspaAutoPopUp", false),
                    mspaOptOutPurposeIds = it.readIntList("mspaOptOutPurposeIds"),
                    mspaSensitiveDataPurposeIds = it.readIntList("mspaSensitiveDataPurposeIds")
                )
            } ?: MspaConfig() // Use MspaConfig's default values
        }

        /**
         * Gives GbcConfig() when the section is missing. When it is present, applicable falls back
         * to false, and a missing applicablePurposes array gives no purposes.
         */
        fun parseGbcConfig(json: JSONObject?): GbcConfig {
            return json?.let {
                val applicable = it.optBoolean("applicable", false)
                // Every array element must be a JSON object because getJSONObject throws
                // JSONException otherwise. One bad purpose therefore fails the whole portal
                // config, not only this section.
                val purposes = it.optJSONArray("applicablePurposes")?.let { array ->
                    (0 until array.length()).map { i ->
                        val purposeJson = array.getJSONObject(i)
                        // defaultValue names a GBCConsentValue constant, case ignored. A missing
                        // or unknown name throws JSONException, so parseConfig returns its default.
                        val defaultValue = purposeJson.getString("defaultValue")
                        // The throw for an unmatched name happens inside map, so no partial
                        // purpose list is returned. A missing id reads as 0.
                        GbcPurpose(
                            id = purposeJson.optInt("id"),
                            defaultValue = GBCConsentValue.values().find { it.name.equals(defaultValue, ignoreCase = true) }
                                ?: throw JSONException("Unknown GBC default value: $defaultValue")
                        )
                    }
                }.orEmpty()

                // Purposes keep the order of the JSON array. Entries with the same id are all
                // kept, since nothing here removes duplicates.
                GbcConfig(
                    applicablePurposes = purposes,
                    applicable = applicable
                )
            } ?: GbcConfig()
        }

        /**
         * Maps the uspPortalLabels object onto ServiceLocator. Link texts and the DNS title fall
         * back to empty strings, as do the three link URLs through optString. suppressCcpaLinks
         * falls back to false, and uspDnsText is read as a list of strings.
         */
        fun parseUspLabels(json: JSONObject?): ServiceLocator {
            return json?.let {
                ServiceLocator(
                    suppressCcpaLinks = it.optBoolean("suppressCcpaLinks", false),
                    ccpaLinkTitleLabel = it.optString("uspPrivacyPolicyLinkText", ""),
                    ccpaLinkDeletePerDataLabel = it.optString("uspDeleteDataLinkText", ""),
                    ccpaLinkObtainIdLabel = it.optString("uspAccessDataLinkText", ""),
                    ccpaBodyTitle = it.optString("uspDnsTitle", ""),
                    ccpaBodyText = it.readStringList("uspDnsText"),
                    ccpaLinkDeletePerDataUrl = it.optString("uspDeleteDataLink"),
                    ccpaLinkObtainIdUrl = it.optString("uspAccessDataLink"),
                    ccpaLinkTitleUrl = it.optString("uspPrivacyPolicyLink")
                )
            } ?: ServiceLocator() // Use ServiceLocator's default values
        }
    }
}
