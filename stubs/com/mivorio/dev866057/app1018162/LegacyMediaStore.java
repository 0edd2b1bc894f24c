package com.mivorio.dev866057.app1018162;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store, as Android answered apps that index their own files by
 * path: inserts keep the given _data, and a query with selection arguments finds the rows whose
 * _data is the first of them. The host and the tests register it under the "media" authority;
 * Robolectric's own media store makes up its file names and refuses _data, which the app's
 * wallpaper path relies on. The app's manifest does not name it.
 */
public class LegacyMediaStore extends ContentProvider {

  private final List<String> paths = new ArrayList<String>();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection);
    for (int i = 0; i < paths.size(); i++) {
      if (selectionArgs == null || paths.get(i).equals(selectionArgs[0])) {
        Object[] row = new Object[projection.length];
        for (int c = 0; c < projection.length; c++) {
          // Every column except _data holds the row id i+1, the id that insert appended; the
          // platform media store returns each column's own value.
          row[c] = MediaStore.MediaColumns.DATA.equals(projection[c]) ? paths.get(i) : Long.valueOf(i + 1);
        }
        cursor.addRow(row);
      }
    }
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
    return ContentUris.withAppendedId(uri, paths.size());
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
