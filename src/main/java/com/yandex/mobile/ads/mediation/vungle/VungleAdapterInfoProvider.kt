package com.yandex.mobile.ads.mediation.vungle

/**
 * Declares a Vungle adapter info provider class that has no members.
 */
class VungleAdapterInfoProvider
