/*
 * Inputs for one load: a numeric slot id plus optional targeting fields.
 */
package com.yandex.mobile.ads.mediation.mytarget

class MyTargetAdLoadParams(
    val slotId: Int,
    val keywords: String?,
    val ageRestriction: Boolean?,
    val gender: String?,
    val category: String?,
)
