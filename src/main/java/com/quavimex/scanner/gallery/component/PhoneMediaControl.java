/*
 * Reads every image the media store knows about on a background thread and groups the images into
 * albums by bucket id. It hands the album list to a static loadAlbumPhoto listener through
 * CameraApplication.applicationHandler. Images are read newest first, so each album's cover and
 * photo order follow date taken, and the first album whose newest photo lies in the DCIM Camera
 * folder is placed at the front. Listeners live in static fields and are read only when the result
 * is posted, so a result posted while the field is null is dropped. runOnUIThread is the shared
 * helper for posting with or without a delay.
 */
package com.quavimex.scanner.gallery.component;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.quavimex.scanner.opencvcamera.CameraApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneMediaControl {
    /**
     * Read on the handler's thread at delivery time and replaced through setLoadalbumphoto.
     */
    public static loadAlbumPhoto loadalbumphoto = null;
    public static loadScannerPhoto loadscannerphoto = null;
    private static Context context = null;
    /**
     * Column names for the image query; their order does not matter because each column index is
     * looked up by name after the query.
     */
    private static final String[] imageProjection;
    
    public static class AlbumEntry {
        public int bucketId;
        public String bucketName;
        /**
         * The first photo met for the bucket; with the newest-first query this is its newest
         * image, and it is also the first element of photos.
         */
        public PhotoEntry coverPhoto;
        public ArrayList<PhotoEntry> photos;

        public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto) {
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.coverPhoto = coverPhoto;
            this.photos = new ArrayList<PhotoEntry>();
        }

        public void addPhoto(PhotoEntry photoEntry) {
            this.photos.add(photoEntry);
        }
    }
    public interface loadAlbumPhoto {
        public void onAlbumsLoaded(ArrayList<AlbumEntry> albums);
    }
    public interface loadScannerPhoto {
    }
    public static class PhotoEntry {
        public int bucketId;
        public long dateTaken;
        public int imageId;
        public String path;
        /**
         * Path of the mini thumbnail file, or an empty string when the media store has none for
         * the image.
         */
        public String thumbnail;
        public int orientation;
        /**
         * Selection flag flipped by ToggleCheck; it starts false for every entry.
         */
        public boolean ischecked = false;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, final int orientation, final String thumbnail) {
            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.thumbnail = thumbnail;
        }
        public void ToggleCheck(){
        	ischecked = !ischecked;
        }
    }
    /**
     * Returns at once and starts a new thread on each call, so overlapping calls each post their
     * own result; the given context is only stored, and the query itself uses
     * CameraApplication.applicationContext.
     */
    public static void loadGalleryPhotosAlbums(final Context _context,final int guid) {
        PhoneMediaControl.context = _context;
        new Thread(new Runnable() {
            public final void run() {
                final ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();
                final ArrayList<AlbumEntry> dateAlbums = new ArrayList<AlbumEntry>();
                // Maps a bucket id to its album so each image finds its bucket directly, while the
                // albums list keeps the display order.
                final HashMap<Integer, AlbumEntry> mediaAlbumsSorted = new HashMap<Integer, AlbumEntry>();
                Integer cameraAlbumId = null;
                // The trailing slash limits the prefix test to that exact folder:
                // ".../DCIM/Camera/a.jpg" matches while ".../DCIM/Camera2/a.jpg" does not.
                final String cameraFolderPath = Environment.getExternalStoragePublicDirectory("DCIM").getAbsolutePath() + "/Camera/";
                final StringBuilder scannerFolderPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()).append("/kmscanner/");
                Cursor cursor = null;
                // The loop body runs once; the break after both posts ends it.
                while (true) {
                    try {
                        // The empty selection takes all rows, and sorting by datetaken DESC makes
                        // every list built below newest first.
                        cursor = MediaStore.Images.Media.query(CameraApplication.applicationContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PhoneMediaControl.imageProjection, "", null, "datetaken DESC");
                        PhotoEntry photoEntry;
                        if (cursor != null) {
                            int imageIdColumn = cursor.getColumnIndex("_id");
                            int bucketIdColumn = cursor.getColumnIndex("bucket_id");
                            int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                            int dataColumn = cursor.getColumnIndex("_data");
                            int dateColumn = cursor.getColumnIndex("datetaken");
                            int orientationColumn = cursor.getColumnIndex("orientation");
                            while (cursor.moveToNext()) {
                                int imageId = cursor.getInt(imageIdColumn);
                                int bucketId = cursor.getInt(bucketIdColumn);
                                String bucketName = cursor.getString(bucketNameColumn);
                                String path = cursor.getString(dataColumn);
                                long dateTaken = cursor.getLong(dateColumn);
                                int orientation = cursor.getInt(orientationColumn);
                                String thumbnail = "";
                                // One extra query is made per image to find its mini thumbnail
                                // path. When there is none, thumbnail stays empty.
                                Cursor thumbnailCursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(CameraApplication.applicationContext.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);

                                // The thumbnail cursor is closed on both branches, whether or not
                                // it held a row.
                                if (thumbnailCursor != null && thumbnailCursor.getCount() > 0) {
                                    thumbnailCursor.moveToFirst();
                                    thumbnail = thumbnailCursor.getString(thumbnailCursor.getColumnIndex("_data"));
                                    thumbnailCursor.close();
                                } else if (thumbnailCursor != null) {
                                    thumbnailCursor.close();
                                }
                                // Rows with no path, an empty path or a .gif ending are skipped
                                // after their thumbnail query has already run; the test is
                                // case-sensitive, so a name ending in .GIF is kept.
                                if (path != null && path.length() != 0 && !path.endsWith(".gif")) {

                                    photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, orientation, thumbnail);
                                    AlbumEntry albumEntry = mediaAlbumsSorted.get(bucketId);
                                    if (albumEntry == null ) {
                                        albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry);
                                        mediaAlbumsSorted.put(bucketId, albumEntry);
                                        // Only the first new bucket whose first-seen path is in
                                        // the camera folder goes to index 0, and cameraAlbumId
                                        // then blocks any later one; buckets met in the order A,
                                        // Camera, B come out as Camera, A, B.
                                        if (cameraAlbumId == null && cameraFolderPath != null && path != null && path.startsWith(cameraFolderPath)) {
                                            albums.add(0, albumEntry);
                                            cameraAlbumId = bucketId;
                                        } else {
                                            albums.add(albumEntry);
                                        }
                                    }
                                    // This also runs for the cover photo, so a new album's photos
                                    // list starts with it.
                                    albumEntry.addPhoto(photoEntry);
                                }
                            }
                        }
                        if (cursor != null) {
                            try {
                            	cursor.close();
                            } catch (Exception closeError) {
                                Log.e("tmessages", closeError.toString());
                            }
                        }
                    } catch (Exception e) {
                        // A failed query or read is logged and the cursor closed, but execution
                        // falls through to the posts, so the albums built so far are still
                        // delivered, possibly empty.
                        Log.e("tmessages", e.toString());
                        if (cursor != null) {
                            try {
                            	cursor.close();
                            } catch (Exception closeError) {
                                Log.e("tmessages", closeError.toString());
                            }
                        }
                    } catch (Throwable th) {
                        // Any other Throwable closes the cursor and is rethrown, ending the thread
                        // before anything is posted.
                        if (cursor != null) {
                            try {
                            	cursor.close();
                            } catch (Exception closeError) {
                                Log.e("tmessages", closeError.toString());
                            }
                        }
                        throw th;
                    }


                    PhoneMediaControl.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadscannerphoto != null && albums.size() > 1) {
		                        	 HashMap<Long, AlbumEntry> dateAlbumsByDate = new HashMap<Long, AlbumEntry>();
		                        	 // Only when a second album exists: its photos are grouped
		                        	 // by their exact date taken, and each group is named by
		                        	 // that date.
		                        	 AlbumEntry secondAlbum = albums.get(1);
		                             for (int i = 0; i < secondAlbum.photos.size(); i++) {  
		                            	 PhotoEntry photo = secondAlbum.photos.get(i);
		                            	 AlbumEntry dateAlbum = dateAlbumsByDate.get(photo.dateTaken);
		                            	 if (dateAlbum == null) {
		                            		 dateAlbum = new AlbumEntry(photo.bucketId, "" + photo.dateTaken, photo);
		                            		 dateAlbums.add(dateAlbum);
		                            		 dateAlbumsByDate.put(photo.dateTaken, dateAlbum);
		                            	 }
		                            	 dateAlbum.addPhoto(photo);
		                             }	
		                         }
                        }
                    });
                    
                    // This is posted after the grouping runnable with the same zero delay, so the
                    // handler runs the grouping first, and the list is handed over only after the
                    // worker has stopped writing to it.
                    PhoneMediaControl.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadalbumphoto != null) {
                            	loadalbumphoto.onAlbumsLoaded(albums);
                            }
                        }
                    });
                    break;
                }
            }
        }).start();
    }
   

    public static void runOnUIThread(final Runnable runnable) {
        // Shortcut for an immediate post.
        runOnUIThread(runnable, 0L);
    }

    public static void runOnUIThread(Runnable runnable, long millis) {
        // Zero uses post and any other value uses postDelayed, so a negative delay is passed to
        // postDelayed unchanged.
        if (millis == 0) {
            CameraApplication.applicationHandler.post(runnable);
        } else {
            CameraApplication.applicationHandler.postDelayed(runnable, millis);
        }
    }
    static {
        imageProjection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "orientation"};
    }

	public void setLoadalbumphoto(loadAlbumPhoto loadalbumphoto) {
		// Although this is an instance method, it sets the static field, so any instance replaces
		// the listener for every caller, and passing null makes later results be dropped.
		PhoneMediaControl.loadalbumphoto = loadalbumphoto;
	}

}
