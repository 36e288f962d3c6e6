package app.wallpaper.data

import java.util.concurrent.Callable

// Inserts all entities within a single transaction; it is only marked successful after every insert ran.
class EntityInsertTask(private val dao: LocalRandomDaoImpl, private val entities: List<LocalRandomEntity>) : Callable<Unit> {
    override fun call() {
        val database = dao.database
        database.beginTransaction()
        try {
            val adapter = dao.insertionAdapter
            val statement = adapter.acquire()
            try {
                for (entity in entities) {
                    adapter.bind(statement, entity)
                    statement.executeInsert()
                }
            } finally {
                // Runs even when an insert throws, so the adapter always gets the statement back.
                adapter.release(statement)
            }
            // Reached only after every entity went through the loop; a throwing insert skips it.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
