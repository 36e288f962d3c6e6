/*
 * Abstract record for a wallpaper that is parcelable and kept from shrinking. Each concrete kind
 * supplies an id and a URL for each image size. The companion turns JSON or a network Wallpaper
 * into such a record.
 */
package net.evreto.cuto.database

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.Gson
import net.evreto.cuto.model.Wallpaper

@Keep
abstract class WallpaperInfo : Parcelable {

    abstract fun getUrl(size: Image.Size): String

    abstract val id: Int

    object Image {
        enum class Size {
            SMALL, MEDIUM, LARGE, FULL
        }
    }

    companion object {
        /** Writes and reads any WallpaperInfo together with its concrete type (see GsonFactory). */
        @JvmStatic
        val wallpaperInfoGson: Gson = GsonFactory.instance()

        /** Null for an empty string. */
        @JvmStatic
        fun fromJson(json: String?): WallpaperInfo? =
            wallpaperInfoGson.fromJson(json, WallpaperInfo::class.java)

        @JvmStatic
        fun fromWallpaper(wallpaper: Wallpaper): RemoteWallpaperInfo {
            // The arguments are positional, in the order id, large, medium and small thumbnail,
            // then full url, so they depend on the constructor's parameter order.
            return RemoteWallpaperInfo(
                    wallpaper.id,
                    wallpaper.large_thumbnail,
                    wallpaper.medium_thumbnail,
                    wallpaper.small_thumbnail,
                    wallpaper.url)
        }
    }
}
