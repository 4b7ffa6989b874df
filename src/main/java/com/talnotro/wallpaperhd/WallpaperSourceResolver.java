package com.talnotro.wallpaperhd;

import android.content.Context;

/** Resolves where the gallery's photos come from. */
public final class WallpaperSourceResolver
{
    /** The photos bundled in the app's assets: the only source. */
    public static final int SOURCE_ASSETS = 0;

    private WallpaperSourceResolver()
    {
    }

    public static int resolve(Context context)
    {
        return SOURCE_ASSETS;
    }
}
