/*
 * Runnable that passes its file and flag to CacheManager.deleteFile, so that CacheManager.clearDir
 * can run the deletion on a new thread.
 */
package com.renvivex.manage.cache;

import java.io.File;

/**
 * 删除目录或文件的线程
 */
class CacheDeleteTask implements Runnable {
    private final File target;
    /**
     * Passed as deleteFile's deleteDirSelf, so true also removes the directories themselves.
     */
    private final boolean clearOnly;
    final CacheManager manager;

    CacheDeleteTask(CacheManager manager, File target, boolean clearOnly) {
        this.manager = manager;
        this.target = target;
        this.clearOnly = clearOnly;
    }

    @Override
    public void run() {
        manager.deleteFile(target, clearOnly);
    }

}
