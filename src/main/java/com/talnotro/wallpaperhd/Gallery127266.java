/*
 * Shows a grid of bundled image thumbnails and lets the user open one in a detail screen, share
 * it, or set it as wallpaper from a context menu. The adapter reads thumbnail names from one
 * string array, while sharing, exporting and wallpaper setting read the full-size asset at the
 * same position from a second array. Setting a wallpaper first passes a storage permission check.
 * Once access is granted, the image is either streamed straight into WallpaperManager or copied to
 * shared Pictures storage, registered with MediaStore and offered to other apps through an
 * ATTACH_DATA chooser. A receiver registered in onCreate and removed in onDestroy shows a success
 * toast only while the wallpaperPending flag is true; that flag is set just before a direct
 * wallpaper write.
 */
package com.talnotro.wallpaperhd;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Context menu item ids are adapter positions, so the position chosen in the menu indexes both the
 * thumbnail and the full-size asset arrays.
 */
public class Gallery127266 extends AndromoActivity
{
    /**
     * Request code for the permission request sent from the rationale dialog; it is set to 2
     * before use so that onRequestPermissionsResult sends the answer to its wallpaper case.
     */
    int permissionRequestCode;
    /**
     * -1 means not yet resolved; onCreate fills it through WallpaperSourceResolver only while it
     * still holds -1.
     */
    int sourceId;

	/** Position of the most recently selected item for context actions. */
    private int selectedPosition;
    private int pendingIndex;
    /**
     * False when DeviceCapabilities reports the device as restricted; then the wallpaper menu
     * entry is never added and applyWallpaper does nothing.
     */
    private boolean canSetWallpaper;
    /**
     * Set true in the constructor and not changed in this class, so the share entry is offered and
     * context menus are registered for every thumbnail.
     */
    private boolean canShare;
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver after its toast
     * or after a failed write, so wallpaper changes made elsewhere bring no toast.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperReceiver;

    /**
     * Side in pixels of each square thumbnail, computed in onCreate before the adapter exists and
     * read by every view holder it creates.
     */
    private int thumbnailSize;
    private int columnCount;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutType;

	private static ParentChecker parentChecker = new ParentChecker();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    /**
     * The receiver is created here, once per activity, so the same instance is registered in
     * onCreate and unregistered in onDestroy.
     */
    public Gallery127266()
    {
        sourceId = -1;
        pendingIndex = -1;
        canSetWallpaper = !DeviceCapabilities.isRestricted();
        canShare = true;
        wallpaperPending = false;
        wallpaperReceiver = new WallpaperSetReceiver();
        thumbnailSize = 0;
        columnCount = 0;
        layoutType = 1;
    }

    private Uri exportImage(int index, boolean asWallpaper)
    {
        File file = null;
        String assetPath = getAssetPath(index);
        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String name = assetUri.getLastPathSegment();
                String originalExtension = name.substring(name.lastIndexOf("."));
                String extension;
                // Wallpaper exports are named wallpaper and keep the asset's extension; other
                // exports keep the asset's name and extension unless that name is empty, in which
                // case image.jpg is used.
                if (asWallpaper)
                {
                    if (name != null && !"".equals(name))
                    {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (name == null || "".equals(name))
                {
                    name = "image";
                    extension = ".jpg";
                } else
                {
                    extension = originalExtension;
                }
                File directory;
                // From Froyo on, the public Pictures directory is requested directly; earlier
                // releases build the same layout by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    StringBuilder stringbuilder1 = new StringBuilder();
                    stringbuilder1.append(File.separator);
                    stringbuilder1.append("Luffy Gear 4 Wallpaper HD");
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), stringbuilder1.toString());
                } else
                {
                    StringBuilder stringbuilder = new StringBuilder();
                    stringbuilder.append(Environment.getExternalStorageDirectory());
                    stringbuilder.append(File.separator);
                    stringbuilder.append("Pictures");
                    stringbuilder.append(File.separator);
                    stringbuilder.append("Luffy Gear 4 Wallpaper HD");
                    directory = new File(stringbuilder.toString());
                }
                // The folder is created on first export, so the copy below has somewhere to write.
                if (!directory.exists())
                    directory.mkdirs();
                String path = directory.getAbsolutePath();
                if (path != null)
                    path = uniqueFilePath(path, name, extension);
                Uri exportedUri;
                if (path != null)
                {
                    exportedUri = Uri.parse(path);
                    if (exportedUri != null)
                        file = new File(exportedUri.getPath());
                } else
                {
                    exportedUri = null;
                }
                if (file != null)
                {
                    // A failed copy is logged and its partial file deleted, so the caller finds
                    // no file behind the returned URI.
                    try
                    {
                        AssetFileDescriptor assetfiledescriptor = getResources().getAssets().openFd(assetPath);
                        copyStream(assetfiledescriptor, file);
                        // The broadcast carries the exported file URI so the system indexes the
                        // new image.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", exportedUri));
                    }
                    catch (IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        file.delete();
                    }
                    return exportedUri;
                }
                return exportedUri;
            }
        }
        return null;
    }
    /**
     * Maps a position to a full-size asset path using the photo_files array, or returns an empty
     * string when that entry is blank. For example, an entry a.jpg gives
     * Gallery127266/gallery_741158_578290_127266/a.jpg. The position must lie within the array.
     */
    private String getAssetPath(int i)
    {
        String s = "";
        String files[] = getResources().getStringArray(R.array.Gallery127266_photo_files);
        if (!"".equals(files[i]))
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Gallery127266/gallery_741158_578290_127266/");
            stringbuilder.append(files[i]);
            s = stringbuilder.toString();
        }
        return s;
    }
    private static String uniqueFilePath(String directory, String name, String extension)
    {
        int i;
        StringBuilder stringbuilder;
        String fileName;
        File file;
        i = 0;
        stringbuilder = new StringBuilder();
        stringbuilder.append(name);
        stringbuilder.append(extension);
        fileName = stringbuilder.toString();
        file = new File(directory, fileName);
        // append a counter until the name is not taken
        while (file.exists())
        {
            i++;
            StringBuilder stringbuilder1 = new StringBuilder();
            stringbuilder1.append(name);
            stringbuilder1.append(i);
            stringbuilder1.append(extension);
            fileName = stringbuilder1.toString();
            file = new File(directory, fileName);
        }
        StringBuilder stringbuilder2 = new StringBuilder();
        stringbuilder2.append("file://");
        stringbuilder2.append(directory);
        stringbuilder2.append(File.separator);
        stringbuilder2.append(fileName);
        return stringbuilder2.toString();
    }
	/**
	 * Copies the contents of an {@code AssetFileDescriptor} to a file.
	 *
	 * @param assetfiledescriptor file with contents to be copied
	 * @param file where contents are to be copied to
	 */
    private static void copyStream(AssetFileDescriptor assetfiledescriptor, File file)
        throws IOException
    {
        BufferedInputStream bufferedinputstream;
        BufferedOutputStream bufferedoutputstream;
        bufferedinputstream = null;
        bufferedoutputstream = null;
        
        try{
            // The buffer holds 8 KB. read returns the byte count, or -1 at the end, and only that
            // count is written because the last read may fill just part of the buffer.
            byte buffer[] = new byte[8192];
            bufferedinputstream = new BufferedInputStream(assetfiledescriptor.createInputStream());
            bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file));
            int i;        
    
        	while((i = bufferedinputstream.read(buffer)) != -1)
        	{
        	   bufferedoutputstream.write(buffer, 0, i);		
        	}
        }catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }finally{
        	// Closing the buffered output flushes its remaining bytes into the file; a close
        	// failure is logged and rethrown like a copy failure.
        	try{
        		if(bufferedinputstream != null) bufferedinputstream.close();
        		if(bufferedoutputstream != null) bufferedoutputstream.close();
        	}catch(IOException e){
        		e.printStackTrace();
        		throw e;
        	}
        }
    }
	/**
	 * Sets a wallpaper image.
	 *
	 * @param index position in the index of the image to be set
	 */
    private void applyWallpaper(int index) {
        // Two strategies: a direct WallpaperManager write, or an exported copy handed to another
        // app through a chooser.
        String path = "";
        Intent intent;
        Uri imageUri = null;
        WallpaperManager localWallpaperManager = null;
        if (canSetWallpaper) {
            // Before Gingerbread, unless WallpaperSupport blocks that path, the asset is streamed
            // straight into WallpaperManager with no export.
            if((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                	&& !WallpaperSupport.isLegacyPathBlocked()) {
                path = getAssetPath(index);
                if (!path.equals("")) {
                    try (InputStream stream = getResources().getAssets().open(path)) {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast it triggers
                        // brings the success toast; a failed write clears the flag and shows a
                        // failure toast instead.
                        wallpaperPending = true;
                        localWallpaperManager = WallpaperManager.getInstance(this);
                        localWallpaperManager.setStream(stream);
                        getActivityTitleForAnalytics();
                    }catch(IOException localIOException) {
                        wallpaperPending = false;
                        Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                    }
                }
            }else if (canSetWallpaper) {
                path = getAssetPath(index);
                if(!path.equals("")) {
                    // canSetWallpaper is true here, so the copy is exported under the wallpaper
                    // name.
                    Uri exportedUri = exportImage(index,canSetWallpaper);
                    File pictureFile = new File(exportedUri.getPath());
                    String absolutePath = pictureFile.getAbsolutePath();
                    ContentResolver localContentResolver = getContentResolver();
                    String[] projection = {"_id"};
                    String[] selectionArgs = {absolutePath};
                    // Looks up an existing MediaStore row by its _data file path; a match gives a
                    // content URI built from the row id.
                    Cursor cursor = localContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,"_data=? ",selectionArgs,null);
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(imageId)) ;
                    } else if (pictureFile.exists())
                    {
                        ContentValues contentvalues = new ContentValues();
                        contentvalues.put("_data",absolutePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentvalues);
                    }
                    if (cursor != null)
                        cursor.close();
                    // Without a URI from either step, nothing more happens for this request.
                    if (imageUri != null)
                    {
                        // ATTACH_DATA lets the user choose the app that sets the wallpaper. The
                        // grant flags give read and write access to the URI. The chooser gets
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(imageUri,"image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent intent1 = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try{
                            startActivity(intent1);
                        }catch(ActivityNotFoundException localActivityNotFoundException) {
                            // When no activity can handle the chooser, WallpaperSupport may show
                            // its own fallback; otherwise the asset is written through
                            // WallpaperManager, as in the pre-Gingerbread branch.
                            if (WallpaperSupport.hasChooserFallback())
                            {
                                WallpaperSupport.showChooserFallback(this);
                            } else {
                                try{
                                    if (!path.equals("")) {
                                        try (InputStream stream = getResources().getAssets().open(path)) {
                                            wallpaperPending = true;
                                            localWallpaperManager = WallpaperManager.getInstance(this);
                                            localWallpaperManager.setStream(stream);
                                            getActivityTitleForAnalytics();
                                        }catch(IOException localIOException) {
                                            wallpaperPending = false;
                                            Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }catch(NullPointerException localNullPointerException)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery127266_activity_title);
    }

    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    protected boolean isParentReachable()
    {
        // Uses the static checker shared by all instances, with the key material.
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled()
    {
        return true;
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position set in onCreateContextMenu, and the group id names the
     * action: 1 sets the wallpaper, 3 shares, 2 does nothing. An id of -1 or an unknown group goes
     * to the superclass; the handled groups return true.
     */
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        boolean handled = true;
        int i = menuitem.getItemId();
        if (i != -1)
        {
            switch (menuitem.getGroupId())
            {
            case 1:
                if (canSetWallpaper)
                {
                    // Both values are stored because the permission answer arrives later, in
                    // onRequestPermissionsResult, which reads them to finish the wallpaper
                    // request.
                    permissionRequestCode = 2;
                    selectedPosition = i;
                    // Any result other than PERMISSION_GRANTED means write access is missing.
                    // exportImage needs that access to write into shared storage.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                    {
                        // When a rationale should be shown, a dialog explains the need and asks
                        // for permission only after OK. Otherwise the request goes out at once
                        // with the same code, 2.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
                        {
                            String s = getString(R.string.file_save_permission_request);
                            android.content.DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

                                // The same listener is attached to every dialog button. Only the
                                // positive button goes on to request permission; any other
                                // button just dismisses the dialog.
                                public final void onClick(DialogInterface dialoginterface, int i1)
                                {
                                    switch (i1)
                                    {
                                    default:
                                        break;

                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery127266.this,
	                                        	new String[] {
	                                        		"android.permission.WRITE_EXTERNAL_STORAGE"
	                                        	},
	                                        	permissionRequestCode);
                                        break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(s);
                            builder.setPositiveButton(android.R.string.ok, onclicklistener);
                            builder.setNegativeButton(android.R.string.cancel, onclicklistener);
                            android.support.v7.app.AlertDialog dialog = builder.create();
                            dialog.show();
                        } else
                        {
                            ActivityCompat.requestPermissions(this, new String[] {
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            }, 2);
                        }
                    } else
                    {
                        // Permission is already held, so the wallpaper is set at once.
                        applyWallpaper(selectedPosition);
                    }
                }
                break;

            case 2:
                break;

            case 3:
                // Shares the full-size asset through a content URI on the app's asset provider, so
                // no file is exported and no storage permission is checked; a blank asset entry
                // gives no chooser.
                if (canShare)
                {
                    Intent intent = null;
                    if (canShare)
                    {
                        Intent intent1 = new Intent("android.intent.action.SEND");
                        intent1.setType("image/jpeg");
                        String s1 = getAssetPath(i);
                        if (!s1.equals(""))
                        {
                            intent1.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder("content://com.talnotro.wallpaperhd.provider.FileAssetProvider/")).append(s1).toString()));
                            intent = Intent.createChooser(intent1, getString(R.string.share_using));
                        } else
                        {
                            intent = null;
                        }
                    }
                    if (intent != null)
                        startActivity(intent);
                }
                break;

            default:
                handled = super.onContextItemSelected(menuitem);
                break;
            }
        } else
        {
            handled = super.onContextItemSelected(menuitem);
        }
        return handled;
    }

    /**
     * Registers the wallpaper receiver first, then sizes thumbnails and sets up the RecyclerView.
     * A layout without R.id.recycler skips the list setup but still loads ads.
     */
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        IntentFilter intentfilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, intentfilter);
        if (sourceId == -1) {
            sourceId = WallpaperSourceResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery127266_activity_title);

        recyclerView = findViewById(R.id.recycler);
       	if (recyclerView != null) {
            Display d = ((WindowManager)getSystemService("window")).getDefaultDisplay();

            // Rounds the column count up so thumbnails fill the full width. For a 1920x1080
            // display: 360 px, 1920/360 = 5 columns, 5 < 5.33 so 6 columns, then 1920/6 = 320 px.
            // For a 1080x1920 display, the count stays at 3 and the size at 360 px.
            thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            columnCount = d.getWidth() / thumbnailSize;
            if (columnCount < (double)d.getWidth() / thumbnailSize)
            {
                columnCount = 1 + columnCount;
            }
            thumbnailSize = d.getWidth() / columnCount;

        	// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

        	// A grid uses the columnCount computed above; a list ignores it.
        	switch(layoutType) {
        	case 0:
        		layoutManager = new LinearLayoutManager(this);
        				break;
        	case 1:
        				layoutManager = new GridLayoutManager(this, columnCount);
        				break;
        	default:
        		layoutManager = new LinearLayoutManager(this);
        	}

			recyclerView.setLayoutManager(layoutManager);

	        adapter = new GalleryAdapter(this);
	        
	        // Grid spacing of 4.0 is added only in grid mode.
	        if (layoutType == 1) {
        	    GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(this,4.0f);
        	    recyclerView.addItemDecoration(gridSpacingDecoration);
	        }
        	recyclerView.setAdapter(adapter);
        }

        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver registered in onCreate, so the registration lasts exactly as long
     * as the activity.
     */
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        return super.onOptionsItemSelected(menuitem);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here. It sets the wallpaper for selectedPosition when the
     * first result is a grant; a denial or an empty result array, as after a cancelled request,
     * does nothing.
     */
    public void onRequestPermissionsResult(int i, String permissions[], int grantResults[])
    {
        switch (i)
        {
        default:
            super.onRequestPermissionsResult(i, permissions, grantResults);
            break;

        case 2: 
	        if ((grantResults.length > 0)
	        		&&(grantResults[0] == PackageManager.PERMISSION_GRANTED))
	        	applyWallpaper(selectedPosition);
            break;
        }
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Supplies the layout in which onCreate looks up the recycler and contentAdLayout views.
     */
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    
    /**
     * Binds the thumbnails listed in photo_index_files. The positions are also used to index
     * photo_files through getAssetPath, so both arrays must list the same images in the same
     * order.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private Context context;

        /**
         * Initialized when the adapter is built in onCreate, from the activity's resources.
         */
        String[] thumbnailFiles = getResources().getStringArray(R.array.Gallery127266_photo_index_files);

        public GalleryAdapter(Context context) {
            super();
            this.context = context;

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

			/**
			 * The thumbnail array alone sets the item count.
			 */
			@Override
			public int getItemCount() {
				return thumbnailFiles.length;
			}

			/**
			 * Asks the shared ImageCache for the thumbnail and passes a callback for this view.
			 * The tag records the path the view was bound to; when the cache returns a drawable at
			 * once, it is shown directly and the tag is cleared.
			 */
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
				ThumbnailHolder thumbViewHolder = (ThumbnailHolder)viewHolder;
				if(thumbViewHolder != null && thumbViewHolder.thumbnail != null) {
	                String assetPath = "Gallery127266" +
	                "/" + "gallery_741158_578290_127266" +
	                "/" + thumbnailFiles[position];
	                ThumbnailCallback callback = new ThumbnailCallback(thumbViewHolder.thumbnail,assetPath);
	                thumbViewHolder.thumbnail.setTag(assetPath);
	                BitmapDrawable drawable = imageCache.load(assetPath, callback);
	                if (drawable != null)
	                {
	                    thumbViewHolder.thumbnail.setImageDrawable(drawable);
	                    thumbViewHolder.thumbnail.setTag(null);
	                }
				}
			}

			/**
			 * Each entry inflates a fresh index_grid_entry view; the holder sizes and wires it.
			 */
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
				return new ThumbnailHolder(view);
	        }

	        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

		        ImageView thumbnail = null;

				/**
				 * Clicks always open the detail screen; the context menu listener is attached only
				 * when some menu action is enabled. The image view becomes a thumbnailSize square.
				 */
				public ThumbnailHolder(View view) {
					super(view);

					view.setOnClickListener(this);

		        	// register for context menus
		        	if (canSetWallpaper || canShare) view.setOnCreateContextMenuListener(this);

					thumbnail = view.findViewById(R.id.thumbnail);
					if(thumbnail != null) {
		            	LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);

                		thumbnail.setLayoutParams(layoutparams);
					}
				}

				/** Launches the detail view for a photo. */
				@Override
				public void onClick(View view) {

					// Opens the detail activity by class name with the adapter position in the
					// index_position extra. CLEAR_TOP removes activities above an existing
					// instance of that class. If the class cannot be loaded, the click does
					// nothing.
					int detailActivityPosition = this.getAdapterPosition();

					Class<?> clazz = null;
					Intent intent = null;
					try {
						clazz = Class.forName("com.talnotro.wallpaperhd.Gallery127266_Content");

						intent = new Intent(Gallery127266.this, clazz);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("index_position", detailActivityPosition);

						IntentLauncher.launch(Gallery127266.this, intent);
					}
					catch (ClassNotFoundException classnotfoundexception)
					{
					}
				}

				/** Creates context menus for a photo. */
				@Override
				public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
					// Each entry uses the adapter position as its item id, so
					// onContextItemSelected can map it back to an asset; group 1 is wallpaper and
					// group 3 is share.
					int contextEntryPosition = this.getAdapterPosition();

					menu.setHeaderTitle(R.string.photo_context_menu_title);
					if(canSetWallpaper) menu.add(1, contextEntryPosition, 0, R.string.photo_context_menu_wallpaper);
					if(canShare) menu.add(3, contextEntryPosition, 0, R.string.photo_context_menu_share);
				}
	        }
        }
        /**
    	 * Receiver for intents from the wallpaper manager to inform
    	 * the user that the requested wallpaper change has applied.
    	 */
        private final class WallpaperSetReceiver extends BroadcastReceiver {
	    	/**
	    	 * Toasts only for a change this activity started, then clears the flag so that later
	    	 * changes stay silent.
	    	 */
	    	@Override
	    	public final void onReceive(Context context, Intent intent) {
	    		if(wallpaperPending) {
	            	Toast t = Toast.makeText(context, R.string.wallpaper_set_successfully ,Toast.LENGTH_LONG);
	            	t.show();    		
	    			wallpaperPending = false;
	    		}
	    	}
	    }
	}
