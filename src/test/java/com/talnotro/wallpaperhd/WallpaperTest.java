/*
 * Tests the wallpaper entry. With storage permission granted, the photo is exported to a public
 * Pictures subfolder, registered as a MediaStore row and offered through an ATTACH_DATA chooser.
 * Without the permission, a rationale dialog or a permission request comes first, and only a
 * granted result resumes the flow. The last test covers devices where no app takes ATTACH_DATA:
 * the wallpaper is set directly, and a toast follows the next wallpaper-changed broadcast.
 */
package com.talnotro.wallpaperhd;

import static com.talnotro.wallpaperhd.GalleryTest.assetBytes;
import static com.talnotro.wallpaperhd.GalleryTest.assetPixel;
import static com.talnotro.wallpaperhd.GalleryTest.launch;
import static com.talnotro.wallpaperhd.GalleryTest.pickContextEntry;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
    private static final String[] WRITE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private static void grant()
    {
        // Grants at application level, which the gallery's own permission checks then see.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /** The n-th MediaStore row the gallery inserted. */
    private static InsertStatement row(Gallery127266 gallery, int n)
    {
        // The shadow resolver records inserts in call order, so n counts exports.
        return shadowOf(gallery.getContentResolver()).getInsertStatements().get(n);
    }

    private static File exported(InsertStatement row)
    {
        // The _data column carries the exported file's absolute path.
        return new File(row.getContentValues().getAsString("_data"));
    }

    @Test
    public void setAsWallpaperStartsAttachDataChooserForTheExportedPhoto() throws Exception
    {
        // Granted before launch, so the first pick exports at once with no dialog or request.
        grant();
        Gallery127266 gallery = launch();
        pickContextEntry(gallery, 1, R.string.photo_context_menu_wallpaper);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        InsertStatement row = row(gallery, 0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The ATTACH_DATA URI is the inserted row's URI with an id appended.
        assertEquals(row.getUri(), ContentUris.removeId(attach.getData()));
        assertEquals("wallpaper.jpg", exported(row).getName());
        // The file sits one folder below the public Pictures directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                exported(row).getParentFile().getParentFile());
        assertArrayEquals(assetBytes("photo_2.jpg"), Files.readAllBytes(exported(row).toPath()));
    }

    @Test
    public void secondExportTakesTheNextFreeName() throws Exception
    {
        grant();
        Gallery127266 gallery = launch();
        // The second export must not overwrite the first, so it gets a numbered name in the same
        // folder.
        pickContextEntry(gallery, 0, R.string.photo_context_menu_wallpaper);
        pickContextEntry(gallery, 2, R.string.photo_context_menu_wallpaper);
        File second = exported(row(gallery, 1));
        assertEquals(new File(exported(row(gallery, 0)).getParentFile(), "wallpaper1.jpg"), second);
        assertArrayEquals(assetBytes("photo_3.jpg"), Files.readAllBytes(second.toPath()));
    }

    @Test
    public void rationaleDialogOkRequestsThePermissionTheOtherButtonOnlyDismisses()
    {
        Gallery127266 gallery = launch();
        // With a rationale due, the pick shows an explanation dialog instead of requesting at
        // once.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);

        pickContextEntry(gallery, 0, R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog: no request is recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // A second pick shows the dialog again; its positive button requests
        // WRITE_EXTERNAL_STORAGE with request code 2.
        pickContextEntry(gallery, 0, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(WRITE, request.requestedPermissions);
    }

    @Test
    public void onlyAGrantedRequestAppliesTheWallpaper() throws Exception
    {
        Gallery127266 gallery = launch();
        pickContextEntry(gallery, 1, R.string.photo_context_menu_wallpaper);
        // Without a grant, the pick requests the permission; Robolectric's shadow records the
        // request and starts the system permission activity.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        // A denial and an empty result, as delivered when the request is cancelled, must both
        // leave the flow stopped.
        gallery.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_DENIED });
        gallery.onRequestPermissionsResult(2, WRITE, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());

        // The shadow is granted too before the granted result arrives, so any recheck of the
        // permission agrees.
        grant();
        gallery.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        assertArrayEquals(assetBytes("photo_2.jpg"), Files.readAllBytes(exported(row(gallery, 0)).toPath()));
    }

    @Test
    public void withNoHandlerTheWallpaperIsSetAndTheToastShownOnceWhilePending() throws Exception
    {
        grant();
        Gallery127266 gallery = launch();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A wallpaper change before any request must not show a toast; the toast is tied to a
        // pending request.
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // checkActivities makes startActivity throw when nothing resolves, simulating a device
        // where no app handles the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pickContextEntry(gallery, 2, R.string.photo_context_menu_wallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
        // Position 2 is photo_3.jpg; its pixel must now be the system wallpaper's.
        assertEquals(assetPixel("photo_3.jpg"), shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

        // Two broadcasts give one toast, so the first one clears the pending state.
        gallery.sendBroadcast(changed);
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
