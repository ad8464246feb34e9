/*
 * Wraps a bitmap in a BitmapDrawable tied to the given context's resources.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class MyTargetBitmapDrawableFactory {
    fun create(context: Context, bitmap: Bitmap) = BitmapDrawable(context.resources, bitmap)
}
