package app.wallpaper.data;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to viewing history rows; list reads come back newest first.
 */
public interface HistoryDao {
    void insert(HistoryEntity historyEntity);

    LiveData<List<HistoryEntity>> observeAll();

    void deleteById(int id);

    List<HistoryEntity> getAll();

    /** Deletes the rows whose timestamp (ms) is before {@code timestamp}. */
    void deleteOlderThan(long timestamp);
}
