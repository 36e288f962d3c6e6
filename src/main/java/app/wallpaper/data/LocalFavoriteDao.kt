package app.wallpaper.data

import androidx.lifecycle.LiveData
import kotlin.random.Random

interface LocalFavoriteDao {
    suspend fun insert(localFavoriteEntity: LocalFavoriteEntity): Long

    fun observeAll(): LiveData<List<LocalFavoriteEntity>>

    suspend fun count(): Int

    suspend fun getByOffset(offset: Int): LocalFavoriteEntity?

    suspend fun getById(id: Int): LocalFavoriteEntity?

    suspend fun deleteById(id: Int)

    suspend fun deleteAll()

    // Picks an entry at a random position among all stored ones.
    suspend fun getRandom(): LocalFavoriteEntity? {
        val count = count()
        // The draw lies in 0 until count() and is passed as a row offset; an empty table yields
        // null, which the caller turns into NoWallpaperException.
        if (count == 0) return null
        return getByOffset(Random.nextInt(count))
    }
}
