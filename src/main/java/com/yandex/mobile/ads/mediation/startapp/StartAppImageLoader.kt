/*
 * Turns a bitmap into a drawable through the factory. A null bitmap yields null and the factory is
 * never called.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

class StartAppImageLoader(
    private val context: Context,
    private val bitmapDrawableFactory: StartAppBitmapDrawableFactory,
) {
    fun load(bitmap: Bitmap?): Drawable? = bitmap?.let { bitmapDrawableFactory.create(context, it) }
}
