/*
 * Pairs a purpose id with its default GBC consent value.
 */
package model

import com.inmobi.cmp.core.model.portalconfig.GBCConsentValue

data class GbcPurpose(val id: Int, val defaultValue: GBCConsentValue)
