/*
 * An empty class with no members or state.
 */
package com.yandex.mobile.ads.mediation.mintegral

class MintegralAdapterInfoProvider
