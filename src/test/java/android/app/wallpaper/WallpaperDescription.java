/*
 * Test shim for the host, not project code: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class, which android-all 15 lacks (NoClassDefFoundError without it).
 */
package android.app.wallpaper;

/**
 * No members are needed; the shadow only needs the class to resolve.
 */
public final class WallpaperDescription {}
