package app.wallpaper.data

import androidx.lifecycle.LiveData
import kotlin.random.Random

interface RemoteFavoriteDao {
    suspend fun insert(remoteFavoriteEntity: RemoteFavoriteEntity)

    fun observeAll(): LiveData<List<RemoteFavoriteEntity>>

    suspend fun getAll(): List<RemoteFavoriteEntity>

    suspend fun count(): Int

    suspend fun deleteById(id: Int)

    suspend fun getAllUnsynced(): List<RemoteFavoriteEntity>

    suspend fun markDeleted(id: Int)

    suspend fun getById(id: Int): RemoteFavoriteEntity?

    suspend fun deleteByIds(ids: List<Int>)

    suspend fun markSynced(ids: List<Int>)

    suspend fun deleteAll()

    suspend fun getByOffset(offset: Int): RemoteFavoriteEntity?

    suspend fun countAll(): Int

    // Picks an entry at a random position.
    suspend fun getRandom(): RemoteFavoriteEntity? {
        val count = countAll()
        // An empty table yields null; otherwise the offset lies in 0 until count, e.g. 0..4 for 5.
        if (count == 0) return null
        return getByOffset(Random.nextInt(count))
    }
}
