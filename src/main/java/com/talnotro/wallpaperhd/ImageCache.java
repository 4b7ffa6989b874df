/*
 * Process-wide bitmap cache for asset images. On a hit, load answers at once. On a miss it queues
 * a decode on one background thread, stores the bitmap and posts the callback to the main looper.
 * The LRU map is shared between the calling thread and the decoder thread.
 */
package com.talnotro.wallpaperhd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one memory cache of decoded assets. Assets not yet cached are decoded off the main
 * thread and handed to their callback on the main thread.
 */
public final class ImageCache
{
    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, Bitmap> bitmaps;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context)
    {
        // getInstance passes only the application context, so the singleton keeps no activity
        // alive.
        this.context = context;
        // An eighth of the heap, counted in bytes.
        bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap)
            {
                // Sizes are counted in bytes to match the limit, which is an eighth of the heap: a
                // 256 MB heap allows 32 MB of bitmaps.
                return bitmap.getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context)
    {
        if (instance == null)
            instance = new ImageCache(context.getApplicationContext());
        return instance;
    }

    /**
     * @return the asset's drawable when it is cached; otherwise null, and the callback gets the
     *         drawable once the asset is decoded
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailCallback callback)
    {
        Bitmap cached = bitmaps.get(assetPath);
        if (cached != null)
            return new BitmapDrawable(context.getResources(), cached);
        // A single-thread executor decodes misses one after another in request order; a path asked
        // for twice before its decode ends is decoded twice.
        decoder.execute(new Runnable() {
            public void run()
            {
                final Bitmap bitmap;
                try (InputStream in = context.getAssets().open(assetPath))
                {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                catch (IOException e)
                {
                    Log.e("ImageCache", "cannot read " + assetPath, e);
                    // On a read failure nothing is cached and the callback never runs, so the view
                    // keeps its tag and gets no image.
                    return;
                }
                // decodeStream returns null for data it cannot decode; that case is dropped the
                // same way.
                if (bitmap == null)
                    return;
                bitmaps.put(assetPath, bitmap);
                // Views may only be touched on the main thread, hence the hop through mainHandler.
                mainHandler.post(new Runnable() {
                    public void run()
                    {
                        callback.onLoaded(new BitmapDrawable(context.getResources(), bitmap));
                    }
                });
            }
        });
        return null;
    }
}
