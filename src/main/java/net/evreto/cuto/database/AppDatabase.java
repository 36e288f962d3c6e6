/*
 * Declares the app's Room database, exposing four DAO accessors; AppDatabase_Impl below supplies
 * the instances they return.
 */
package net.evreto.cuto.database;

import androidx.room.RoomDatabase;

import dao.AccountDao;
import dao.HistoryDao;
import dao.LocalFavoriteDao;
import dao.RemoteFavoriteDao;

public abstract class AppDatabase extends RoomDatabase {
  public abstract AccountDao accountDao();

  public abstract HistoryDao historyDao();

  public abstract LocalFavoriteDao localFavoriteDao();

  public abstract RemoteFavoriteDao remoteFavoriteDao();
}
