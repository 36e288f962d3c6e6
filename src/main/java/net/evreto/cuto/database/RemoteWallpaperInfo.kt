/*
 * Holds a wallpaper with three thumbnail sizes and a full-size url, and writes itself to a Parcel.
 * CREATOR reads the fields in the order writeToParcel writes them: id, large, medium, small, then
 * url.
 */
package net.evreto.cuto.database

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RemoteWallpaperInfo(
  override val id: Int,
  val largeThumbnail: String,
  val mediumThumbnail: String,
  val smallThumbnail: String,
  val url: String
) : WallpaperInfo() {

  override fun getUrl(size: Image.Size): String {
    // The when has no else, so it must cover every Image.Size; adding a size stops this compiling
    // until a branch is added.
    return when (size) {
      Image.Size.SMALL -> smallThumbnail
      Image.Size.MEDIUM -> mediumThumbnail
      Image.Size.LARGE -> largeThumbnail
      Image.Size.FULL -> url
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(id)
    out.writeString(largeThumbnail)
    out.writeString(mediumThumbnail)
    out.writeString(smallThumbnail)
    out.writeString(url)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RemoteWallpaperInfo> =
      object : Parcelable.Creator<RemoteWallpaperInfo> {
        override fun createFromParcel(parcel: Parcel): RemoteWallpaperInfo {
          // Kotlin evaluates the arguments left to right, so the reads follow the write order. A
          // null string throws.
          return RemoteWallpaperInfo(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
          )
        }

        override fun newArray(size: Int): Array<RemoteWallpaperInfo?> {
          return arrayOfNulls(size)
        }
      }
  }
}
