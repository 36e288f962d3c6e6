/*
 * Supplies the SQL that deletes one local favorite by id; SharedSQLiteStatement compiles it once
 * and callers bind the id at position 1.
 */
package app.wallpaper.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocalFavoriteDeleteAdapter extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM LocalFavoriteEntity WHERE id = (?)";
    }

    public LocalFavoriteDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
