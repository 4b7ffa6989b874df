/*
 * Compares the view's current tag with the path it was made for before setting the image.
 */
package com.talnotro.wallpaperhd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a decoded asset back to the view waiting for it. The view's tag names the asset it waits
 * for; a view rebound to another asset meanwhile is left alone.
 */
public class ThumbnailCallback
{
    private final ImageView view;
    private final String assetPath;

    public ThumbnailCallback(ImageView view, String assetPath)
    {
        this.view = view;
        this.assetPath = assetPath;
    }

    /** Called on the main thread. */
    public void onLoaded(BitmapDrawable drawable)
    {
        // Calling equals on the stored path means a null tag simply fails the match.
        if (assetPath.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
            // Clearing the tag turns any later delivery for this view into a no-op until the view
            // is tagged again.
            view.setTag(null);
        }
    }
}
