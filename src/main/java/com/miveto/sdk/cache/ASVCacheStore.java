package com.miveto.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.miveto.sdk.manager.ASVAdManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Deals with the caching on the file system </p>
 * <p>
 * It will cache the specified files from the target URL's<br>
 * And cache file path will return if specified URL was already cached.
 */
public class ASVCacheStore {

    /**
     * Tag and subdirectory name; the cache files live in <app cache dir>/cache.
     */
    private static final String LOGCAT_NAME = "CacheStore";
    private static final String CACHE_FILENAME = "cache";

    /**
     * Time in ms, cache files expire
     */
    private static final long CACHE_FILE_EXPIRATION = 24 * 60 * 60 * 1000;

    /**
     * <p>Cleans cache files that are older then expiration time</p>
     * <p>Clean only main internal cache</p>
     *
     * @param context current activity context
     */
    public static void cleanCaches(Context context) {
        if (context == null)
            return;

        // Cleanup caches
        File cache = getInternalCacheDir(context);

        if (cache == null)
            return;
        File[] files = cache.listFiles();

        // listFiles gives null when the directory can't be read, and an empty array when it holds
        // nothing; both leave nothing to clean.
        if (files == null || files.length <= 0)
            return;

        for (File f : files) {
            // A file expires once its age reaches 24 * 60 * 60 * 1000 = 86,400,000 ms, one day;
            // with >= a file exactly one day old is removed.
            if ((System.currentTimeMillis() - f.lastModified()) >= CACHE_FILE_EXPIRATION) {
                // The row is matched on this timestamp as a decimal string, the same value
                // saveCacheFile stored as UpdatedDate, so it is read before the file is deleted.
                String lastModified = String.valueOf(f.lastModified());
                //delete row from DB
                ASVAdManager.mySQLiteAdapter.deleteRow(lastModified);
                f.delete();
            }
        }
    }


    /**
     * <p>Returns url of cache file for specified URL or null if there is no cache file</p>
     *
     * @param context
     * @param url
     * @return Uri of cache file or null
     */
    public static String getCacheFile(Context context, String url) {

        String fileUrl = null;

        File cache = getInternalCacheDir(context);
        String localFilename = ASVAdManager.mySQLiteAdapter.getLocalFilename(url);
        /** if url is not cached **/
        if (localFilename == null) {
            return fileUrl;
        }
        File file = new File(cache.toString(),
                localFilename);
        /** if filepath is not found **/
        if (!file.exists()) {
            return fileUrl;
        }

        fileUrl = "\"" + "file://" + file.getAbsolutePath() + "\"";

        return fileUrl;
    }

    /**
     * Returns internal cache dir
     *
     * @param context
     * @return
     */
    public static File getInternalCacheDir(Context context) {

        File file = null;
        if (context != null) {
            // The subdirectory is created on first use, so callers can write into it directly.
            file = new File(context.getCacheDir(),
                    CACHE_FILENAME);

            if (!file.exists()) {
                file.mkdirs();

            }

        }else{
            file = null;
        }
        return file;
    }

    /**
     * <p>Saves cache file for given URL</p>
     *
     * @param context activity context
     * @param urlPath url the image was downloaded from
     * @param bitmap  bitmap object file to store
     * @param adapter opened adapter the file is recorded in
     */
    public static void saveCacheFile(Context context, String urlPath, Bitmap bitmap, ASVSQLiteAdapter adapter) {

        File cache = getInternalCacheDir(context);

        // Generate file name
        String fileName = new SimpleDateFormat("ddMMyyHHmmssSSS")
                .format(new Date());

        // The name is 15 digits, day first, down to milliseconds, plus .png; saves in the same
        // millisecond get the same name.
        fileName = fileName + ".png";

        File file = new File(cache.toString(),
                fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // Closed in finally so the stream is released even if compress throws.
                fos.close();
            }

            // Size and time are read after close so they describe the finished file; the time
            // becomes UpdatedDate, which cleanCaches later matches to drop the row.
            long filesize = file.length();
            long updatedDate = file.lastModified();

            // Reached only when writing succeeded; an IOException leaves the file without a row.
            adapter.insert(urlPath, fileName, filesize, updatedDate);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
