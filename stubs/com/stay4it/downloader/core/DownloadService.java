// Replacement for the Stay4It downloader's service (not served): binds the download screen to the app's DownloadManager.
package com.stay4it.downloader.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import video.download.DownloadManager;
import video.download.entity.DownloadEntry;

/**
 * Bound service the download screen uses to delete downloads; the binder hands out the service.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        DownloadBinder binder = new DownloadBinder();
        binder.service = this;
        return binder;
    }

    /** Deletes the download: stops it and removes its row and its file. */
    public void b(DownloadEntry entry) {
        DownloadManager.getInstance(this).delete(true, entry);
    }

    /** Binder whose service field is the service that created it. */
    public static class DownloadBinder extends Binder {
        public DownloadService service;
    }
}
