package app.di

import android.content.Context
import coil.memory.MemoryCache

/** Builds the in-memory image cache of the app's Coil image loader: a quarter of the app's memory. */
class MemoryCacheFactory(private val context: Context) : () -> MemoryCache {
    override fun invoke(): MemoryCache = MemoryCache.Builder(context).maxSizePercent(0.25).build()
}
