/*
 * Wraps a bitmap in a BitmapDrawable tied to the given context's resources.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class StartAppBitmapDrawableFactory {
    fun create(context: Context, bitmap: Bitmap) = BitmapDrawable(context.resources, bitmap)
}
