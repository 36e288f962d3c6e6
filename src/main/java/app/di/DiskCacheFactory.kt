package app.di

import android.content.Context
import coil.disk.DiskCache

/** Builds the disk image cache of the app's Coil image loader, under cache/image_cache. */
class DiskCacheFactory(private val context: Context) : () -> DiskCache {
    override fun invoke(): DiskCache =
        DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).maxSizePercent(0.02).build()
}
