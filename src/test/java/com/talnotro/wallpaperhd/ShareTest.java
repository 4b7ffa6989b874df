/*
 * Checks the share entry end to end. The chooser it starts wraps an ACTION_SEND, and that intent's
 * stream URI, read back through the content resolver, yields the photo's exact bytes. A URI naming
 * no asset fails.
 */
package com.talnotro.wallpaperhd;

import static com.talnotro.wallpaperhd.GalleryTest.assetBytes;
import static com.talnotro.wallpaperhd.GalleryTest.launch;
import static com.talnotro.wallpaperhd.GalleryTest.pickContextEntry;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
    @Test
    public void shareHandsOutAUriServingThePhotoBytes() throws Exception
    {
        Gallery127266 gallery = launch();
        // Position 1 is photo_2.jpg.
        pickContextEntry(gallery, 1, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the resolver reaches FileAssetProvider.openAssetFile, so this compares
        // the served bytes with the asset byte for byte.
        try (InputStream in = gallery.getContentResolver().openInputStream(stream))
        {
            assertArrayEquals(assetBytes("photo_2.jpg"), in.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriNamingNoAssetFails() throws Exception
    {
        // The provider rethrows the asset lookup failure as FileNotFoundException, which the
        // resolver passes on to the caller.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://com.talnotro.wallpaperhd.provider.FileAssetProvider/Gallery127266/missing.jpg"));
    }
}
