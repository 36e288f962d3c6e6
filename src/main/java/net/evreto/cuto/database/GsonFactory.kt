package net.evreto.cuto.database

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import json.WallpaperInfoAdapter

/** Builds a Gson instance that handles [WallpaperInfo] through its own type adapter. */
class GsonFactory private constructor() : Function0<Gson> {
    override fun invoke(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(WallpaperInfo::class.java, WallpaperInfoAdapter())
            .create()
    }

    companion object {
        val instance = GsonFactory()
    }
}
