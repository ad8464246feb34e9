/*
 * Turns a bitmap into a drawable through the factory. A null bitmap yields null and the factory is
 * never called.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

class MyTargetImageLoader(
    private val context: Context,
    private val bitmapDrawableFactory: MyTargetBitmapDrawableFactory,
) {
    fun load(bitmap: Bitmap?): Drawable? = bitmap?.let { bitmapDrawableFactory.create(context, it) }
}
