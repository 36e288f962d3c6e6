/*
 * Supplies the SQL that deletes every LocalRandomEntity row with a given isFromWeek flag, bound at
 * position 1 as 1 for true or 0 for false.
 */
package app.wallpaper.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocalRandomDeleteAdapter extends SharedSQLiteStatement {
    public LocalRandomDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM LocalRandomEntity WHERE isFromWeek = (?)";
    }
}
