package app.wallpaper.data;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to viewing history rows; list reads come back newest first.
 */
public interface HistoryDao {
    void insert(HistoryEntity historyEntity);

    LiveData<List<HistoryEntity>> observeAll();

    void deleteById(int i);

    List<HistoryEntity> getAll();
}
