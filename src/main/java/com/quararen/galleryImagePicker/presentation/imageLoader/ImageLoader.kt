/*
 * Abstracts loading a Uri into an ImageView, cancelling it, and creating such loaders.
 */
package com.quararen.galleryImagePicker.presentation.imageLoader

import android.net.Uri
import android.widget.ImageView

interface ImageLoader {
    fun load(imageView: ImageView, uri: Uri)

    fun cancel(imageView: ImageView)
}

interface ImageLoaderFactory {
    fun create(): ImageLoader
}
