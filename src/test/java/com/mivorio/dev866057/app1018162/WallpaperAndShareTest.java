/*
 * Robolectric tests of the index's two photo actions, setting a wallpaper and sharing a photo.
 * Each test registers LegacyMediaStore under the media authority and launches the index. It then
 * drives the context menu through Screens and checks the chooser intents, the copy in the public
 * Pictures folder, the permission flow, and the stream and metadata of FileAssetProvider. Expected
 * bytes come from the assets named in the app's photo array.
 */
package com.mivorio.dev866057.app1018162;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private Gallery212420 index;
  private String[] photos;

  @Before
  public void startIndex() {
    // Registered before the index launches, so every media-store call during the test reaches this
    // provider rather than Robolectric's own.
    Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    index = PhotoIndexTest.launch();
    photos = app.getResources().getStringArray(R.array.Gallery212420_photo_files);
  }

  private static byte[] bytes(InputStream in) throws Exception {
    try (InputStream stream = in) {
      return stream.readAllBytes();
    }
  }

  private byte[] photo(int position) throws Exception {
    return bytes(app.getAssets().open(Screens.PHOTOS + photos[position]));
  }

  private File saved(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Cute Food Wallpaper HD 4K/" + name);
  }

  private void chooseWallpaper(int cell) {
    Screens.choose(index, cell, R.string.photo_context_menu_wallpaper);
  }

  @Test
  public void grantedWallpaperIsSavedUnderAFreeNameAndOfferedToSetAs() throws Exception {
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    chooseWallpaper(1);
    Intent setAs = Screens.chosen(index, R.string.set_as_chooser_title);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    assertEquals("image/*", setAs.getType());
    // Masking with grants checks that both flags are set and ignores any other flags on the
    // intent.
    int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    assertEquals(grants, setAs.getFlags() & grants);
    assertArrayEquals(photo(1), bytes(new FileInputStream(saved("wallpaper.jpg"))));
    // The data URI must name a row whose _data is the saved path; LegacyMediaStore matches on the
    // first selection argument only.
    try (Cursor item = app.getContentResolver().query(setAs.getData(), new String[] {MediaStore.MediaColumns.DATA},
        MediaStore.MediaColumns.DATA + "=?", new String[] {saved("wallpaper.jpg").getPath()}, null)) {
      assertTrue(item.moveToFirst());
    }

    // A second wallpaper must not overwrite the first: its file gets the name wallpaper1.jpg and
    // its media-store URI differs.
    chooseWallpaper(2);
    assertArrayEquals(photo(2), bytes(new FileInputStream(saved("wallpaper1.jpg"))));
    Intent second = Screens.chosen(index, R.string.set_as_chooser_title);
    assertFalse(setAs.getData().equals(second.getData()));
  }

  @Test
  public void withoutPermissionItIsAskedForAndOnlyAGrantSetsTheWallpaper() throws Exception {
    chooseWallpaper(0);
    // The rationale would be a support-library AlertDialog, while the context menu is a platform
    // one, so this shows that no rationale appeared before the request.
    assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
    chooseWallpaper(0);
    AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
    rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

    // Drains the activities the request started, so the later null check sees only launches caused
    // by the results.
    while (shadowOf(index).getNextStartedActivity() != null) {
      // the system's permission screens
    }
    // A denial and an empty result, which is a cancelled request, must both start nothing. Only a
    // granted result, with the permission really held, opens the set-as chooser.
    index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    index.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
    assertNull(shadowOf(index).getNextStartedActivity());
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    Screens.chosen(index, R.string.set_as_chooser_title);
  }

  @Test
  public void withoutAChooserTheFallbackOrWallpaperManagerSetsIt() throws Exception {
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    // This makes starting an intent that no activity resolves throw, so the set-as chooser cannot
    // start and the app must fall back.
    shadowOf(app).checkActivities(true);
    chooseWallpaper(3);
    // The system wallpaper is a decoded bitmap, not the file, so it is matched by centre colour.
    assertEquals(Screens.photoColour(Screens.PHOTOS + photos[3]),
        Screens.colour(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
    // Two broadcasts but exactly one toast: a repeated change notice must not toast again.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

    Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
    // Once an activity resolves ACTION_SET_WALLPAPER, the fallback starts that picker instead of
    // using WallpaperManager.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, new ResolveInfo());
    chooseWallpaper(3);
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
  }

  @Test
  public void sharedPhotoIsReadThroughTheProvider() throws Exception {
    Screens.choose(index, 1, R.string.photo_context_menu_share);
    Intent send = Screens.chosen(index, R.string.share_using);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider's authority followed by the full asset path, that is, the gallery
    // folder plus the file name from the array.
    assertEquals("content://com.mivorio.dev866057.app1018162.provider.FileAssetProvider/" + Screens.PHOTOS + photos[1],
        stream.toString());

    assertArrayEquals(photo(1), bytes(app.getContentResolver().openInputStream(stream)));
    // With a null projection the row carries the display name, size, MIME type and _data, and
    // _data holds the bare file name rather than the asset path.
    try (Cursor row = app.getContentResolver().query(stream, null, null, null, null)) {
      assertTrue(row.moveToFirst());
      assertEquals(photos[1], row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
      assertEquals(photo(1).length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
      assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
      assertEquals(photos[1], row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
    }
  }

  @Test
  public void providerNamesTheMissingAssetAndLeavesOutAnUnknownSize() throws Exception {
    Uri missing = Uri.parse("content://com.mivorio.dev866057.app1018162.provider.FileAssetProvider/none.jpg");
    try {
      app.getContentResolver().openInputStream(missing);
      throw new AssertionError("opened a missing asset");
    } catch (FileNotFoundException e) {
      // The message is the unable_to_open_file string formatted with the URI.
      assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
    }
    // For a missing asset the size column is left out, while the other three columns remain.
    try (Cursor row = app.getContentResolver().query(missing, null, null, null, null)) {
      assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA), Arrays.asList(row.getColumnNames()));
    }
  }
}
