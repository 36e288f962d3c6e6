/*
 * Reads wallpaper data from the cloud store through AVQuery. getCount reads one size value from
 * the Count class. query fetches the unsplash rows of one type and wraps the resulting Wallpaper
 * list in a BaseMessage with a status code. Neither method throws AVException, so callers must
 * check the returned value or code.
 */
package com.brilelia.cuto.android.api;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.brilelia.cuto.android.model.BaseMessage;
import com.brilelia.cuto.android.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class CutoApi {
  public static final String TAG = CutoApi.class.getSimpleName();
  private static final String QUERY_COUNT = "Count";
  private static final String QUERY_UNSPLASH = "unsplash";
  private static final String KEY_TYPE = "type";
  private static final String API_KEY = "5695865a931bacda06f6e23f";

  public static int getCount() {
    // Stays 0 when the lookup throws any exception, so 0 can mean either an empty count or a
    // failed request.
    int count = 0;
    AVQuery<AVObject> queryCount = new AVQuery<AVObject>(QUERY_COUNT);
    try {
      AVObject obj = queryCount.get(API_KEY);
      count = obj.getInt("size");
    } catch (AVException e) {
      e.printStackTrace();
    } catch (Exception e) {
    }
    return count;
  }

  public static BaseMessage<List<Wallpaper>> query(int type) {
    BaseMessage<List<Wallpaper>> message = new BaseMessage<List<Wallpaper>>();
    AVQuery<AVObject> query = new AVQuery<>(QUERY_UNSPLASH);
    // The type field is matched as a string, so type 2 is sent as "2".
    query.whereEqualTo(KEY_TYPE, String.valueOf(type));
    try {
      List<AVObject> results = query.find();
      List<Wallpaper> list = new ArrayList<>();
      Wallpaper wallpaper;
      // Each result is tagged with the requested type through setSource before it is added.
      for (AVObject obj : results) {
        wallpaper = Wallpaper.createFromAVObject(obj);
        wallpaper.setSource(type);
        list.add(wallpaper);
      }
      message.data = list;
      message.code = BaseMessage.CODE_OKAY;
      Log.i(TAG, "Query data count: " + list.size());
    } catch (AVException e) {
      e.printStackTrace();
      message.code = BaseMessage.CODE_UNKNOWN;
    }
    return message;
  }
}
