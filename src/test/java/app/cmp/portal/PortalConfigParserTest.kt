/*
 * Tests PortalConfigParser on portal configuration JSON. A full sample resource must fill every
 * section. A malformed or incomplete document must yield the default PortalConfig and report one
 * UNKNOWN_CONFIG error through the callback. The errors list collects those reports and is checked
 * at the end of each test.
 */
package app.cmp.portal

import com.inmobi.cmp.ChoiceCmpCallback
import com.inmobi.cmp.core.model.portalconfig.GBCConsentValue
import com.inmobi.cmp.data.model.ChoiceColor
import com.inmobi.cmp.model.ChoiceError
import com.inmobi.cmp.model.Regulations
import geo.GeoIpInfo
import model.ActionButtonSettings
import model.FeaturesConfig
import model.FontConfig
import model.GbcPurpose
import model.MspaConfig
import model.NonIabVendor
import model.PortalConfig
import model.TranslationUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.CustomLink

@RunWith(RobolectricTestRunner::class)
class PortalConfigParserTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private val errors = mutableListOf<ChoiceError>()
    private val parser = PortalConfigParser(object : ChoiceCmpCallback {
        override fun onCmpError(error: ChoiceError) { errors += error }
    })

    @Test
    fun parsesEverySection() {
        // Read from the test resources root; !! fails the test at once if the file is missing.
        val json = javaClass.getResource("/portal/sample.json")!!.readText()
        val config = parser.parseConfig(json)
        assertEquals(listOf(Regulations.GDPR, Regulations.CCPA, Regulations.NA), config.applicableRegulations)
        assertEquals("acc-1", config.inmobiAccountId)
        assertEquals("de", config.langCode)
        assertEquals(GeoIpInfo("DE", ""), config.geoInfo)
        // Expectations compare whole data objects, so any extra or differing field fails the
        // assertion.
        assertEquals(FeaturesConfig(true, false, true, false), config.featuresConfig)
        val theme = config.themeConfig!!
        // Colours are ARGB ints; 0xFFFF0000 is opaque red, and toInt keeps the bit pattern, giving
        // -65536.
        assertEquals(ChoiceColor(dividerColor = 0xFFFF0000.toInt(), toggleActiveColor = 0xFF00FF00.toInt(),
            toggleInactiveColor = 0xFF0000FF.toInt()), theme.lightModeColor)
        // A missing dark-mode palette and a missing body font both come out as null rather than as
        // default objects.
        assertNull(theme.darkModeColor)
        assertEquals(FontConfig(18, "", "Sans"), theme.themeFonts!!.title)
        assertNull(theme.themeFonts!!.body)
        val gdpr = config.gdprConfig
        assertEquals(listOf(1, 2), gdpr.stacks)
        assertEquals(2, gdpr.gvlVersion)
        assertEquals(listOf(CustomLink("Terms", "https://example.com/terms")), gdpr.uiLabels.customLinks)
        assertEquals(listOf(NonIabVendor(7, "", "Vendor", "", "", listOf(1), emptyList(), "")),
            gdpr.nonIabVendorsInfo.nonIabVendorList)
        assertEquals(listOf(5), gdpr.premiumProperties.vendorBlackList)
        assertEquals(ActionButtonSettings(true, false), gdpr.consentOrPay.actionButtonSettings)
        assertEquals(TranslationUrls("c.json", "t.json", "a.json"), gdpr.translationUrls)
        assertEquals(MspaConfig("STATE", true, "", false, listOf(3), emptyList()), config.mspaConfig)
        assertEquals("N", config.ccpaConfig.uspLspact)
        assertEquals(listOf(GbcPurpose(1, GBCConsentValue.GRANTED)), config.gbcConfig.applicablePurposes)
        assertEquals(listOf("a", "b"), config.serviceLocatorLabels.ccpaBodyText)
        assertEquals(listOf("de", "en"), config.supportedLanguages)
        assertEquals(true, config.optOutFromAllEnabled)
        // The full sample parses with no error reported.
        assertEquals(emptyList<ChoiceError>(), errors)
    }

    @Test
    fun badDocumentsGiveTheDefaultConfigAndReportUnknownConfig() {
        // Truncated JSON gives the default config; the next document is valid JSON, yet a
        // gdprConfig holding only stacks also gives the default, and each case reports one error.
        assertEquals(PortalConfig(), parser.parseConfig("{\"publisherName\": "))
        assertEquals(PortalConfig(), parser.parseConfig("{\"publisherName\": \"p\", \"gdprConfig\": {\"stacks\": [1]}}"))
        assertEquals(listOf(ChoiceError.UNKNOWN_CONFIG, ChoiceError.UNKNOWN_CONFIG), errors)
    }

    @Test
    fun gbcDefaultValueIgnoresCaseAndAMissingOneGivesTheDefaultConfig() {
        // %s is filled either with a defaultValue entry or with nothing.
        val gbc = "{\"gbcConfig\": {\"applicablePurposes\": [{\"id\": 2%s}]}}"
        // Lowercase "denied" maps to DENIED, so the value is matched ignoring case.
        assertEquals(listOf(GbcPurpose(2, GBCConsentValue.DENIED)),
            parser.parseConfig(gbc.format(", \"defaultValue\": \"denied\"")).gbcConfig.applicablePurposes)
        // Without defaultValue the whole document falls back to the default config and reports
        // exactly one error.
        assertEquals(PortalConfig(), parser.parseConfig(gbc.format("")))
        assertEquals(listOf(ChoiceError.UNKNOWN_CONFIG), errors)
    }
}
