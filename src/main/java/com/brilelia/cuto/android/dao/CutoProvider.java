/*
 * Serves files from the app's cache folder on external storage for content URIs of this authority.
 * Only openFile does work; the other provider methods return 0 or null. The URI text after the
 * authority is resolved under Android/data/<package>/cache, checked to stay inside that folder,
 * and opened with flags built from the mode letters.
 */
package com.brilelia.cuto.android.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CutoProvider extends ContentProvider {
  @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override public boolean onCreate() {
    return false;
  }

  @Override public ParcelFileDescriptor openFile(Uri uri, String mode)
      throws FileNotFoundException {
    File file;
    String origin = uri.toString();
    origin = origin.substring("content://com.brilelia.cuto.android".length());
    Log.i("tag", origin);
    File externalFilesDir = Environment.getExternalStorageDirectory();

    file = new File(externalFilesDir,
        "/Android/data/" + getContext().getPackageName() + "/cache" + origin);
    File cacheDir = new File(externalFilesDir,
        "/Android/data/" + getContext().getPackageName() + "/cache");

    Log.i("tag", file.getAbsolutePath());

    String basePath;
    String filePath;
    try {
      basePath = cacheDir.getCanonicalPath();
      filePath = file.getCanonicalPath();
    } catch (IOException e) {
      throw new FileNotFoundException(e.getMessage());
    }
    // Canonical paths resolve .. segments, so /../files/x ends up outside cache and is rejected.
    // The added separator also rejects the cache folder itself and sibling folders such as cache2.
    if (!filePath.startsWith(basePath + File.separator)) {
      throw new FileNotFoundException(origin);
    }
    file = new File(filePath);

    int m = 0;
    if (mode.contains("w")) {
      m |= ParcelFileDescriptor.MODE_WRITE_ONLY;
      // If the file cannot be created, the error is only logged and opening goes ahead.
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // With "rw" both bits are set, which combines read and write access.
    if (mode.contains("r")) m |= ParcelFileDescriptor.MODE_READ_ONLY;
    // "t" adds truncate, "a" adds append.
    if (mode.contains("t")) m |= ParcelFileDescriptor.MODE_TRUNCATE;
    if (mode.contains("a")) m |= ParcelFileDescriptor.MODE_APPEND;
    return ParcelFileDescriptor.open(file, m);
  }

  @Override public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
