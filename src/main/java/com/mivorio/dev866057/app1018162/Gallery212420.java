/*
 * Shows the images listed in a string-array resource as a grid of asset thumbnails. Tapping a
 * thumbnail opens a detail activity at that position, and a long press offers "set as wallpaper"
 * and "share". Setting a wallpaper first checks the storage-write permission, keeping the position
 * in pendingMenuPosition so onRequestPermissionsResult can resume the work. setAsWallpaper then
 * either streams the asset straight to WallpaperManager, or copies it into the public Pictures
 * folder and hands a MediaStore URI to a "Set As" chooser. The wallpaperPending flag is shared
 * with WallpaperReceiver, which is registered in onCreate and shows a success toast when the
 * wallpaper-changed broadcast arrives.
 */
package com.mivorio.dev866057.app1018162;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery212420 extends MivorioActivity implements ItemClickListener {

  /**
   * Static so the static nested ThumbnailViewHolder can read it when deciding which context menu
   * items to add; onContextItemSelected checks it again before sharing.
   */
  private static boolean shareEnabled = true;
  /**
   * Evaluated once when the class loads; it gates the wallpaper menu item, the permission flow and
   * setAsWallpaper itself.
   */
  private static boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
  /**
   * Shared by all instances of this activity and used only by shouldShowAds.
   */
  private static MivorioActivity.AdsHelper adHelper = new MivorioActivity.AdsHelper();

  // theme resource id, resolved on creation
  int themeId = -1;
  /**
   * Assigned in onCreate, and only when the recycler view is found in the layout.
   */
  Gallery212420.PhotoAdapter photoAdapter;

  /** The recycler view. */
  protected RecyclerView recyclerView;

  /** The layout manager. */
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * This stores the id of a selected context menu item when waiting for a
   * permission to be granted
   */
  private int pendingMenuPosition;
  /**
   * Set to 2 before any permission request; onRequestPermissionsResult resumes the wallpaper
   * action only for case 2, so the two values must stay equal.
   */
  int permissionRequestCode;

  private int selectedPosition = -1;
  // flag for tracking wallpaper setting
  private boolean wallpaperPending = false;
  // receiver for wallpaper setting callback
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  // the width of each column
  private int columnWidth = 0;

  /** The span count to use for a grid layout */
  private int spanCount = 0;

  // 0 = list, 1 = grid
  private int layoutType = 1;

  /**
   * Gets the image file reference.
   *
   * @param position
   *          the position
   * @return the image file reference
   */
  private String getImagePath(int position) {
    // Positions come from the adapter, which reads a different array (the index files), so both
    // arrays must have the same length and order. A position outside the array throws
    // ArrayIndexOutOfBoundsException.
    String[] photoFiles = getResources().getStringArray(R.array.Gallery212420_photo_files);
    if (!photoFiles[position].isEmpty()) {
      return "Gallery212420/gallery_1018162_866057_212420/" + photoFiles[position];
    }
    // An empty array entry gives "", which every caller treats as "no image" and skips.
    return "";
  }

  /**
   * Sets the image at the given position as wallpaper. Before API 9 (unless
   * the chooser is preferred) the WallpaperManager is used directly; otherwise
   * a "Set As..." chooser is shown, falling back to the WallpaperManager if no
   * activity can handle it.
   * 
   * @param position
   *          the position
   */
  private void setAsWallpaper(int position) {

    if (!wallpaperEnabled) {
      return;
    }
    // The direct path ignores the chooser and streams the asset bytes into WallpaperManager.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
      String imageResource = getImagePath(position);
      if (imageResource != "") {
        try {
          // Set before setStream so that the wallpaper-changed broadcast shows the success toast;
          // it is reset on failure so no false success is reported.
          wallpaperPending = true;
          InputStream inputStream = getResources().getAssets().open(imageResource);
          WallpaperManager manager = WallpaperManager.getInstance(this);
          manager.setStream(inputStream);
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      if (wallpaperEnabled) {
        String imageResource = getImagePath(position);
        if (imageResource != "") {
          Uri uri = createImageUri(position, wallpaperEnabled);
          Uri imageItemUri = null;
          File imageFile = new File(uri.getPath());
          String filePath = imageFile.getAbsolutePath();
          // Looks for an existing MediaStore row whose DATA column equals that path. The file name
          // was just created, so a row exists only if something, such as the scan broadcast, has
          // already indexed it; otherwise a row holding only DATA is inserted.
          Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[] { Media._ID }, Media.DATA + "=? ", new String[] { filePath }, null);
          if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(Media._ID));
            // For example, a row with _ID 42 becomes EXTERNAL_CONTENT_URI followed by "/42".
            imageItemUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
          } else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(Media.DATA, filePath);
            imageItemUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }

          // When neither the lookup nor the insert produced a URI, the method ends without any
          // message.
          if (imageItemUri != null) {
            final String mimeType = "image/*";

            // ATTACH_DATA with an image MIME type lets the user choose a wallpaper or
            // contact-photo target. The grant flags give the chosen app access to the content URI.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageItemUri, mimeType);
            intent.putExtra("mimeType", mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
              Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              // NEW_TASK is added to the chooser itself, not to the inner intent.
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
              // With no activity able to handle the chooser, an optional compat screen is tried
              // first, then the same direct WallpaperManager stream used for older builds.
              if (WallpaperCompat.hasFallback()) {
                WallpaperCompat.openFallback(this);
              } else {
                try {
                  if (imageResource != "") {
                    try {
                      wallpaperPending = true;
                      InputStream inputStream = getResources().getAssets().open(imageResource);
                      WallpaperManager manager = WallpaperManager.getInstance(this);
                      manager.setStream(inputStream);
                    } catch (IOException ex) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException notUsed) {
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Probes names until one is free. With base "wallpaper" and ".jpg": if wallpaper.jpg and
   * wallpaper1.jpg exist, the result is wallpaper2.jpg. The number is appended with no separator.
   */
  private static String buildUniqueFileUri(String baseFolder, String filenameBase, String extension) {
    String filename = filenameBase + extension;
    File file = new File(baseFolder, filename);
    int number = 0;
    while (file.exists()) {
      number++;
      filename = filenameBase + number + extension;
      file = new File(baseFolder, filename);
    }
    return "file://" + baseFolder + File.separator + filename;
  }

  /**
   * Copy an image asset to a file.
   * 
   * @param descriptor
   *          the descriptor for the source image
   * @param destination
   *          the file to write to
   * @throws java.io.IOException
   *           Signals that an I/O exception has occurred.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File destination) throws java.io.IOException {
    // Copies through an 8 KB buffer until read returns -1. Errors are printed and rethrown to the
    // caller, and the finally block closes the input stream before the output stream.
    InputStream in = null;
    OutputStream out = null;

    try {

      in = new BufferedInputStream(descriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destination));

      int bufLength = 8192;
      int count = 0;
      byte[] buf = new byte[bufLength];
      // A short read only writes count bytes, so the last partial buffer is not padded.
      while ((count = in.read(buf)) != -1) {
        out.write(buf, 0, count);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {

        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  /**
   * Copies an image asset into the public pictures folder and returns the URI
   * of the copy.
   * 
   * @param position
   *          the position of the image in the Gallery212420 index
   * @param wallpaper
   *          whether the copy is named as a wallpaper
   * @return the URI
   */
  private Uri createImageUri(int position, boolean wallpaper) {
    // Returns null when the asset path is empty. Otherwise a URI is returned even if the copy
    // below fails.
    String imageResource = getImagePath(position);
    if (imageResource != "") {
      Uri resourceUri = Uri.parse(imageResource);
      if (resourceUri != null) {
        String baseFilename = resourceUri.getLastPathSegment();
        // Takes the extension with its dot from the last dot onward, so "dish.png" gives ".png".
        String extension = baseFilename.substring(baseFilename.lastIndexOf("."));
        String defaultFilename = "image";
        // For wallpapers the base name becomes "wallpaper" and the extension is kept, so
        // "dish.png" is saved as wallpaper.png, or wallpaper1.png when that name is taken. Shared
        // images keep their asset name.
        if (wallpaper) {
          defaultFilename = "wallpaper";
          if (baseFilename == null || "".equals(baseFilename)) {
            baseFilename = defaultFilename;
            extension = ".jpg";
          } else {
            baseFilename = defaultFilename;
            // Applied to a value such as ".png", this returns it unchanged.
            extension = extension.substring(extension.lastIndexOf("."));
          }
        } else {
          if (baseFilename == null || "".equals(baseFilename)) {
            baseFilename = defaultFilename;
            extension = ".jpg";
          }
        }

        File storageFolder;
        // FROYO and later use the public Pictures directory, older builds build the same path by
        // hand under the storage root, and both append a fixed subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          File picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
          storageFolder = new File(picturesFolder, File.separator + "Cute Food Wallpaper HD 4K");
        } else {
          storageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
              + File.separator + "Cute Food Wallpaper HD 4K");
        }
        if (!storageFolder.exists()) {
          // Creates the subfolder and any missing parents the first time an image is saved.
          storageFolder.mkdirs();
        }
        String baseFolder = storageFolder.getAbsolutePath();
        String filePath = null;
        if (baseFolder != null) {
          filePath = Gallery212420.buildUniqueFileUri(baseFolder, baseFilename, extension);
        }
        File outputFile = null;
        Uri uri = null;
        if (filePath != null) {
          uri = Uri.parse(filePath);
          if (uri != null) {
            outputFile = new File(uri.getPath());
          }
        }
        if (outputFile != null) {
          try {
            // openFd only works for assets stored uncompressed in the package. On an IOException
            // the trace is printed and the URI is still returned, and setAsWallpaper then inserts
            // a MediaStore row only if the file exists.
            copyAssetToFile(this.getResources().getAssets().openFd(imageResource), outputFile);
            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            this.sendBroadcast(intent);
          } catch (IOException e) {
            e.printStackTrace();
          }

        }
        return uri;
      }
    }
    return null;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {

    // The item id holds the adapter position and the group id holds the action, both set in
    // onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed without doing
    // anything.
    int position = item.getItemId();
    if (position != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
        case 1:
          // set as a wallpaper
          if (wallpaperEnabled) {
            final String sdCardPermissions = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // The request code and position are stored before checking, because a grant arrives
            // later in onRequestPermissionsResult.
            permissionRequestCode = 2;
            pendingMenuPosition = position;

            if (ContextCompat.checkSelfPermission(this, sdCardPermissions) != PackageManager.PERMISSION_GRANTED) {
              // When a rationale is due, only the dialog's positive button issues the request;
              // cancel dismisses it and the wallpaper is not set.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, sdCardPermissions)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        // Ask the user for permission
                        ActivityCompat.requestPermissions(Gallery212420.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        break;
                    }
                  }
                };

                // Show an explanation to the user
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener).create().show();
              } else {
                // No explanation needed, request the permission
                ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
              }
            } else {
              // With the permission already granted, the wallpaper is set at once.
              this.setAsWallpaper(position);
            }
          }
          return true;
        case 2:
          return true;
        case 3:
          // share item
          if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
              // The MIME type is always image/jpeg whatever the file's extension. The stream is a
              // content URI made of a fixed provider authority plus the asset's relative path,
              // wrapped in a chooser.
              shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");
              String imageReference = getImagePath(position);
              if (imageReference != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.mivorio.dev866057.app1018162.provider.FileAssetProvider/" + imageReference));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
              } else {
                shareIntent = null;
              }
            }

            if (shareIntent != null) {
              this.startActivity(shareIntent);
            }
          }
          return true;
      }
      // Unknown groups, and a NO_POSITION item id, fall through to the base class.
      return super.onContextItemSelected(item);
    } else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy; the platform throws IllegalArgumentException
    // when unregistering a receiver that was never registered, so the two calls must stay paired.
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, intentFilter);

    // Resolve the theme id once.
    if (themeId == -1) {
      themeId = MenuActionHandler.resolveThemeId(this);
    }

    this.setupLayout();

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Starts from a third of the shorter screen side, then rounds the column count up and
      // spreads the width evenly. For 1080x1920: min(360, 640) = 360, span 3, width 360. For
      // 1920x1080: 360, span 1920/360 = 5 < 5.33 so 6, width 1920/6 = 320.
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / columnWidth;
      if (spanCount < (double) display.getWidth() / columnWidth) {
        spanCount++;
      }
      columnWidth = display.getWidth() / spanCount;
      recyclerView.setHasFixedSize(true);
      // layoutType is initialised to 1 and never changed here, so the grid branch is the one
      // taken.
      switch (layoutType) {
        case 1:
          // grid
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        case 0:
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      // columnWidth becomes the square thumbnail size for every cell.
      photoAdapter = new PhotoAdapter(this, columnWidth, this);
      if (layoutType == 1) {
        // The spacing decoration is added only in grid mode.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(photoAdapter);
    }

    // Looks up the banner container after the layout is set; reloadAds repeats the same call.
    AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int,
   * java.lang.String[], int[])
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String[] permissions,
      int[] grantResults) {
    // Request code 2 matches permissionRequestCode. A cancelled request (empty results) or a
    // denial does nothing and shows no message.
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Uses the position saved before the request, because the menu item is gone by now.
          this.setAsWallpaper(pendingMenuPosition);
        }
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.mivorio.dev866057.app1018162.ItemClickListener#onItemClick(int)
   */
  @Override
  public final void onItemClick(int position) {
    Class<?> targetClass;
    try {
      // The target class is resolved by name at run time, and a ClassNotFoundException leaves the
      // tap with no effect.
      targetClass = Class.forName("com.mivorio.dev866057.app1018162.Gallery212420_Content");
      Intent launchIntent = new Intent(this, targetClass);
      // Add an extra field to the Intent with information about the initial
      // page to display.
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The receiving activity reads "index_position" to pick its first page, and CLEAR_TOP reuses
      // an existing instance on the back stack.
      launchIntent.putExtra("index_position", position);
      ActivityLauncher.start(this, launchIntent);
    } catch (ClassNotFoundException ex) {

    }

  }

  /**
   * {@link android.support.v7.widget.RecyclerView.Adapter RecyclerView.Adapter}
   * that can display a grid of thumbnail images.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * The thumbnails come from the index array, while full images come from the photo array in
     * getImagePath; both are resolved under the same asset folder.
     */
    int photoFilesArrayId = R.array.Gallery212420_photo_index_files;
    Resources resources;
    String[] fileNames;
    private AsyncBitmapLoader imageLoader = null;
    private final LayoutInflater inflater;
    private ItemClickListener clickListener;
    /** The thumbnail size for the images being displayed. */
    private int thumbnailSize;

    /**
     * Provide a reference to the type of views you're using (custom viewholder)
     */
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ItemClickListener clickListener;

      public ThumbnailViewHolder(View root, int theThumbnailSize, ItemClickListener listener) {
        super(root);
        clickListener = listener;
        root.setOnClickListener(this);
        // The context menu is attached only when at least one action is enabled, so a long press
        // does nothing otherwise.
        if (wallpaperEnabled || shareEnabled) {
          root.setOnCreateContextMenuListener(this);
        }
        thumbnail = root.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Makes each thumbnail square, with the side equal to the column width computed in
          // onCreate.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(theThumbnailSize, theThumbnailSize);
          thumbnail.setLayoutParams(params);
        }
      }

      /*
       * (non-Javadoc)
       * 
       * @see android.view.View.OnClickListener#onClick(android.view.View)
       */
      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition can return NO_POSITION (-1) while an item is being removed or laid
          // out, and that value is passed on unchanged.
          int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }
      }

      /*
       * (non-Javadoc)
       * 
       * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu,
       * android.view.View, android.view.ContextMenu.ContextMenuInfo)
       */
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // Encodes the action as the group and the position as the item id, which
          // onContextItemSelected decodes.
          menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
        }

      }
    }

    /**
     * Constructor for grid view adapter
     * 
     * @param context
     *          the context in which to inflate views
     * @param theThumbnailSize
     *          the thumbnail image size
     * @param theClickListener
     *          the click listener
     */
    public PhotoAdapter(Context context, int theThumbnailSize, ItemClickListener theClickListener) {
      inflater = LayoutInflater.from(context);
      // One loader is created per adapter and shared by all bound views.
      imageLoader = AsyncBitmapLoader.create(context);
      resources = context.getResources();
      fileNames = resources.getStringArray(photoFilesArrayId);
      thumbnailSize = theThumbnailSize;
      clickListener = theClickListener;
    }

    /** Return a total of the number of items to display in the grid */
    @Override
    public final int getItemCount() {
      // The count comes from the thumbnail array, which sets the range of every position used in
      // this activity.
      return fileNames.length;
    }

    /**
     * Update the contents of an existing view item to reflect an index item
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ThumbnailViewHolder imageHolder = (ThumbnailViewHolder) viewHolder;
      if (imageHolder != null && imageHolder.thumbnail != null) {
        String thumbnailUrl = "Gallery212420/gallery_1018162_866057_212420/" + fileNames[position];
        ImageLoadTask task = new ImageLoadTask(imageHolder.thumbnail, thumbnailUrl);
        // The URL is stored as the view's tag before loading. When a drawable comes back at once
        // it is shown and the tag is cleared; otherwise the view keeps the tag and its current
        // content.
        imageHolder.thumbnail.setTag(thumbnailUrl);
        BitmapDrawable bitmap = imageLoader.load(thumbnailUrl, task);
        if (bitmap != null) {
          imageHolder.thumbnail.setImageDrawable(bitmap);
          imageHolder.thumbnail.setTag(null);
        }
      }
    }

    /** Create a new view and holder for an index grid item */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without attaching to the parent, since RecyclerView adds the view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
    }
  }

  /**
   * The Class WallpaperReceiver.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
      // The broadcast fires for any wallpaper change, so the toast appears only after this
      // activity's direct setStream path set the flag. Clearing the flag limits it to one toast
      // per attempt. The chooser path never sets the flag, so no toast follows it.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.mivorio.dev866057.app1018162.MivorioActivity#isRootActivity()
   */
  @Override
  protected final boolean isRootActivity() {

    // Marks this screen as not being the app's root activity for the base class.
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.mivorio.dev866057.app1018162.MivorioActivity#getActivityClasses()
   */
  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType() {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle() {
    return this.getString(R.string.Gallery212420_activity_title);
  }

  @Override
  protected final boolean shouldShowAds() {
    // Passes "none" as the ad placement key to the shared helper.
    return adHelper.shouldShow(this, "none");
  }

  @Override
  protected final void setContentLayout() {
    // Supplies the recycler and contentAdLayout views that onCreate and reloadAds look up.
    setContentView(R.layout.photo_index_main);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.mivorio.dev866057.app1018162.MivorioActivity#reloadAds()
   */
  @Override
  public final void reloadAds() {
    super.reloadAds();
    // Reloads the banner in the same container used at creation.
    AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
  }
}
