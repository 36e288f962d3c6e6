package net.evreto.cuto.database.main

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.wallpaper.data.AccountDao
import app.wallpaper.data.DatabaseMigrations
import app.wallpaper.data.HistoryDao
import app.wallpaper.data.LocalFavoriteDao
import app.wallpaper.data.LocalRandomDao
import app.wallpaper.data.RemoteFavoriteDao

/**
 * The app's Room database, version 12 (history, remote favourites, account, local favourites,
 * local random store). [AppDatabase_Impl] is its checked-in implementation.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun remoteFavoriteDao(): RemoteFavoriteDao

    abstract fun historyDao(): HistoryDao

    abstract fun accountDao(): AccountDao

    abstract fun localFavoriteDao(): LocalFavoriteDao

    abstract fun localRandomDao(): LocalRandomDao

    companion object {
        const val DATABASE_NAME = "app_database.db"

        /** Opens the database file [name], upgrading older versions with DatabaseMigrations. */
        @JvmStatic
        @JvmOverloads
        fun create(context: Context, name: String = DATABASE_NAME): AppDatabase =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, name)
                .addMigrations(*DatabaseMigrations.migrations)
                .build()
    }
}
