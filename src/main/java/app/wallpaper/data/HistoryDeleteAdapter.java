/*
 * Supplies the one-parameter SQL that deletes a history row by id. SharedSQLiteStatement compiles
 * it once, and each caller binds the id at position 1.
 */
package app.wallpaper.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HistoryDeleteAdapter extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM HistoryEntity WHERE id = (?)";
    }

    public HistoryDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
