/*
 * Robolectric tests of the gallery grid, of thumbnail and photo loading and of the long-press
 * menu, plus static helpers that ShareTest and WallpaperTest reuse. Images are compared by the
 * first pixel of an independent decode of the same asset. ImageCache decodes on its own thread,
 * and its results arrive only when the main looper is idled.
 */
package com.talnotro.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
    /**
     * Must match the asset folder that Gallery127266_Content puts before photo file names.
     */
    static final String FOLDER = "Gallery127266/gallery_741158_578290_127266/";

    static Gallery127266 launch()
    {
        // setup() drives the activity through create, start, resume and a first layout, so the
        // grid's children exist on return.
        return Robolectric.buildActivity(Gallery127266.class).setup().get();
    }

    /** Runs the main looper until the condition holds, giving the cache's decoder time. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 500 rounds of 10 ms, about five seconds: each sleep lets the decoder thread work,
        // and each idle runs the callbacks it posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static byte[] assetBytes(String file) throws IOException
    {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file))
        {
            return in.readAllBytes();
        }
    }

    static int assetPixel(String file) throws IOException
    {
        byte[] bytes = assetBytes(file);
        // Decoding the asset bytes directly gives the expected pixel without going through
        // ImageCache.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0);
    }

    static int pixel(ImageView view)
    {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static ListView longPress(Gallery127266 gallery, int position)
    {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Child index equals adapter position only while every entry is laid out, as the first
        // test checks for this grid.
        recycler.getChildAt(position).performLongClick();
        // The long press is expected to show an AlertDialog; the newest dialog is taken as the
        // menu.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Long-presses the thumbnail at position and picks the context menu entry labelled labelId. */
    static void pickContextEntry(Gallery127266 gallery, int position, int labelId)
    {
        ListView menu = longPress(gallery, position);
        String label = gallery.getString(labelId);
        // Entries are matched by label, so the helper does not depend on menu order; if no label
        // matches, nothing is clicked.
        for (int i = 0; i < menu.getCount(); i++)
            if (label.equals(menu.getAdapter().getItem(i).toString()))
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
        // Runs whatever the click posted to the main looper before the caller inspects the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTitledGridWithEveryThumbnail() throws Exception
    {
        Gallery127266 gallery = launch();
        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals(gallery.getString(R.string.Gallery127266_activity_title), toolbar.getTitle());
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // The 320 px wide display: a third is 106 px, 320 / 106 rounds up to 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(1, recycler.getItemDecorationCount());

        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery127266_photo_index_files);
        // Every thumbnail must be a laid-out child, so all of them fit on the test display.
        assertEquals(thumbnails.length, recycler.getChildCount());
        for (int i = 0; i < thumbnails.length; i++)
        {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // 80 px is the column width worked out in the comment above.
            assertEquals(80, thumbnail.getLayoutParams().width);
            idleUntil(() -> thumbnail.getDrawable() != null);
            assertEquals(assetPixel(thumbnails[i]), pixel(thumbnail));
        }
    }

    @Test
    public void callbackSetsDrawableOnlyWhileTheTagNamesItsAsset()
    {
        Context context = RuntimeEnvironment.getApplication();
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ImageView view = new ImageView(context);
        view.setTag("b.jpg");
        // The tag names another asset: the view gets no drawable and its tag stays.
        new ThumbnailCallback(view, "a.jpg").onLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());

        // The tag matches: the drawable is set and the tag cleared.
        new ThumbnailCallback(view, "b.jpg").onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void cacheReturnsWhatItHoldsAtOnce() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        String path = FOLDER + "photo_3.jpg";
        ImageView view = new ImageView(context);
        view.setTag(path);
        ImageCache cache = ImageCache.getInstance(context);
        // The singleton may already hold photo_3 from an earlier load, in which case no waiting is
        // needed.
        if (cache.load(path, new ThumbnailCallback(view, path)) == null)
            idleUntil(() -> view.getDrawable() != null);
        // This load must hit, so the null callback is never reached.
        BitmapDrawable cached = cache.load(path, null);
        assertNotNull(cached);
        assertEquals(assetPixel("photo_3.jpg"), cached.getBitmap().getPixel(0, 0));
    }

    @Test
    public void tapOnThumbnailOpensThatPhoto() throws Exception
    {
        Gallery127266 gallery = launch();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Child 1, the second thumbnail, maps to index_position 1 and so to photo_2.jpg.
        recycler.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery127266_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The started intent is replayed into a real activity to check that its extra selects the
        // right photo.
        Gallery127266_Content content = Robolectric.buildActivity(Gallery127266_Content.class, intent).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        idleUntil(() -> photo.getDrawable() != null);
        assertEquals(assetPixel("photo_2.jpg"), pixel(photo));

        // The manifest names a parent, so home is consumed and the screen finishes.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressShowsTitledMenuWithWallpaperAndShare()
    {
        Gallery127266 gallery = launch();
        ListView menu = longPress(gallery, 2);
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(gallery.getString(R.string.photo_context_menu_title), dialog.getTitle());
        // Exactly two entries: wallpaper first, then share.
        assertEquals(2, menu.getCount());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getAdapter().getItem(0).toString());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getAdapter().getItem(1).toString());
    }
}
