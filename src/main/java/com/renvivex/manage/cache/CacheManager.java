/*
 * Lazily created singleton that maps int type codes to relative cache directories and builds their
 * paths. createCacheDirs fills the map, resolves the root directory once through CacheStorageUtils
 * and makes sure each directory exists. getDirPath, getSubDirPath and clearDir all read cacheRoot
 * and the map, so they rely on createCacheDirs having run. clearDir deletes in the background
 * through CacheDeleteTask, which calls back into deleteFile.
 */
package com.renvivex.manage.cache;

import com.renvivex.manage.app.AppApplication;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用缓存管理器<br/>
 * <p/>
 * <p/>
 * 定义缓存目录，创建缓存目录，清理缓存
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getName();

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CacheManager instance = null;
    // 缓存总目录
    private String cacheRoot;
    /**
     * A LinkedHashMap keeps insertion order, so cache and cache/image are visited before their
     * subdirectories.
     */
    private Map<Integer, String> directories = new LinkedHashMap<Integer, String>();

    /**
     * 用单例模式获取CacheManager的唯一对象
     *
     * @return CacheManager对象
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Create all cache dirs
     */
    public boolean createCacheDirs() {
        // Re-putting the same keys on each call only replaces values with identical strings.
        initDirectories();

        // 缓存根目录的路径
        if (cacheRoot == null) {
            // The root is resolved once. If getCacheDir throws, the method returns false and
            // cacheRoot stays null, so the next call tries again.
            try {
                cacheRoot = new StringBuilder(CacheStorageUtils.getCacheDir(AppApplication.getContext())).append("/")
                        .toString();
            } catch (Exception e) {
                return false;
            }
        }

        // Each path is the root followed by the relative path; code 10200, for example, gives the
        // root plus cache/image/picture/temp.
        Iterator<Integer> it = directories.keySet().iterator();
        while (it.hasNext()) {
            CacheStorageUtils.ensureDir(cacheRoot + directories.get(it.next()));
        }

        return true;
    }

    private void initDirectories() {
        directories.put(0, "cache");

        directories.put(20, "cache/tmp");
        directories.put(1, "cache/apk");
        directories.put(2, "cache/image");
        directories.put(3, "cache/material");
        directories.put(4, "cache/network");
        directories.put(5, "cache/crash");
        directories.put(6, "cache/log");
        directories.put(100, "cache/image/header_user");
        directories.put(10200, "cache/image/picture/temp");
        directories.put(10201, "cache/image/picture/browse");
        directories.put(10202, "cache/image/picture/upload");
        directories.put(10203, "cache/image/picture/download");

    }

    /**
     * Returns the root, the relative path and a trailing slash; code 2 gives the root plus
     * cache/image/. An unknown code appends the text null, as does an unset root at the front.
     */
    public String getDirPath(int code) {
        return new StringBuilder(String.valueOf(cacheRoot)).append(directories.get(code)).append("/").toString();
    }

    /**
     * Like getDirPath, but appends subDir after the slash with no trailing slash. For example,
     * ("a.jpg", 100) gives the root plus cache/image/header_user/a.jpg.
     */
    public String getSubDirPath(String subDir, int code) {
        return new StringBuilder(String.valueOf(cacheRoot)).append(directories.get(code)).append("/").append(subDir)
                .toString();
    }

    /**
     * 清理指定类型的缓存空间
     *
     * @param typeId 类型Id
     */
    public boolean clearDir(int typeId, boolean deleteDirSelf) {
        // Returns true at once. The deletion runs later on its own thread, so the result does not
        // report whether anything was removed.
        File rootDir = new File(cacheRoot + directories.get(typeId));

        new Thread(new CacheDeleteTask(this, rootDir, deleteDirSelf)).start();

        return true;
    }

    /**
     * 删除指定文件或清空指定目录
     *
     * @param deleteDirSelf 是否删除该目录自身
     */
    boolean deleteFile(File rootFile, boolean deleteDirSelf) {
        // Recurses depth first, so children go before their directory. With deleteDirSelf false,
        // every directory at any depth is kept and true is returned, but plain files are deleted.
        // With true, each directory is removed after its contents.
        if (rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();

            // listFiles gives null once the directory is gone or cannot be read
            for (int i = 0; files != null && i < files.length; i++) {
                // Child results are ignored; a child that fails to delete leaves its directory
                // non-empty, so that directory's own delete returns false.
                deleteFile(files[i], deleteDirSelf);
            }

            if (!deleteDirSelf) {
                return true;
            }
        }

        // A plain file is deleted whatever the flag; the result is File.delete's, which is false
        // when the path does not exist.
        return rootFile.delete();
    }
}
