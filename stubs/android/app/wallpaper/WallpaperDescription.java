package android.app.wallpaper;

/**
 * Stand-in for Android 16's WallpaperDescription, which the SDK 35 framework jar lacks. Robolectric
 * 4.18.1's WallpaperManager shadow names it in signatures that SDK 35 never calls, and loading that
 * shadow fails without it; a device's own framework class takes its place.
 */
public final class WallpaperDescription {
}
