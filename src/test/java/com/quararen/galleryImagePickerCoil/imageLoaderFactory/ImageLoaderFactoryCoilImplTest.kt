/*
 * Checks, under Robolectric, the loader built by ImageLoaderFactoryCoilImpl by loading an 80x80
 * blue JPEG into a 40x40 ImageView. Tests call load, maybe cancel, then poll the view's drawable
 * via shown() before asserting.
 */
package com.quararen.galleryImagePickerCoil.imageLoaderFactory

import android.app.Activity
import android.graphics.*
import android.graphics.drawable.*
import android.net.Uri
import android.widget.*
import coil.drawable.CrossfadeDrawable
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class ImageLoaderFactoryCoilImplTest {
    private val activity = Robolectric.setupActivity(Activity::class.java)
    private val loader = ImageLoaderFactoryCoilImpl(activity.application).create()
    private val view = ImageView(activity).also { activity.setContentView(it, FrameLayout.LayoutParams(40, 40)) }
    private val uri = File.createTempFile("photo", ".jpg").also {
        // 6400 is 80×80, so every pixel is blue.
        Bitmap.createBitmap(IntArray(6400) { Color.BLUE }, 80, 80, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.JPEG, 100, it.outputStream())
    }.let(Uri::fromFile)

    private fun shown(): Drawable {
        // Polls up to 300 times, about 3 s, idling the main looper; returns the current drawable
        // even without a crossfade.
        repeat(300) { if (view.drawable !is CrossfadeDrawable) { idleMainLooper(); Thread.sleep(10) } }
        return view.drawable
    }

    @Test
    fun loadShowsRoundedPhotoAtViewSize() {
        loader.load(view, uri)
        val image = ((shown() as CrossfadeDrawable).end as BitmapDrawable).bitmap
        assertEquals(40, image.width)
        // A transparent corner with a blue centre shows the result was rounded, and the width
        // shows downscaling from 80.
        assertEquals(Color.TRANSPARENT, image.getPixel(0, 0))
        assertTrue(Color.blue(image.getPixel(20, 20)) > 225)
    }

    @Test
    fun cancelledViewKeepsPlaceholder() {
        loader.load(view, uri)
        loader.cancel(view)
        assertTrue(shown() is BitmapDrawable)
    }
}
