/*
 * Always resolves to source 0, the bundled assets, whatever context is passed.
 */
package com.talnotro.wallpaperhd;

import android.content.Context;

/** Resolves where the gallery's photos come from. */
public final class WallpaperSourceResolver
{
    /** @return 0: the photos bundled in the app's assets, the only source */
    public static int resolve(Context context)
    {
        return 0;
    }
}
