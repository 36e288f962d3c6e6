/*
 * Keeps the wallpaper lists per type, the favourites list and two counters in one CutoData object,
 * shared through a single lazily created instance. init fills that object from the results of e.a
 * on cutodata.json and g.a. save passes the whole object back through g.a and e.a, so changes stay
 * in memory until save is called. Removing a favourite remembers the item and its index so
 * undoRemoveAction can put it back.
 */
package com.brilelia.cuto.android.dao;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.brilelia.cuto.android.model.Wallpaper;
import com.brilelia.cuto.android.support.e;
import com.brilelia.cuto.android.support.g;
import com.brilelia.cuto.android.ui.callback.FavouritesCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CutoDatabase implements FavouritesCallback {
  private static final String TAG = CutoDatabase.class.getSimpleName();
  private static final String DB_FILE_NAME = "cutodata.json";
  private static volatile CutoDatabase sInstance = null;
  private Context mContext;
  private CutoData mData = new CutoData();
  private int lastPos = -1;
  //if removeFavourite is call, the Object will be hold until the undo action is satisfied
  private Wallpaper lastData = null;

  private CutoDatabase(Context context) {
    mContext = context;
    init();
  }

  /**
   * This is double-checked locking: the volatile field lets later calls skip the lock, and the
   * second null check inside the lock stops two threads from both constructing an instance. The
   * context kept is the one from the first caller.
   */
  public static CutoDatabase getInstance(Context context) {
    if (sInstance == null) {
      synchronized (CutoDatabase.class) {
        if (sInstance == null) sInstance = new CutoDatabase(context);
      }
    }
    return sInstance;
  }

  @Override
  public void addFavourite(Wallpaper item) {
    // Duplicates are judged by full picture URL, so adding the same picture twice keeps a single
    // entry.
    if (findFavourites(item) == -1) {
      getFavourites().add(item);
    }
  }

  public int findFavourites(Wallpaper o) {
    if (mData.fav == null) return -1;
    for (int i = 0; i < mData.fav.size(); i++) {
      Wallpaper data = mData.fav.get(i);
      // URLs are compared ignoring case; each stored item is the receiver of the call, so it needs
      // a non-null URL.
      if (data.getFullPictureUrl().equalsIgnoreCase(o.getFullPictureUrl())) {
        return i;
      }
    }
    return -1;
  }

  public ArrayList<Wallpaper> getFavourites() {
    if (mData.fav == null) mData.fav = new ArrayList<>();
    return mData.fav;
  }

  public Wallpaper getLastRemovedData() {
    return lastData;
  }

  public int getLastRemovedPosition() {
    return lastPos;
  }

  public int getLatestCount() {
    if (mData == null) return 0;
    return mData.latestCount;
  }

  public int getLoadedCount() {
    if (mData == null) return 0;
    return mData.loadedCount;
  }

  public List<Wallpaper> getWallpapers(int type) {
    // Returns null for a type that was never set, which is not the same as an empty list stored
    // through setWallpapers.
    if (!mData.list.containsKey(type)) return null;

    return mData.list.get(type);
  }

  public void init() {
    // Fallback used when e.a throws IOException: an empty list map and an empty favourites list.
    String ret = "{\"list\":{},\"fav\":[]}";
    try {
      ret = e.a(mContext, DB_FILE_NAME);
    } catch (IOException e) {
      e.printStackTrace();
    }
    mData = g.a(ret, CutoData.class);
  }

  @Override
  public boolean isFavourite(Wallpaper obj) {
    return findFavourites(obj) != -1;
  }

  /**
   * Stores the item and its index before removing it so undoRemoveAction can restore it. Only the
   * latest removal is held, and pos must be a valid index.
   */
  public void removeFavourite(int pos) {
    lastPos = pos;
    lastData = getFavourites().get(pos);
    getFavourites().remove(pos);
  }

  @Override
  public void removeFavourite(Wallpaper obj) {
    int pos = findFavourites(obj);
    if (pos != -1) {
      removeFavourite(pos);
    }
  }

  public void save() throws IOException {
    String json = g.a(mData);
    e.a(mContext, DB_FILE_NAME, json);
  }

  public void setLatestCount(int latestCount) {
    mData.latestCount = latestCount;
  }

  public void setLoadedCount(int loadedCount) {
    mData.loadedCount = loadedCount;
  }

  public void setWallpapers(int type, List<Wallpaper> list) {
    mData.list.put(type, list);
  }

  /**
   * Reinserts the item at the remembered index; for example, removing index 2 and then undoing
   * puts the item back at 2. This relies on an earlier removeFavourite having set lastPos and
   * lastData.
   */
  public void undoRemoveAction() {
    getFavourites().add(lastPos, lastData);
  }

  private class CutoData {
    @Expose int latestCount = 0;
    @Expose int loadedCount = 0;
    @Expose HashMap<Integer, List<Wallpaper>> list = new HashMap<>();
    @Expose ArrayList<Wallpaper> fav = new ArrayList<>();
  }
}
