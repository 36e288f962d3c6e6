package app.wallpaper.data

import java.util.concurrent.Callable

// Inserts all entities within a single transaction; it is only marked successful after every insert ran.
class EntityInsertTask(private val dao: EntryDaoImpl, private val entities: ArrayList<Any>) : Callable<Unit> {
    override fun call() {
        val database = dao.database
        database.c()
        try {
            val adapter = dao.insertionAdapter
            val statement = adapter.a()
            try {
                for (entity in entities) {
                    adapter.d(statement, entity)
                    statement.E0()
                }
            } finally {
                // Runs even when an insert throws, so adapter.c always gets the statement back.
                adapter.c(statement)
            }
            // Reached only after every entity went through the loop; a throwing insert skips it.
            database.q()
        } finally {
            database.l()
        }
    }
}
