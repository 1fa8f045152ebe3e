/*
 * Loads gallery image URIs into ImageViews through Coil's app-wide loader, with rounded corners, a
 * placeholder and a short crossfade. The factory reads the corner radius once, and every loader it
 * creates shares one transformation. load enqueues an asynchronous request bound to the view, and
 * cancel disposes the request that view currently holds.
 */
package com.quararen.galleryImagePickerCoil.imageLoaderFactory

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.size.ViewSizeResolver
import coil.transform.RoundedCornersTransformation
import coil.util.CoilUtils

import com.quararen.galleryImagePicker.presentation.imageLoader.ImageLoader
import com.quararen.galleryImagePicker.presentation.imageLoader.ImageLoaderFactory
import com.quararen.galleryImagePickerCoil.R

class ImageLoaderFactoryCoilImpl(
    appContext: Context,
) : ImageLoaderFactory {
    /**
     * getDimension converts the resource to pixels for the screen density, so the radius is
     * already in pixels.
     */
    private val radius: Float = appContext.resources.getDimension(
        R.dimen.gallery_image_picker_coil__image_corner_radius
    )
    private val transformation = RoundedCornersTransformation(radius)

    override fun create(): ImageLoader {
        return object : ImageLoader {
            override fun load(imageView: ImageView, uri: Uri) {
                val imageLoader = Coil.imageLoader(imageView.context)
                // ViewSizeResolver waits for the view's measured size, so the image is decoded for
                // the view rather than at full size.
                val imageRequest = imageView.context.let { context ->
                    ImageRequest.Builder(context)
                        .size(ViewSizeResolver(imageView))
                        .placeholder(R.drawable.gallery_image_picker_coil__bg_placeholder)
                        .scale(Scale.FILL)
                        .transformations(transformation)
                        .crossfade(durationMillis = DEFAULT_CROSS_FADE_DURATION_IN_MILLIS)
                        .data(uri)
                        .target(imageView)
                        .build()
                }

                imageLoader.enqueue(imageRequest)
            }

            override fun cancel(imageView: ImageView) {
                // Disposing the view's request stops a late result from landing in this view.
                CoilUtils.dispose(imageView)
            }
        }
    }

    private companion object {
        const val DEFAULT_CROSS_FADE_DURATION_IN_MILLIS = 100
    }
}
