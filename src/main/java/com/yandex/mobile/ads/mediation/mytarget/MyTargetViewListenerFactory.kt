/*
 * Declares an empty class with no members and no constructor parameters.
 */
package com.yandex.mobile.ads.mediation.mytarget

class MyTargetViewListenerFactory
