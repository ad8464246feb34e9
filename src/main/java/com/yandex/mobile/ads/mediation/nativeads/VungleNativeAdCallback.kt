/*
 * Declares an empty class with no members and no constructor parameters.
 */
package com.yandex.mobile.ads.mediation.nativeads

class VungleNativeAdCallback
