package app.wallpaper.data;

import java.util.ArrayList;

/**
 * Access to viewing history rows; list reads come back newest first.
 */
public interface HistoryDao {
    void insert(HistoryEntity historyEntity);

    U1.v_2 observeAll();

    void deleteById(int i);

    ArrayList getAll();
}
