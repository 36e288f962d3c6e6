package app.wallpaper.data

import kotlin.random.Random

interface LocalRandomDao {
    suspend fun deleteByWeek(isFromWeek: Boolean)

    suspend fun insertAll(entries: List<LocalRandomEntity>)

    suspend fun clearAll()

    suspend fun getByOffset(offset: Int): LocalRandomEntity?

    suspend fun count(): Int

    // Picks an entry at a random position, or null when there is none.
    suspend fun getRandom(): LocalRandomEntity? {
        val count = count()
        // Random.nextInt rejects a zero bound, so an empty table yields null instead.
        if (count == 0) {
            return null
        }
        // With 3 entries, the offset is 0, 1 or 2.
        return getByOffset(Random.nextInt(count))
    }
}
