/*
 * Round-trips a RemoteWallpaperInfo and a LocalWallpaperInfo through wallpaperInfoGson, written as
 * the base WallpaperInfo type. fromJson must return each one as its own subclass with equal
 * fields, and must return null for an empty string.
 */
package net.evreto.cuto.database

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WallpaperInfoJsonTest {
    /**
     * Passing WallpaperInfo::class.java serialises through the base type, so fromJson has to
     * rebuild the right subclass from the JSON alone.
     */
    private fun roundTrip(info: WallpaperInfo) =
        WallpaperInfo.fromJson(WallpaperInfo.wallpaperInfoGson.toJson(info, WallpaperInfo::class.java))

    @Test
    fun savedWallpaperInfoComesBackAsItsOwnKind() {
        val remote = RemoteWallpaperInfo(3, "l", "m", "s", "u")
        val local = LocalWallpaperInfo(4, "file:///t", "file:///u")

        assertEquals(remote, roundTrip(remote))
        assertEquals(local, roundTrip(local))
        // A preference never written is read as "".
        assertNull(WallpaperInfo.fromJson(""))
    }
}
