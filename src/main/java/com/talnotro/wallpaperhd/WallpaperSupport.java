/*
 * Fixed switches for the wallpaper flow plus a picker launcher: both checks answer false, so
 * neither the legacy block nor the chooser fallback ever applies.
 */
package com.talnotro.wallpaperhd;

import android.app.Activity;
import android.content.Intent;

/** Ways of setting a wallpaper besides the ATTACH_DATA chooser. */
public final class WallpaperSupport
{
    /** Whether streaming the asset straight into WallpaperManager is barred before Gingerbread. */
    public static boolean isLegacyPathBlocked()
    {
        return false;
    }

    /**
     * Whether {@link #showChooserFallback} is used when no app handles ATTACH_DATA. It is not:
     * the asset is then written straight to WallpaperManager.
     */
    public static boolean hasChooserFallback()
    {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void showChooserFallback(Activity activity)
    {
        // startActivity throws ActivityNotFoundException if no app handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
