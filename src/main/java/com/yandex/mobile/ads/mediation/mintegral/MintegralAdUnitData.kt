/*
 * Four ids of one ad request, all non-null strings fixed at construction.
 */
package com.yandex.mobile.ads.mediation.mintegral

class MintegralAdUnitData(
    val adUnitId: String,
    val appId: String,
    val appKey: String,
    val placementId: String,
)
