/*
 * Holds a wallpaper with one thumbnail and one full-size url, and writes itself to a Parcel for
 * passing between Android components. writeToParcel and CREATOR must keep the same field order:
 * id, thumbnail, then url.
 */
package net.evreto.cuto.database

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LocalWallpaperInfo(override val id: Int, val thumbnail: String, val url: String) :
    WallpaperInfo() {

  constructor(thumbnail: String, url: String) : this(0, thumbnail, url)

  override fun getUrl(type: Image.Size): String {
    // Only FULL returns url; every other size, such as SMALL or LARGE, gets the single thumbnail.
    return if (type == Image.Size.FULL) url else thumbnail
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(id)
    out.writeString(thumbnail)
    out.writeString(url)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<LocalWallpaperInfo> = object : Parcelable.Creator<LocalWallpaperInfo> {
      override fun createFromParcel(parcel: Parcel): LocalWallpaperInfo {
        val id = parcel.readInt()
        val thumbnail = parcel.readString()
        val url = parcel.readString()
        // The !! throws if either string was written as null.
        return LocalWallpaperInfo(id, thumbnail!!, url!!)
      }

      override fun newArray(size: Int): Array<LocalWallpaperInfo?> {
        return arrayOfNulls(size)
      }
    }
  }
}
