/*
 * Serves files from the app's assets through content URIs, treating the URI path without its
 * leading slash as the asset name. Both openAssetFile and openTypedAssetFile open the asset's
 * descriptor directly. query reports a display name, the size when it is known, a fixed JPEG type
 * and a data column. Delete, insert, update and openFile do nothing.
 */
package com.mivorio.dev866057.app1018162;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
  /**
   * The message is formatted with the URI that failed to open.
   */
  private static String buildErrorMessage(Uri uri)
  {
    return MivorioApplication.getInstance().
            getString(R.string.unable_to_open_file, uri);
  }

  /**
   * Set in onCreate; every open and query relies on it.
   */
  private AssetManager assetManager;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    // Not supported
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    // Every URI is reported as a JPEG, whatever asset it names.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    //Not supported
    return null;
  }

  @Override
  public boolean onCreate()
  {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
  {
    // Open a file from the assets
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (path != null)
    {
      try
      {
        return assetManager.openFd(path);
      }
      catch (IOException e)
      {
        // AssetManager.openFd fails with IOException for assets stored compressed, and that
        // failure reaches callers as FileNotFoundException.
        throw new FileNotFoundException(buildErrorMessage(uri));
      }
    } else
      throw new FileNotFoundException(buildErrorMessage(uri));
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode)
  {
    //Not supported
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException
  {
    // Open a file from the assets
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (path != null)
    {
      try
      {
        return assetManager.openFd(path);
      }
      catch (IOException e)
      {
        throw new FileNotFoundException(buildErrorMessage(uri));
      }
    } else
      throw new FileNotFoundException(buildErrorMessage(uri));
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    // Find the size of the asset file
    long size = 0;
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (path != null)
    {
      try
      {
        AssetFileDescriptor assetFd = assetManager.openFd(path);
        if (assetFd != null)
        {
          size = assetFd.getLength();
          try
          {
            assetFd.close();
          } catch (IOException e) {
            // Size is already known; ignore close failures
          }
        }
      } catch (IOException e) {
        // Unreadable asset; report no size
      }
    }

    String[] cols = null;
    // With no known size the SIZE column is omitted rather than reported as zero.
    if (size == 0)
    {
      cols = new String[] {
              OpenableColumns.DISPLAY_NAME,
              MediaStore.MediaColumns.MIME_TYPE,
              MediaStore.MediaColumns.DATA
      };
    }
    else
    {
      cols = new String[] {
              OpenableColumns.DISPLAY_NAME,
              OpenableColumns.SIZE,
              MediaStore.MediaColumns.MIME_TYPE,
              MediaStore.MediaColumns.DATA
      };
    }

    // Row values below follow the same column order as the chosen array; projection, selection and
    // sort order are ignored.
    MatrixCursor cur = new MatrixCursor(cols);
    if (size == 0)
    {
      // The data column holds the last path segment, not a file system path.
      cur.addRow(new Object[]{
              uri.getLastPathSegment(),
              "image/jpeg",
              uri.getLastPathSegment()
      });
    }
    else
    {
      cur.addRow(new Object[] {
              uri.getLastPathSegment(),
              Long.valueOf(size),
              "image/jpeg",
              uri.getLastPathSegment()
      });
    }

    return cur;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    //Not supported
    return 0;
  }

}
