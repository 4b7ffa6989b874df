/*
 * Full-photo screen: it maps the requested gallery position to an asset path, tags the photo view
 * with that path and loads it through ImageCache, showing Up when the manifest names a parent.
 */
package com.talnotro.wallpaperhd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the full photo at the gallery position given by the extra "index_position". */
public class Gallery127266_Content extends AndromoActivity
{
    private static ParentChecker parentChecker = new ParentChecker();

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // A missing extra falls back to position 0, the first photo.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetPath = "Gallery127266/gallery_741158_578290_127266/"
                + getResources().getStringArray(R.array.Gallery127266_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // Tagged before loading, because ThumbnailCallback sets the image only while the tag still
        // names this path.
        photo.setTag(assetPath);
        ThumbnailCallback callback = new ThumbnailCallback(photo, assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).load(assetPath, callback);
        // A cache hit goes through the same callback, so the tag is cleared just as after a
        // background decode.
        if (drawable != null)
            callback.onLoaded(drawable);
    }

    protected void setContentView()
    {
        setContentView(R.layout.photo_content_main);
    }

    protected boolean isToolbarEnabled()
    {
        return true;
    }

    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }
}
