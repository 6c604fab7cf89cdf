/*
 * Picks a cache directory for the app from two checks, whether external storage is mounted and how
 * many whole megabytes are free on it, and creates that directory before returning its path.
 * getCacheDir uses both checks, and they can also be called on their own. ensureDir is a separate
 * helper that creates any given path.
 */
package com.renvivex.manage.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Chooses the cache location and creates directories. The sandbox is used when external storage is
 * unmounted or has 3 MB or less free.
 */
public class CacheStorageUtils {

    /**
     * If sd mounted and space bigger than 3M, cache to sdcard, else cache to sandbox
     */
    public static String getCacheDir(Context context) {
        // 空间充足，使用sd卡
        File cacheDir = (!isSdCardMounted() || getAvailableSpaceMb() <= 3) ? new File(context.getCacheDir(), "cache")
                : new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android" + "/data" + "/"
                        + context.getPackageName() + "/");

        // The path is returned whether or not mkdirs succeeds.
        if (!cacheDir.exists()) {
            // mkdirs also creates any missing parent folders; its boolean result is not checked
            // here.
            cacheDir.mkdirs();
        }

        // File drops the trailing slash given for the external path, so callers must add their own
        // separator before a file name.
        return cacheDir.toString();
    }

    /**
     * check whether sdcard is mounted
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts; storage mounted read-only reports a different state and is
        // treated as unmounted.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * get sdcard's available space
     *
     * @return double sdcard's available space (M)
     */
    @SuppressWarnings("deprecation")
    public static double getAvailableSpaceMb() {
        String state = Environment.getExternalStorageState();
        // Stays 0.0 when storage is not mounted, which sends getCacheDir to the sandbox.
        double space = 0.0;

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            // Free space is the number of blocks available to the app times the block size, in
            // bytes, before the division below.
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();

            // Long division runs before the double conversion: 1000 blocks of 4096 bytes give 3,
            // not 3.9, so getCacheDir counts it as 3 MB or less.
            space = availCount * blockSize / (1024 * 1024);
        }

        return space;
    }

    /**
     * ensure dir exists
     */
    public static boolean ensureDir(String path) {
        File dir = new File(path);

        // exists() is also true for a plain file at this path, and true is then returned.
        if (!dir.exists()) {
            // Returns mkdirs' own result, so a failed creation reports false.
            return dir.mkdirs();
        }

        return true;
    }
}
