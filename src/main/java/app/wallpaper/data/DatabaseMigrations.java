/*
 * Holds the schema steps Room applies to move an existing database from version 9 up to 12, one
 * version per Migration, so a version 9 file runs all three in order. Each step only adds indexes
 * or a table and uses IF NOT EXISTS, so existing rows are kept.
 */
package app.wallpaper.data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DatabaseMigrations {
    public static final Migration[] migrations = {new Migration(9, 10) {
        @Override
        public final void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            // If two stored favorites already share a url, the unique index cannot be built and
            // the migration fails.
            supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_LocalFavoriteEntity_url ON LocalFavoriteEntity(url)");
        }
    }, new Migration(10, 11) {
        @Override
        public final void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS index_LocalFavoriteEntity_timestamp ON LocalFavoriteEntity(timestamp)");
            supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS index_RemoteFavoriteEntity_timestamp ON RemoteFavoriteEntity(timestamp)");
        }
    }, new Migration(11, 12) {
        @Override
        public final void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            // isFromWeek holds a boolean as 0 or 1, and id alone is the key, so one wallpaper id
            // has at most one row.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LocalRandomEntity (`isFromWeek` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        }
    }};
}
