package app.wallpaper.data

import kotlin.random.Random

interface LocalFavoriteDao {
    suspend fun insert(localFavoriteEntity: LocalFavoriteEntity): Long

    fun observeAll(): U1.v_2

    suspend fun count(): Int

    suspend fun setSynced(id: Int)

    suspend fun getById(id: Int): LocalFavoriteEntity?

    suspend fun deleteById(id: Int)

    suspend fun deleteAll()

    // Picks an entry at a random position among all stored ones.
    suspend fun getRandom(): LocalFavoriteEntity? {
        val count = count()
        // The draw lies in 0 until count() and is passed as an id; zero count throws.
        return getById(Random.nextInt(count))
    }
}
